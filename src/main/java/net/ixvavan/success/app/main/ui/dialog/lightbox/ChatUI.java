/*
 * Shows the chat for one game as a full-screen singleton UI: a top bar with the opponent's name
 * and a back button, a scrolling table of speech bubbles, and a text field at the bottom for
 * sending. Callers must pick the game first with setCurrentIngameData or setGameData, which store
 * the game, the UI to return to and the UI type, then rebuild the view. Stored messages are read
 * from BaseChatService on an Executor thread and added to the table on the render thread through
 * Gdx.app.postRunnable. Chat and game update callbacks refresh the view only when they concern the
 * current game and the chat is attached to a parent with menu assets loaded.
 */
package net.ixvavan.success.app.main.ui.dialog.lightbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.input.TextInput;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.dialog.message.button.CloseMessageCallback;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuService;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.net.chat.BaseChatService;
import net.ixvavan.success.app.main.net.chat.ChatListener;
import net.ixvavan.success.app.main.net.chat.ChatMessage;
import net.ixvavan.success.app.main.net.chat.ChatSyncService;
import net.ixvavan.success.app.main.net.game.GameUpdateListener;
import net.ixvavan.success.app.main.net.game.NetGameSynchronizeService;
import net.ixvavan.success.app.main.net.json.client.FailHandlingNetResponseCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClient;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.ui.dialog.Dialog;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.dto.chat.ChatMessageDTO;
import net.ixvavan.success.dto.chat.ChatMessageResponseDTO;
import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

public class ChatUI extends BaseGameUI implements ChatListener, GameUpdateListener {

	/**
	 * Created lazily by getInstance; the constructor builds the whole layout once.
	 */
	private static ChatUI instance;
	
	private TextField chatMessage;
	private Table chatTable;
	private Label topLabel;
	private ScrollPane scrollPane;
	private GameDTO game;
	private GameUI.UIType uiType;
	private BaseGameUI lastUI;
	private String labelChatText;
	
	private final String atlasPath32 = "data/images/chat/chat32.atlas";
	private final String atlasPath24 = "data/images/chat/chat24.atlas";

	/**
	 * Labels wider than this are clamped to it and wrap onto more lines.
	 */
	private float MSG_LABEL_MAX_WIDTH = 650;
	
	/**
	 * Each bubble piece starts this many units left of the previous piece's right edge, so
	 * adjacent pieces overlap.
	 */
	private final float overlap = 3;

	/**
	 * How long the renderer keeps drawing after the chat is shown or resumed.
	 */
	private static final Float RENDER_FOR_SECONDS = 15f;
	
	public static synchronized ChatUI getInstance() {
		if (instance == null) {
			instance = new ChatUI();
		}
		return instance;
	}
	
	private ChatUI() {
		init();
	}
	
	public void init() {
		// Must be read before getBottomBar, which uses it as the text field's initial text and
		// hint.
		labelChatText = I18N.get("ui.send.chat.message");

		Image bg = AssetUtil.getInstance().getImage(atlasPath24, "background");
		addActor(bg);
		
		// Actors are added back to front: background, bottom bar, messages, then top bar drawn
		// last.
		Group bottomBar = getBottomBar();
		addActor(bottomBar);
		
		Group messages = getMessagesGroup();
		// The message area starts at the bottom bar's top edge, so the two never overlap.
		messages.setY(bottomBar.getTop());
		addActor(messages);
		
		Group topBar = getTopBar();
		topBar.setY(UIConstants.UI_HEIGHT - topBar.getHeight());
		addActor(topBar);
		
	}
	
	private Group getMessagesGroup() {
		Group group = new Group();
		
		chatTable = new Table();
		// Bottom-left alignment keeps a short conversation at the bottom of the pane, next to the
		// input field.
		chatTable.align(Align.bottom | Align.left);
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPane = new ScrollPane(chatTable, scrollPaneStyle);
		// Horizontal scrolling is off; only vertical flick scrolling is used.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setFlickScroll(true);
		scrollPane.setOverscroll(false, false);
		
		scrollPane.setPosition(37,0);
		scrollPane.setSize(726, 334);
		
		// The table starts at the pane's size; addMessage uses this width to push own bubbles to
		// the right.
		chatTable.setSize(scrollPane.getWidth(), scrollPane.getHeight());
		group.addActor(scrollPane);
		
		return group;
	}
	
	private Group getTopBar() {
		Group group = new Group();
		
		Image bg = AssetUtil.getInstance().getImage(atlasPath32, "upper bar");
		group.addActor(bg);
		group.setSize(bg.getWidth(), bg.getHeight());

		// A single space as placeholder; updateGUI sets the opponent's name once a game is known.
		topLabel = new Label(" ", SkinUtil.getInstance().SKIN.get("okpMIC_32-md_36_bold_outline", Label.LabelStyle.class));
		topLabel.setWidth(UIConstants.UI_WIDTH);
		topLabel.setAlignment(Align.center);
		topLabel.setY(14);
		group.addActor(topLabel);
		
		Button backButton = getBackButton();
		backButton.setPosition(32, 10);
		group.addActor(backButton);
		
		return group;
	}
	
	private Group getBottomBar() {
		Group group = new Group();
		
		Image bg = AssetUtil.getInstance().getImage(atlasPath24, "down bar");
		group.addActor(bg);
		group.setHeight(bg.getHeight());
		
		chatMessage = new TextField(labelChatText, SkinUtil.getInstance().SKIN, "okpMIC_32-md_31");
		chatMessage.getStyle().fontColor = Colors.FONT_COLOR_3;
		TextInput.InputCallback chatMessageCallback = new TextInput.InputCallback() {
			@Override
			public void onSubmit(String message) {
				sendChatMessage(message);
			}
		};
		// The submit callback hands the entered text to sendChatMessage; the field's max length is
		// also set directly below.
		TextInput.setupInputNoTextSet(chatMessage, labelChatText, "", chatMessageCallback, false, labelChatText, SharedConstants.MAX_CHAT_MSG_LENGTH);
		chatMessage.setMaxLength(SharedConstants.MAX_CHAT_MSG_LENGTH);
		chatMessage.setWidth(710);
		chatMessage.setPosition(32, 16);
		group.addActor(chatMessage);

		return group;
	}
	
	private Button getBackButton() {
		TextureAtlas atlas = AssetUtil.get(atlasPath32, TextureAtlas.class);
		final Button button = ImageButton2.getButton( 
				atlas.findRegion("back button pressed"), 
				atlas.findRegion("back button normal")
				);
		
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBack();
			}
		});
		
		return button;
	}
	
	/**
	 * Shows the message at once, then posts it to the server; game must already be set, since the
	 * recipient is the game's opponent of the local profile.
	 */
	private synchronized void sendChatMessage(final String message) {
		final ChatMessageDTO chatMessageDTO = new ChatMessageDTO();
		Long selfId = LocalProfileService.getLocalProfile().getId();
		
		chatMessageDTO.setToUserId(game.getOpponent(selfId).getProfile().getId());
		chatMessageDTO.setMessage(message);
		final Long sentGameId = game.getGameID();
		chatMessageDTO.setGameId(sentGameId);
		
		// Add message directly
		addChatMessageFromSelfToTable(message);
		
		// On OK, the message is stored through BaseChatService with the id and timestamp from the
		// server.
		NetResponseCallback<ChatMessageResponseDTO> callback = new FailHandlingNetResponseCallback<ChatMessageResponseDTO>() {
			@Override
			public void onResponse(final ChatMessageResponseDTO chatMessageResponse) {

				if (chatMessageResponse.getResponseType() == ChatMessageResponseDTO.ResponseType.OK) {
					BaseChatService.getInstance().addChatMessageFromSelf(sentGameId, message, chatMessageResponse.getId(), chatMessageResponse.getTimestamp());
				} else {
					// Any response type other than OK is treated as the game being finished. The
					// response arrives on the network thread, so the message is shown on the render
					// thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							InfoMessage msg = new InfoMessage(I18N.get("mainmenu_msg.game.finished.chat"), true);
							msg.setOkCallback(new CloseMessageCallback(msg.getUI(), msg) {
								@Override
								public void onClose() {
									UIManager.getInstance().setGameUI(GamesUI.getInstance());
								}
							});

							Messages.getInstance().addMessageFirst(msg);
							Messages.getInstance().showNextMessage();
						}
					});
				}
			}
			
			@Override
			public synchronized void onFail(JsonClientException exception) {
				// After the base failure handling, the table is cleared and rebuilt from the
				// stored messages, which replaces the bubble added locally before sending.
				super.onFail(exception);
				setChatMessagesFromDB();
			}
		};
		
		JsonClient.getInstance().sendPost(chatMessageDTO, "/success/chat/send.json", callback, ChatMessageResponseDTO.class);
	}
	
	/**
	 * Opens the chat for the game currently running in Game and marks it as the in-game chat.
	 */
	public synchronized void setCurrentIngameData(BaseGameUI lastUI) {
		game = Game.getInstance().getGameData();
		this.uiType = GameUI.UIType.INGAME_CHAT;
		this.lastUI = lastUI;
		
		updateGUI(true);
	}
	
	/**
	 * Opens the chat for a game chosen from the main menu.
	 */
	public synchronized void setGameData(GameDTO game, BaseGameUI lastUI) {
		this.game = game;
		this.uiType = GameUI.UIType.MAIN_MENU_OTHER;
		this.lastUI = lastUI;
		
		updateGUI(true);
	}
	
	/**
	 * Rebuilds the view for the current game; updateMessages reloads the table from storage, and
	 * the top label always gets the opponent's username.
	 */
	private synchronized void updateGUI(boolean updateMessages) {
		if (updateMessages) {
			setChatMessagesFromDB();
		}
		Renderer.getInstance().setDirty();
		setChatMessageEnabled();
		
		Long selfId = LocalProfileService.getLocalProfile().getId();
		BasicProfileDTO opponentProfile = game.getOpponent(selfId).getProfile();
		topLabel.setText(I18N.getWithParams("ui.chat.top.label", opponentProfile.getUsername()));
	}
	
	/**
	 * Does nothing while game is null. A started game enables the field, resets its text and
	 * focuses it; otherwise the field is disabled with a different text and focus is released.
	 */
	private void setChatMessageEnabled() {
		if (game != null) {
			if (game.isStarted()) {
				// The render timer is restarted only when the field goes from disabled to enabled.
				if (chatMessage.getTouchable().equals(Touchable.disabled)) {
					Renderer.getInstance().restartRenderTimer();
				}
				chatMessage.setTouchable(Touchable.enabled);
				chatMessage.setText(labelChatText);
				setFocusOnChatMessage();
			} else {
				chatMessage.setTouchable(Touchable.disabled);
				chatMessage.setText(I18N.get("ui.send.chat.message.disabled"));
				clearFocusOnChatMessage();
			}
		}
	}
	
	/**
	 * Clears the table at once, before the stored messages are fetched, so the table stays empty
	 * until the load finishes.
	 */
	private void setChatMessagesFromDB() {
		clearMessages();
		
		Executor.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				final List<ChatMessage> msgs = BaseChatService.getInstance().getMessages(game.getGameID());

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						setChatMessages(msgs);
					}
				});
			}
		});
	}
	
	/**
	 * Unlike setChatMessagesFromDB, the old bubbles stay until the new list is ready; clearing and
	 * refilling then happen in one render-thread task.
	 */
	private void setChatMessagesFromDBWaitClear() {
		
		Executor.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				final List<ChatMessage> msgs = BaseChatService.getInstance().getMessages(game.getGameID());

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						clearMessages();
						setChatMessages(msgs);
					}
				});
			}
		});
	}
	
	private synchronized void clearMessages() {
		chatTable.clear();
	}
	
	/**
	 * Adds the messages in list order, so the last one ends up at the bottom.
	 */
	private synchronized void setChatMessages(List<ChatMessage> msgs) {
		
		for (ChatMessage msg : msgs) {
			addChatMessageToTable(msg);
		}
	}
	
	private void addChatMessageToTable(ChatMessage chatMessage) {
		addMessage(chatMessage.getMessage(), chatMessage.isFromSelf());
	}
	
	private void addChatMessageFromSelfToTable(final String message) {
		addMessage(message, true);
	}
	
	/**
	 * Own messages use the right bubble, others the left, each on its own row with 15 units above
	 * it.
	 */
	private synchronized void addMessage(String message, boolean fromSelf) {
		if (fromSelf) {
			Group bubble = getRightBubble(message);
			// padLeft fills the gap left of the bubble: with a table 726 wide and a bubble 200
			// wide, the pad is 526, so the bubble touches the right edge.
			chatTable.add(bubble).right().height(bubble.getHeight()).padLeft(chatTable.getWidth() - bubble.getWidth()).padTop(15);
		} else {
			Group bubble = getLeftBubble(message);
			chatTable.add(bubble).left().height(bubble.getHeight()).padTop(15);
		}
		chatTable.row();
		// Layout must be validated before scrolling, or the new row's height is not yet counted
		// and the scroll to 100% stops short of it.
		scrollPane.validate();
		scrollPane.setScrollPercentY(1f);
		scrollPane.updateVisualScroll();
		Renderer.getInstance().setDirty();
	}
	
	/**
	 * Built from a start, a stretched middle and an end image; the start piece sets the height and
	 * the others are top-aligned to it.
	 */
	private Group getLeftBubble(String message) {
		Image left = AssetUtil.getInstance().getNewImage(atlasPath32, "dialog box_ start");
		Image mid = AssetUtil.getInstance().getNewImage(atlasPath32, "dialog box_ middle"); 
		Image right = AssetUtil.getInstance().getNewImage(atlasPath32, "dialog box_ end");

		float height = left.getHeight();
		
		Group group = new Group();
		group.addActor(left);
		
		mid.setX(left.getRight() - overlap);
		mid.setY(height - mid.getHeight());
		group.addActor(mid);
		
		right.setY(height - right.getHeight());
		group.addActor(right);
		
		Label messageLabel = new Label(message, SkinUtil.getInstance().SKIN.get("okpMIC_32-md_31", Label.LabelStyle.class));
		if (messageLabel.getWidth() > MSG_LABEL_MAX_WIDTH) {
			messageLabel.setWidth(MSG_LABEL_MAX_WIDTH);
		}
		messageLabel.setColor(Colors.FONT_COLOR_3);
		messageLabel.setWrap(true);
		messageLabel.setPosition(33, 39);
		group.addActor(messageLabel);
		
		// The middle stretches with the label: a label 100 wide gives a middle 74 wide, one
		// clamped to 650 gives 624, and anything 32 or narrower gives 6.
		mid.setWidth(Math.max(0f, messageLabel.getWidth() - 32) + 6f);
		
		right.setX(mid.getRight() - overlap);
		
		// The group's width ends at the end piece's right edge, which addMessage uses for
		// alignment.
		group.setSize(right.getRight(), height);
		
		return group;
	}

	/**
	 * Same construction as getLeftBubble, but the end piece sets the height and the start and
	 * middle pieces are top-aligned to it.
	 */
	private Group getRightBubble(String message) {
		Image left = AssetUtil.getInstance().getNewImage(atlasPath32, "dialog box 2_start");
		Image mid = AssetUtil.getInstance().getNewImage(atlasPath32, "dialog box 2_middle"); 
		Image right = AssetUtil.getInstance().getNewImage(atlasPath32, "dialog box 2_end");

		float height = right.getHeight();
		
		Group group = new Group();
		left.setY(height - left.getHeight());
		group.addActor(left);
		
		mid.setX(left.getRight() - overlap);
		mid.setY(height - mid.getHeight());
		group.addActor(mid);
		
		group.addActor(right);
		
		Label messageLabel = new Label(message, SkinUtil.getInstance().SKIN.get("okpMIC_32-md_31", Label.LabelStyle.class));
		if (messageLabel.getWidth() > MSG_LABEL_MAX_WIDTH) {
			messageLabel.setWidth(MSG_LABEL_MAX_WIDTH);
		}
		messageLabel.setColor(Colors.FONT_COLOR_3);
		messageLabel.setWrap(true);
		messageLabel.setPosition(33, 39);
		group.addActor(messageLabel);
		
		mid.setWidth(Math.max(0f, messageLabel.getWidth() - 32) + 6f);
		
		right.setX(mid.getRight() - overlap);
		
		group.setSize(right.getRight(), height);
		
		return group;
	}
	
	@Override
	public synchronized void onExternalChatMessage(long gameId) {
		
		// The view is reloaded only for the shown game, while the app is visible and the chat is
		// attached with menu assets loaded.
		boolean containsMsgsForThisGame = game != null && game.getGameID().equals(gameId);
		if (containsMsgsForThisGame && Main.isAppVisible() && chatShowingAndAssetsLoaded()) {
			setChatMessagesFromDBWaitClear();
		}
		
	}

	@Override
	public void onUpdatedWithMessagesFromServer(List<StoredChatMessageDTO> chatMsgs) {
        if (containsMsgsForThisGame(chatMsgs)) {
            if (chatShowingAndAssetsLoaded()) {
                setChatMessagesFromDBWaitClear();
            }
        }
	}
    
    /**
     * hasParent is true only while this UI is attached to a parent group.
     */
    private boolean chatShowingAndAssetsLoaded() {
        return hasParent() && AssetUtil.getInstance().assetGroupLoaded(AssetUtil.AssetGroup.MENU);
    }

	/**
	 * False when no game is set or the list is empty; stops at the first message whose game id
	 * matches.
	 */
	private synchronized boolean containsMsgsForThisGame(List<StoredChatMessageDTO> chatMsgs) {
		boolean found = false;
		
		if (game != null) {
			for (StoredChatMessageDTO msg : chatMsgs) {
				if (game.getGameID().longValue() == msg.getGameId()) {
					found = true;
					break;
				}
			}
		}
		
		return found;
	}
	
	@Override
	public boolean onBack() {
        // The children are reversed so the last-added actor, drawn on top, is checked first.
        @SuppressWarnings("unchecked")
        List<Actor> children = Arrays.asList(getChildren().toArray());
        Collections.reverse(children);
        // The topmost dialog consumes the back action, even if it cannot be dismissed
        for (Actor child : children) {
            if (child instanceof Dialog) {
                Dialog dialog = (Dialog) child;
                if (dialog.isDismissable()) {
                    removeActor(child);
                }
                return true;
            }
        }
        
		// With no dialog open, back returns to the UI recorded by setCurrentIngameData or
		// setGameData.
		UIManager.getInstance().setGameUI(lastUI);
		return true;
	}
	
	@Override
	public void onShow(boolean sameNonLoadUI) {
		MainMenuService.getInstance().showPersistedGameInvites();
		MainMenuService.getInstance().showPersistedRejectedGameInvites();
		Messages.getInstance().showNextMessage();
		
		super.onShow(sameNonLoadUI);
		Renderer.getInstance().setRenderForSeconds(RENDER_FOR_SECONDS);
		
		setChatMessageEnabled();
		
		ChatSyncService.getInstance().sync();
		ChatSyncService.getInstance().resetSynchTimer();
	}
	
	@Override
	public void onResume() {
		MainMenuService.getInstance().showPersistedGameInvites();
		MainMenuService.getInstance().showPersistedRejectedGameInvites();
		
		super.onResume();
		
		updateGUI(false);
		setChatMessagesFromDBWaitClear();     
		
		setChatMessageEnabled();
		Renderer.getInstance().setRenderForSeconds(RENDER_FOR_SECONDS);
		
		// Game data is synchronized only when the chat was opened from the main menu.
		if (uiType == GameUI.UIType.MAIN_MENU_OTHER) {
			NetGameSynchronizeService.getInstance().synchronize();
		}
	}

	@Override
	public GameUI.UIType getUIType() {
		return uiType;
	}

	@Override
	public synchronized void onGamesUpdated(List<GameDTO> games) {
		if (this.game != null) {
			for (GameDTO game : games) {
				if (game.getGameID().equals(this.game.getGameID())) {
					this.game = game;
					if (chatShowingAndAssetsLoaded()) {
						updateGUI(false);
					}
					break;
				}
			}
		}
	}
	
    /**
     * Always true, so back may remove the chat when it is checked as a dialog.
     */
    public boolean isDismissable() {
        return true;
    }
	
	private void setFocusOnChatMessage() {
    	Stage stage = getStage();
    	if (stage != null) {
    		stage.setKeyboardFocus(chatMessage);
    	}
    	// The cursor is moved to the start even when the field is not on a stage.
    	chatMessage.setCursorPosition(0);
    }
    
    private void clearFocusOnChatMessage() {
        Stage stage = getStage();
        if (stage != null) {
            stage.unfocus(chatMessage);
        }
    }
}
