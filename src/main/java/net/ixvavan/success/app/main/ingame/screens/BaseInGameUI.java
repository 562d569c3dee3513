/*
 * Base for in-game screens: it builds the shared layout (a top group raised 80 units, a control
 * panel group, a message box and a computer-play badge) and feeds the current player's queued
 * dialog messages into singleton lightboxes one at a time. Action results arrive through
 * handleActionResult, which plays sounds, refreshes the control panel, lets the autoplay
 * controller take its next step and flashes a stat icon chosen by InGameService. Every dialog
 * added through addDialog reports back to this screen, and dialogClosed calls
 * showNextDialogMessage, so the queue drains one message per close. Subclasses call init before
 * addTopFrame or addHelpButton, since both add to topGroup, and addHelpButton must run before any
 * addDialog call, because updateComputerPlayUI toggles helpButton.
 */
package net.ixvavan.success.app.main.ingame.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.demo.DemoController;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.AutoPlayScheduled;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.ScheduledCallback;
import net.ixvavan.success.app.main.ingame.autoplay.ui.components.ComputerPlayInfo;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.InGameDialog;
import net.ixvavan.success.app.main.ingame.ui.dialog.MessageBox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.ActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseInGameLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.IngameInfoLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.LoanLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.RentLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.RepairLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.LoanMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RentMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.ui.dialog.Dialog;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public abstract class BaseInGameUI extends BaseGameUI implements InGameUI {
	protected Image backgroundImage;
	
	protected Texture backgroundTexture;

	protected Group controlPanelGroup;
	protected Group borderGroup;
	protected Group topGroup;

	protected MenuContainer menuContainer;

	protected MessageBox messageBox;
	
	private ComputerPlayInfo computerPlayInfo;
	
	private Button helpButton;
	
	/**
	 * The same atlas supplies the frame pieces and the help button; timeUp repeats this path as a
	 * literal.
	 */
	private final String atlasPath = "data/images/ingame/common/ingame_common.atlas";
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	/**
	 * Must run before addTopFrame and addHelpButton, which add to topGroup. The computer-play
	 * badge is only positioned here, 15 units in from the top-right corner; updateComputerPlayUI
	 * decides whether it is attached.
	 */
	protected void init() {
		topGroup = new Group();
		
		controlPanelGroup = new Group();
		
		messageBox = new MessageBox();
		messageBox.center();
		
		// With transform off, scene2d draws the children without pushing a matrix, so any scale or
		// rotation set on this group is ignored.
		topGroup.setTransform(false);
		topGroup.setY(80);

		computerPlayInfo = ComputerPlayInfo.getInstance();
		computerPlayInfo.setPosition(UIConstants.UI_WIDTH - computerPlayInfo.getWidth() - 15, UIConstants.UI_HEIGHT - computerPlayInfo.getHeight() - 15);

		addActor(topGroup);
		addActor(controlPanelGroup);
		
	}
	
	/**
	 * Pieces are placed in topGroup coordinates: bottom at the origin, top with its upper edge at
	 * TOP_UI_HEIGHT, and left and right starting just above the bottom piece, with right flush
	 * against UI_WIDTH.
	 */
	protected void addTopFrame() {
		TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);

		borderGroup = new Group();

		Image bottom = new Image(atlas.findRegion("frame_bottom"));
		borderGroup.addActor(bottom);
		
		Image top = new Image(atlas.findRegion("frame_top"));
		top.setY(UIConstants.TOP_UI_HEIGHT - top.getHeight());
		borderGroup.addActor(top);
		
		Image left = new Image(atlas.findRegion("frame_left"));
		left.setY(bottom.getHeight());
		borderGroup.addActor(left);

		Image right = new Image(atlas.findRegion("frame_right"));
		right.setPosition(UIConstants.UI_WIDTH - right.getWidth(), bottom.getHeight());
		borderGroup.addActor(right);

		topGroup.addActor(borderGroup);
	}

	@Override
	public void onShow(boolean sameNonLoadUI) {
		super.onShow(sameNonLoadUI);

		// Dialogs are cleared on a screen change, or on every show while the computer plays; this
		// runs before scheduleAIAct, which schedules nothing while a pop-up dialog is still a
		// child.
		if(!sameNonLoadUI || PlayerManager.computerIsPlaying()) {
			removeAllDialogs();
		}

		ControlPanel.getInstance().update();
		
		DemoController.getInstance().clearUIElements();

		playBackgroundMusic();
		
		scheduleAIAct();
		
		if(AutoPlayController.getInstance().isInDemoMode()) {
			DemoController.getInstance().showExitButton();
		} else {
			DemoController.getInstance().hideExitButton();
		}
		
		FlashImages.getInstance().clearAll();
		
		// The help box is dropped on every show so it never carries over from an earlier visit.
		messageBox.remove();
	}
	
	@Override
	public void onResume() {
		BaseMidiPlayer.getPlayer().resume();
		// The control panel is a singleton shared between screens, so it is pointed at this screen
		// and re-added to this screen's group on each resume.
		addAndUpdateControlPanel();
		
		super.onResume();
		
		// The loop walks a copied snapshot of the children, so dialog callbacks that change the
		// child list don't disturb it.
		List<Actor> children = Arrays.asList(getChildren().toArray());

		for(Actor child : children) {
			if(child instanceof InGameDialog) {
				InGameDialog dialog = (InGameDialog) child;
				dialog.onResume();
			}
		}
	}
	
	protected void removeAllDialogs() {
		// A snapshot is needed here because removeActor changes the child array while the loop
		// runs.
		List<Actor> children = Arrays.asList(getChildren().toArray());

		for(Actor child : children) {
			if(child instanceof InGameDialog) {
				removeActor(child);
			}
		}
	}
	
	/**
	 * A null file stops the music; getMidiFile returns null by default, so screens that don't
	 * override it stay silent.
	 */
	protected void playBackgroundMusic() {
		String file = getMidiFile();
		
		if (file != null) {
			BaseMidiPlayer.getPlayer().play("data/sound/music/midi/" + file);
		} else {
			BaseMidiPlayer.getPlayer().stop();
		}
	}
	
	@Override
	public String getMidiFile() {
		return null;
	}
	
	@Override
	public void timeUp() {

		// Only the first call per game queues the time-up message; later calls do nothing.
		if(signalTimeUp()) {
			Image image = AssetUtil.getInstance().getImage("data/images/ingame/common/ingame_common.atlas", "Time Up");
			PlayerManager.getPlayer().addDialogMessage(new InfoMessage(I18N.get("messages.time.up"), image));
			showNextDialogMessage();
		}
	}
	
	/**
	 * Returns true and plays the alarm only while the game's time-up flag is unset, setting it on
	 * the way, so a second call returns false.
	 */
	protected boolean signalTimeUp() {
		
		boolean result = true;
		
		if(!Game.getInstance().isTimeUpSignaled()) {
			SFXHandler.play("alarm_clock.mp3");
			Game.getInstance().setTimeUpSignaled(true);
		} else {
			result = false;
		}
		
		return result;
	}

	/**
	 * The true argument makes libGDX's Array.contains compare by identity; a null actor yields
	 * false without touching the group.
	 */
	protected boolean contains(Group group, Actor actor) {
		return actor != null && group.getChildren().contains(actor, true);
	}

	protected boolean contains(Actor actor) {
		return contains(this, actor);
	}

	@Override
	public void showNextDialogMessage() {
		if (!Game.getInstance().isEnded()) {
			Player player = PlayerManager.getPlayer();

			List<Message> dialogMessages = player.getDialogMessages();
			// Messages are sorted by their natural order and only the head is taken; while a
			// pop-up dialog is open the head stays queued until dialogClosed retries. Nothing is
			// shown once the game has ended.
			Collections.sort(dialogMessages);

			if (dialogMessages.size() > 0) {
				Message message = dialogMessages.get(0);
				if (!containsPopUpDialog()) {
					dialogMessages.remove(0);
					showDialog(message);
				}
			}
		}
	}

	/**
	 * Dispatches on the dialog type and casts to the matching message class, so a message's type
	 * must agree with its class. A message of any other type is dropped, since the caller has
	 * already removed it from the queue.
	 */
	protected void showDialog(Message message) {
		if(message.isDialogType(DialogType.INFO)) {
			if(message.isMessageType(Message.MessageType.JAIL)) {
				
				// A jail notice ends the turn when dismissed; other info messages use the
				// lightbox's default button behaviour.
				IngameInfoLightbox.getInstance().setMessage((InfoMessage)message, new ButtonCallback() {
					@Override
					public boolean onClick() {
						IngameInfoLightbox.getInstance().remove();
						Game.getInstance().endTurn();
						return true;
					}
				});
			} else {
				IngameInfoLightbox.getInstance().setMessage((InfoMessage)message);
			}
			addDialog(IngameInfoLightbox.getInstance());
		} else if(message.isDialogType(DialogType.RENT)) {
			RentLightbox.getInstance().setMessage((RentMessage)message, this);
			addDialog(RentLightbox.getInstance());
		} else if(message.isDialogType(DialogType.LOAN)) {
			LoanLightbox.getInstance().setMessage((LoanMessage)message, this);
			addDialog(LoanLightbox.getInstance());
		} else if(message.isDialogType(DialogType.REPAIR)) {
			RepairLightbox.getInstance().setMessage((RepairMessage)message, this);
			addDialog(RepairLightbox.getInstance());
		} else if(message.isDialogType(DialogType.ACTION)) {
			ActionLightbox.getInstance().setMessage((ActionMessage)message);
			addDialog(ActionLightbox.getInstance());
		}
	}
	
	@Override
	public void handleActionResult(ActionResult result) {
		if (result.isOK()) {
			GameAction action = result.getGameAction();

			if (action.hasCost()) {
				if (action.isType(GameAction.ActionType.WORK)) {
					SFXHandler.play("punch_clock.mp3");
				} else {
					SFXHandler.play("cash_register.mp3");
				}
			}
			if (action.isType(GameAction.ActionType.APPLY_FOR_JOB)) {
				SFXHandler.play("job.mp3");
			}
			ControlPanel.getInstance().update();

		}

		GameAction action = result.getGameAction();
		// This step runs for failed results too. GO_INTERNET results don't clear the pending
		// autoplay action, and the controller acts again only when no pop-up dialog is open.
		if (action != null && !action.isType(GameAction.ActionType.GO_INTERNET)) {
			AutoPlayController.getInstance().clearActionToTake();
			if (!containsPopUpDialog()) {
				AutoPlayController.getInstance().act();
			}
		}

		// Failed results give a null flash type, so nothing is flashed for them.
		GameValue.ValueType flashType = InGameService.getInstance().getFlashType(result);

		if (flashType != null) {
			Image flashImage = FlashImages.getInstance().get(flashType);
			// get restarts the shared image's animation, which removes the actor when it ends, so
			// adding it again is harmless.
			addActor(flashImage);
			UIUtil.centerActor(flashImage, true, true);
		}

		Renderer.getInstance().setDirty();
	}
	
	protected void scheduleAIAct() {
		// Converts the menu tween time from milliseconds to seconds, e.g. 500 ms becomes a 0.5 s
		// delay.
		scheduleAIAct(SharedConstants.getMenuTweenTimeMillis() / 1000f);
	}

	protected void scheduleAIAct(float delay) {

		// The pop-up check happens only at scheduling time; a dialog opened before the callback
		// runs doesn't cancel it.
		if (!containsPopUpDialog()) {
			AutoPlayScheduled.getInstance().schedule(new ScheduledCallback() {
				@Override
				public void onRun() {
					AutoPlayController.getInstance().act();
				}
			}, delay);
		}
	}
	
	

	/**
	 * Only InGameDialog children count, and only those whose dialog type reports isPopUp.
	 */
	public boolean containsPopUpDialog() {
		List<Actor> children = Arrays.asList(getChildren().toArray());

		for (Actor child : children) {
			if (child instanceof InGameDialog) {
				InGameDialog d = (InGameDialog) child;
				if (d.getDialogType().isPopUp()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes every child dialog of the given type, not just the first.
	 */
	public void removeDialog(DialogType dialogType) {
		List<Actor> children = Arrays.asList(getChildren().toArray());

		for (Actor child : children) {
			if (child instanceof InGameDialog) {
				InGameDialog d = (InGameDialog) child;
				if (d.getDialogType().equals(dialogType)) {
					child.remove();
				}
			}
		}
	}
	
	@Override
	public void dialogOpened(DialogOptionWrapper dialogOptions) {
	}

	@Override
	public void dialogClosed(BaseInGameLightbox dialog) {
		showNextDialogMessage();
	}

	@Override
	public void actionClicked(BaseActionLightbox dialog, ActionResult result) {
	}
	
	@Override
	public MenuContainer getMenuContainer() {
		return menuContainer;
	}
	
	@Override
	public boolean onBack() {
		boolean handled = true;
		
		if(!DemoController.getInstance().onBack()) {
			
			List<Actor> children = Arrays.asList(getChildren().toArray());
			// Reversed so the last-added child, drawn on top, is checked first.
			Collections.reverse(children);
			
			// only the topmost dialog is considered
			for(Actor child : children) {
				if(child instanceof Dialog) {
					Dialog dialog = (Dialog)child;
					// The topmost Dialog consumes the back press even when it can't be dismissed;
					// false is returned only when the demo controller declines and no Dialog child
					// exists.
					if(dialog.isDismissable()) {
						removeActor(child);
					}
					return handled;
				}
			}
			
			handled = false;
		}
		return handled;
	}

	@Override
	public void showActionDialog(ActionMessage actionMessage) {
		ActionLightbox.getInstance().setMessage(actionMessage);
		addDialog(ActionLightbox.getInstance());
	}
	
	@Override
	public void addDialog(InGameDialog dialog) {
		// This screen, the autoplay controller and the demo controller each receive the dialog's
		// events; the screen's dialogClosed is what advances the message queue.
		dialog.addListener(this);
		dialog.addListener(AutoPlayController.getInstance());
		dialog.addListener(DemoController.getInstance());
		addActor(dialog.getActor());
		dialog.onShow();

		// Runs after the dialog is attached so the computer-play badge is brought back in front of
		// it.
		updateComputerPlayUI();
		
		if(AutoPlayController.getInstance().isInDemoMode()) {
			DemoController.getInstance().showExitButton();
		}
	}

	protected void addAndUpdateControlPanel() {
		ControlPanel.getInstance().setUI(this);
		controlPanelGroup.addActor(ControlPanel.getInstance());
		ControlPanel.getInstance().update();
	}
	
	protected void updateComputerPlayUI() {
		
		if(PlayerManager.computerIsPlaying() && !AutoPlayController.getInstance().isInDemoMode()) {
			// The badge goes onto the UI manager's game UI, and the help button is hidden while it
			// shows.
			UIManager.getInstance().getGameUI().addActor(computerPlayInfo);
			computerPlayInfo.toFront();
			helpButton.setVisible(false);
		} else {
			computerPlayInfo.remove();
			helpButton.setVisible(true);
		}
	}
	
	protected void addHelpButton() {
		helpButton = getHelpButton();
		topGroup.addActor(helpButton);
		// Placed 6 units in from the top-right corner of the top area, in topGroup coordinates.
		helpButton.setPosition(UIConstants.UI_WIDTH - helpButton.getWidth() - 6, UIConstants.TOP_UI_HEIGHT - helpButton.getHeight() - 6);
	}
	
	private Button getHelpButton() {
		TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);

		Button button = ImageButton2.getButton(atlas.findRegion("help_up"), atlas.findRegion("help_down"));

		button.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Help is shown only when the listener's allow check passes for the clicked
				// button.
				if (allow(event.getListenerActor())) {
					showHelpBox();
				}
			}
		});

		return button;
	}
	
	protected void showHelpBox() {
		setMessageBoxText(getHelpText());
		showMessageBox();
	}

	protected abstract String getHelpText();
	
	protected void setMessageBoxText(String text) {
		messageBox.setText(text);
	}
	
	/**
	 * Each call resets the height to 190 and re-adds the box, which moves it to the front; its OK
	 * button simply removes it.
	 */
	protected void showMessageBox() {
		messageBox.setBoxHeight(190f);
		messageBox.setOkButtonCallback(new ButtonCallback() {
			@Override
			public boolean onClick() {
				messageBox.remove();
				return true;
			}			
		});
		addActor(messageBox);
	}
}
