/*
 * Builds the menu screen for starting a new game: a vertically scrolling list of option buttons
 * (against the computer, solo, random opponent, user search, contacts share), followed by one
 * button per friend already played against, framed by a box made of three stretched images. The
 * screen is a single lazily created instance that listens to FriendsRegister. Its layout depends
 * on how many friends there are, so updateContentGroupUI recomputes the box, list and heading
 * positions on show, on resume, on register updates and after a friend is deleted. Network actions
 * post JSON requests, and their replies hop back through Gdx.app.postRunnable before any actor is
 * touched. The spinner, and for some actions disabled input, covers the time a request is pending.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ads.InvitePromoService;
import net.ixvavan.success.app.main.contacts.BaseContactsService;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.facebook.BaseFacebookService;
import net.ixvavan.success.app.main.facebook.Friend;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.game.state.dto.NetGameDTOValidatorFilter;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.input.TextInput;
import net.ixvavan.success.app.main.mainmenu.dialog.message.ChoiceMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InviteMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.dialog.message.button.CloseMessageCallback;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuService;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuUI;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.computer.DifficultyUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.net.FacebookFriendsUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.net.FoundUserUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.net.NetGameGoalsUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.solo.SoloGameGoalsUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.solo.StartSoloGameService;
import net.ixvavan.success.app.main.mainmenu.ui.Animations;
import net.ixvavan.success.app.main.mainmenu.ui.ArrowScrollPane;
import net.ixvavan.success.app.main.mainmenu.ui.Components;
import net.ixvavan.success.app.main.net.friends.FriendListener;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.net.game.NetGameService;
import net.ixvavan.success.app.main.net.json.client.FailHandlingNetResponseCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClient;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.PlayerService;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.player.profile.ProfileService;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.screens.load.LoadUI;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.animation.AnimationActor;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.StringUtil;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Lists;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;
import net.ixvavan.success.dto.game.random.FindRandomGameDTO;
import net.ixvavan.success.dto.game.random.FindRandomGameResponseDTO;
import net.ixvavan.success.dto.user.UserDTO;
import net.ixvavan.success.dto.user.search.SearchUserDTO;
import net.ixvavan.success.dto.user.search.SearchUserResponseDTO;

/**
 * Registered as a FriendListener in init, so the friend list is rebuilt whenever the register
 * reports a change, even while the screen is hidden.
 */
public class NewGameUI extends MainMenuUI implements FriendListener {
    /**
     * Assigned only by getInstance. The constructor is private, so every caller shares this one
     * screen and its listener registration.
     */
    public static NewGameUI instance;
    private String atlasPath = "data/images/menu/new_game/new_game.atlas";
    private String commonAtlasPath = "data/images/menu/common/menu_common32.atlas";

    /**
     * Both heading heights are fixed once in init from the content group's top. The high one is
     * used while promo text sits above the box, so the heading clears the label.
     */
    private float headingLowY;
    private float headingHighY;
    /**
     * Vertical gap added below every option button and every friend button.
     */
    private float buttonBottomPad = 5;
    /**
     * The fixed top edge of the content box. updateContentGroupUI sets Y to this minus the height,
     * so the box grows downward as friends are added.
     */
    private float contentGroupTop = 353;
    private Image newGameHeading;
    private Group contentGroup;
    private Label invitePromoLabel;
    private Table contentTable;
    private Table friendsTable;
    private FoundUserUI foundUserUI;
    private ScrollPane listPane;
    private Image boxBottom;
    private Image boxMiddle;
    private Image boxTop;


    private Button backButton;
    private AnimationActor spinner;
    /**
     * Pixels by which neighbouring box images overlap. It is used both when sizing the middle
     * piece and when placing the top piece, so the seams stay covered.
     */
    private final float overlap = 3;

    /**
     * Synchronized so two threads cannot each create an instance and register two listeners.
     */
    public synchronized static NewGameUI getInstance() {
        if (instance == null) {
            instance = new NewGameUI();
        }
        return instance;
    }

    private NewGameUI() {
        super();
        init();
    }

    /**
     * Order matters here. getContentGroup assigns the box images, contentTable, friendsTable and
     * listPane. The promo label needs boxTop's width and must exist before updateContentGroupUI
     * positions it. The heading heights are read only after that update has fixed the group's top.
     */
    private void init() {
        contentGroup = getContentGroup();
        addActor(contentGroup);

        UIUtil.centerActor(contentGroup, true, false);

        // Created with no text. showPromoInfo fills or clears it each time the screen is shown.
        invitePromoLabel = new Label(null, SkinUtil.getInstance().SKIN, "okpMIC_32-md_16");
        invitePromoLabel.setColor(Colors.FONT_COLOR_1);
        invitePromoLabel.setWidth(boxTop.getWidth());
        invitePromoLabel.setAlignment(Align.center);
        invitePromoLabel.setWrap(true);
        // This two-argument call supersedes the single-argument one above: the text is centred
        // within the label, and wrapped lines are aligned by the second flag.
        invitePromoLabel.setAlignment(Align.center, Align.bottomLeft);
        addActor(invitePromoLabel);

        // Sizes the box before its top is used for the heading. Because Y is set to
        // contentGroupTop minus the height, the top is always 353, which gives headingLowY 364 and
        // headingHighY 396.
        updateContentGroupUI();

        spinner = Animations.getInstance().getBigSpinner();
        spinner.setPosition(UIConstants.UI_WIDTH - spinner.getWidth() - UIConstants.SPINNER_MARGIN, UIConstants.SPINNER_MARGIN);
        addActor(spinner);
        // Hidden until a search or network request starts.
        hideSpinner();

        newGameHeading = AssetUtil.getInstance().getImage(atlasPath, "new game heading");
        addActor(newGameHeading);
        headingLowY = contentGroup.getTop() + 11;
        headingHighY = contentGroup.getTop() + 43;
        newGameHeading.setY(headingLowY);
        UIUtil.centerActor(newGameHeading, true, false);


        backButton = getBackButton();
        backButton.setPosition(23, 153);
        addActor(backButton);

        foundUserUI = FoundUserUI.getInstance();
        // After this, onFriendsUpdated is called on register changes for as long as the singleton
        // lives.
        FriendsRegister.getInstance().addListener(this);
    }

    private Button getBackButton() {
        Button button = Components.getInstance().getMenuBackButton();
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBack();
            }
        });
        return button;
    }

    @Override
    public boolean onBack() {
        boolean handled = super.onBack();
        if (!handled) {
            UIManager.getInstance().setGameUI(GamesUI.getInstance());
        }
        return true;
    }

    @Override
    public GameUI.UIType getUIType() {
        return GameUI.UIType.MAIN_MENU_OTHER;
    }

    @Override
    public void onShow(boolean sameNonLoadUI) {
        super.onShow(sameNonLoadUI);
        updateContentGroupUI();
        showPromoInfo();

        listPane.validate(); 
        listPane.setScrollPercentY(0f);
        listPane.updateVisualScroll();
    }

    /**
     * The promo counts as active only when the invite promo is running and the app is the free
     * version. Text exists only for invite counts 0 to 2: a count of 1 reads key
     * mainmenu_msg.promo.invite.1 and lifts the heading. Any other count clears the text and
     * lowers the heading.
     */
    private void showPromoInfo() {
        int inviteCount = InvitePromoService.getInstance().getInviteCount();
        boolean active = InvitePromoService.getInstance().isInvitePromoActive() && Main.instance.isFreeVersion();
        if (active && inviteCount >= 0 && inviteCount <= 2) {
            invitePromoLabel.setText(I18N.get("mainmenu_msg.promo.invite." + inviteCount));
            newGameHeading.setY(headingHighY);
        } else {
            invitePromoLabel.setText(null);
            newGameHeading.setY(headingLowY);
        }
        
        // The explanatory popup appears once per local profile. The flag is set right after the
        // message is queued, so later shows skip it even while the promo stays active.
        if (!LocalProfileService.getLocalProfile().isPromoMsgShown() && active) {
            InfoMessage infoMessage = new InfoMessage(I18N.get("mainmenu_msg.promo.invite.msg"), false);
            Messages.getInstance().addMessage(infoMessage);
            Messages.getInstance().showNextMessage();
            LocalProfileService.getInstance().setPromoMsgShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateContentGroupUI();
    }

    /**
     * Builds the box and the scrolling list once, storing the three box images and the tables in
     * fields for later layout. Heights and Y positions other than the middle piece's start are
     * left for updateContentGroupUI, since they depend on the friend count.
     */
    private Group getContentGroup() {

        boxTop = AssetUtil.getInstance().getImage(commonAtlasPath, "box top");
        boxMiddle = AssetUtil.getInstance().getImage(commonAtlasPath, "box middle part");
        boxBottom = AssetUtil.getInstance().getImage(commonAtlasPath, "box bottom");

        contentTable = new Table();

        // Leaves space below the last row so it is not flush with the pane's bottom edge.
        contentTable.padBottom(13);
        contentTable.align(Align.topLeft);
        Button compButton = getAgainstComputerButton();
        contentTable.add(compButton).padBottom(buttonBottomPad);
        contentTable.row();
        contentTable.add(getSoloGameButton()).padBottom(buttonBottomPad);
        contentTable.row();
        
        Button randomOppButton = getRandomOpponentButton();
        contentTable.add(randomOppButton).padBottom(buttonBottomPad);
        contentTable.row();
        Button findFriendButton = getFindFriendButton();
        contentTable.add(findFriendButton).left().padBottom(buttonBottomPad);
        contentTable.row();
        contentTable.add(getContactsButton()).padBottom(buttonBottomPad);
        contentTable.row();
        // Kept empty here and filled by updateFriendsTable, so friends can be rebuilt without
        // recreating the option buttons.
        friendsTable = new Table();
        contentTable.add(friendsTable);
        contentTable.row();

        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        Group overlayGroup = new Group();
        // overlayGroup is handed to the pane and later added to the content group after the pane,
        // so anything the pane puts in it is drawn above the list.
        listPane = new ArrowScrollPane(contentTable, scrollPaneStyle, overlayGroup, -13f, 22f);
        // Horizontal scrolling is off and vertical scrolling is on, with no overscroll, so the
        // list stops exactly at its ends.
        listPane.setScrollingDisabled(true, false);
        listPane.setFadeScrollBars(false);
        listPane.setFlickScroll(true);
        listPane.setOverscroll(false, false);
        listPane.setScrollbarsOnTop(false);
        // The width comes from the find-friend button and the height is fixed at 345, independent
        // of how many rows the table has.
        listPane.setSize(findFriendButton.getWidth(), 345);
        listPane.setX(7);

        Group contentGroup = new Group();
        // The pieces are stacked bottom-up: the bottom at Y 0, the middle starting 3 pixels below
        // the bottom's top, and the top placed later once the middle's height is known.
        contentGroup.setWidth(boxTop.getWidth());
        contentGroup.addActor(boxBottom);
        boxMiddle.setY(boxBottom.getTop() - overlap);
        contentGroup.addActor(boxMiddle);
        contentGroup.addActor(boxTop);
        contentGroup.addActor(listPane);
        contentGroup.addActor(overlayGroup);
        return contentGroup;
    }

    private Button getAgainstComputerButton() {
        Button button = getButton(AssetUtil.getInstance().getImage(atlasPath, "robot user"), I18N.get("ui.against.computer"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resets the difficulty selection to 0 each time before that screen opens.
                DifficultyUI.getInstance().setDifficulty(0);
                UIManager.getInstance().setGameUI(DifficultyUI.getInstance());
            }
        });
        return button;
    }

    /**
     * Offers two routes to pick a Facebook friend. One uses the service's standard picker. The
     * other fetches the friend list and shows FacebookFriendsUI. Both routes end in the same
     * pickFriendCB.
     */
    private Button getFacebookButton() {
        Button button = getButton(AssetUtil.getInstance().getImage(atlasPath, "2"), I18N.get("ui.facebook.friend"));
        final BaseFacebookService.PickFriendCallback pickFriendCB = new BaseFacebookService.PickFriendCallback() {
            @Override
            public void onFriendPicked(String facebookId, String displayName) {
                // A null id is ignored and the screen stays as it is. Otherwise the name is cut to
                // 10 characters with the localized tail, and the net goals screen opens with
                // sliders reset and the Facebook invite flag set.
                if (facebookId != null) {
                    displayName = StringUtil.truncateWithSuffix(displayName, 10, I18N.get("ui.shorten.string.tail"));
                    OpponentProfileDTO profile = getOpponentProfileFromFBData(facebookId, displayName);
                    NetGameGoalsUI.getInstance().setOpponentProfile(profile);
                    NetGameGoalsUI.getInstance().setFacebookInvite(true);
                    GoalsUI ui = NetGameGoalsUI.getInstance();
                    ui.resetSliders();
                    UIManager.getInstance().setGameUI(ui);
                }
            }
        };
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (BaseFacebookService.getInstance().useStandardFriendPicker()) {
                    BaseFacebookService.getInstance().setPickFriendCallback(pickFriendCB);
                    BaseFacebookService.getInstance().pickFriend();
                } else {
                    // Input stays disabled until one of the three callbacks below runs
                    // clearLoading.
                    setLoadingDisableInput();
                    BaseFacebookService.getInstance().getFriends(new BaseFacebookService.GetFriendsCallback() {
                        @Override
                        public void onFriendsReturned(final List<Friend> friends) {
                            // postRunnable moves the work onto the render thread, where scene2d
                            // actors are changed. The same pattern is used for the error and
                            // cancel replies.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    clearLoading();
                                    FacebookFriendsUI ff = FacebookFriendsUI.getInstance();
                                    ff.setFriends(friends);
                                    ff.setPickFriendCallback(pickFriendCB);
                                    UIManager.getInstance().setGameUI(ff);
                                }
                            });

                        }

                        @Override
                        public void onError() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    clearLoading();
                                    // Placed at the front of the message queue so the error is
                                    // shown before any messages already waiting.
                                    Messages.getInstance().addMessageFirst(
                                            new InfoMessage(I18N.get("mainmenu_msg.facebook.get.friends.error"), true));
                                    Messages.getInstance().showNextMessage();
                                }
                            });

                        }
                        
                        @Override
                        public void onCancel() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    clearLoading();
                                }
                            });
                        }
                    });
                }
            }
        });
        return button;
    }

    /**
     * Starts a solo endless game. On iOS the in-game asset groups are requested explicitly first.
     * The loading UI then replaces the current screen, and its callback drives the rest.
     */
    private void startEndlessGameAfterLoadingAssets() {

    	if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME);
            AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME_CHARACTERS);
    	}
    	
        LoadUI.LoadCallback loadCallback = new LoadUI.LoadCallback() {

            @Override
            public void onComplete() {
                // When loading finishes, a static loading screen at full progress stays visible
                // while the game is created.
                LoadUI.getInstance().setFakeStaticLoading();
                UIManager.getInstance().setGameUI(LoadUI.getInstance());
                LoadUI.getInstance().setProgress(1f);

                // The executor task only posts back to the render thread. Game creation therefore
                // runs in a later frame, after LoadUI has been set.
                Executor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Uses maximum goals for all four values, then marks the freshly
                                // created game as endless.
                                StartSoloGameService.getInstance().createGame(getMaxGoals());
                                Game.getInstance().setEndless();
                            }

                        });
                    }
                });
            }
        };
        UIManager.getInstance().setLoadingClearCurrentUI(loadCallback);
    }

    /**
     * Returns a new map each call, with HAPPINESS, HEALTH, CAREER and WEALTH all set to 1.0.
     */
    private Map<GameValue.ValueType, Float> getMaxGoals() {
        Map<GameValue.ValueType, Float> goalValues = new HashMap<GameValue.ValueType, Float>();
        goalValues.put(GameValue.ValueType.HAPPINESS, 1.0f);
        goalValues.put(GameValue.ValueType.HEALTH, 1.0f);
        goalValues.put(GameValue.ValueType.CAREER, 1.0f);
        goalValues.put(GameValue.ValueType.WEALTH, 1.0f);
        return goalValues;
    }

    /**
     * Recomputes the box from the table's preferred height. With no friends 30 is added: a
     * preferred height of 300 gives a group height of 330, Y 23 and a list pane Y of 330 - 345 -
     * 18 = -33. The middle piece fills the height left between the bottom and top pieces plus 2 ×
     * 3 overlap.
     */
    private void updateContentGroupUI() {
        List<OpponentProfileDTO> friends = FriendsRegister.getInstance().getFriendsPlayedAgainst();
        updateFriendsTable(friends);
        float extraHeight = friends.isEmpty() ? 30 : 0;
        contentGroup.setHeight(contentTable.getPrefHeight() + extraHeight);
        contentGroup.setY(contentGroupTop - contentGroup.getHeight());
        boxMiddle.setHeight(contentGroup.getHeight() - boxBottom.getHeight() - boxTop.getHeight() + 2 * overlap);
        boxTop.setY(boxMiddle.getTop() - overlap);
        listPane.setY(contentGroup.getHeight() - listPane.getHeight() - 18);
        // The promo label sits 20 above the box's top, at Y 373, aligned with the box's left edge.
        invitePromoLabel.setPosition(contentGroup.getX(), contentGroup.getTop() + 20);
    }

    /**
     * Reverses the passed list in place, then replaces every row. The "friends" heading and the
     * buttons appear only when the list is non-empty; otherwise friendsTable stays empty.
     */
    private void updateFriendsTable(List<OpponentProfileDTO> friends) {
        Collections.reverse(friends);
        friendsTable.clear();
        if (!friends.isEmpty()) {
            Label friendsLabel = new Label(I18N.get("ui.friends"), SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_26_bold", Label.LabelStyle.class));
            friendsLabel.setColor(Colors.FONT_COLOR_1);
            friendsTable.add(friendsLabel).left().padLeft(17);
            friendsTable.row();
            for (final OpponentProfileDTO friend : friends) {
                Button FriendButton = getFriendButton(friend);
                friendsTable.add(FriendButton).padBottom(buttonBottomPad).row();
            }
        }
    }

    private Button getFindFriendButton() {
        Button button = getButton(AssetUtil.getInstance().getImage(atlasPath, "1"), I18N.get("ui.find.user"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A submitted name starts searchUser. The dialog caps input at the shared username
                // maximum length.
                TextInput.InputCallback searchCallback = new TextInput.InputCallback() {
                    @Override
                    public void onSubmit(String text) {
                        searchUser(text);
                    }
                };

                TextInput.getSimpleInput(I18N.get("ui.find.user"), "", searchCallback, SharedConstants.USERNAME_MAX_LENGTH);
            }
        });
        return button;
    }

    /**
     * Shared layout for the option buttons: the normal and pressed regions from the new-game
     * atlas, the icon padded 28 from the left, and the label 24 to its right, all in one row.
     */
    private Button getButton(Actor image, String text) {
        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
        Button button = ImageButton2.getButton(atlas.findRegion("button normal"), atlas.findRegion("button pressed"));
        button.left().add(image).padLeft(28).padBottom(3);

        Label label = new Label(text, SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_33_bold_outline", Label.LabelStyle.class));
        button.add(label).padLeft(24);
        button.row();
        return button;
    }

    private Button getContactsButton() {
        // The label text comes from the contacts service, not from I18N, unlike the other options.
        Button button = getButton(AssetUtil.getInstance().getImage(atlasPath, "3"), BaseContactsService.getInstance().getShareButtonText());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseContactsService.getInstance().shareGame();
            }
        });
        return button;
    }

    /**
     * Asks the server for a random opponent with input disabled. NO_RANDOM_GAME shows an info
     * message whose close opens the net goals screen against a placeholder opponent.
     * FOUND_RANDOM_GAME shows an invite for the returned game. Any other response type only clears
     * the loading state.
     */
    private Button getRandomOpponentButton() {
        Button button = getButton(AssetUtil.getInstance().getImage(atlasPath, "dice"), I18N.get("ui.random.opponent"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                setLoadingDisableInput();
                FindRandomGameDTO dto = new FindRandomGameDTO();
                NetResponseCallback<FindRandomGameResponseDTO> callback = new FailHandlingNetResponseCallback<FindRandomGameResponseDTO>() {
                    @Override
                    public void onResponse(final FindRandomGameResponseDTO response) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                clearLoading();
                                if (response.getResponseType() == FindRandomGameResponseDTO.ResponseType.NO_RANDOM_GAME) {
                                    InfoMessage noRandomInfo = new InfoMessage(I18N.get("mainmenu_msg.game.random.no.opp"), false);
                                    ButtonCallback callback = new CloseMessageCallback(noRandomInfo.getUI(), noRandomInfo) {
                                        @Override
                                        public void onClose() {
                                            NetGameGoalsUI netUI = NetGameGoalsUI.getInstance();
                                            OpponentProfileDTO profile = getRandomOpponentProfile();
                                            netUI.setOpponentProfile(profile);
                                            netUI.setFacebookInvite(false);
                                            netUI.resetSliders();
                                            UIManager.getInstance().setGameUI(netUI);
                                        }
                                    };
                                    noRandomInfo.setOkCallback(callback);
                                    Messages.getInstance().addMessage(noRandomInfo);
                                    Messages.getInstance().showNextMessage();
                                } else if (response.getResponseType() == FindRandomGameResponseDTO.ResponseType.FOUND_RANDOM_GAME) {
                                    GameDTO game = NetGameService.getInstance().toGameDTO(response.getGame());
                                    // A game that fails conversion or validation is dropped
                                    // silently; loading was already cleared above.
                                    if (game != null && NetGameDTOValidatorFilter.getInstance().keep(game)) {
                                        UserDTO user = response.getFoundUser();
                                        OpponentProfileDTO opponentProfile = new OpponentProfileDTO(user);
                                        // The found user is added to the friends register before
                                        // the game is processed, so they stay listed even if the
                                        // steps below throw.
                                        FriendsRegister.getInstance().add(opponentProfile);
                                        // Marks the local player in the game and persists it
                                        // before building the invite. Any exception on the way is
                                        // sent to the crash report with the game id, and no invite
                                        // is shown.
                                        try {
                                            NetGameService.getInstance().setSelfInGame(game);
                                            GamePersist.getInstance().persist(game);
                                            PlayerDTO opponent = PlayerService.getInstance().getOpponent(game.getPlayers());
                                            Actor avatar = AvatarService.getInstance().getLargeAvatar(opponent.getProfile().getAvatarDTO());
                                            InviteMessage inviteMessage = new InviteMessage(game, avatar, opponent.getProfile(), game.getGoals(),
                                                    true);
                                            Messages.getInstance().addMessage(inviteMessage);
                                            Messages.getInstance().showNextMessage();
                                        } catch (Exception e) {
                                            BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad GameDTO? id:" + game.getGameID());
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(JsonClientException exception) {
                        clearLoading();
                        super.onFail(exception);
                    }
                };

                JsonClient.getInstance().sendPost(dto, "/success/game/findRandom.json", callback, FindRandomGameResponseDTO.class);
            }
        });
        return button;
    }

    /**
     * A placeholder opponent with the unknown id, a localized display name and the male flag set,
     * used when no random opponent was found.
     */
    private OpponentProfileDTO getRandomOpponentProfile() {
        OpponentProfileDTO profile = new OpponentProfileDTO();
        profile.setId(ProfileService.UNKNOWN_ID);
        profile.setUsername(I18N.get("ui.random.opponent.name"));
        profile.setMale(true);
        return profile;
    }

    private Button getSoloGameButton() {
        Button button = getButton(AssetUtil.getInstance().getImage(atlasPath, "joystick"), I18N.get("ui.solo.game"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The left button leads to solo play with goals and the right one to an endless
                // game. The message goes to the front of the queue so it appears next.
                ChoiceMessage choiceMessage = new ChoiceMessage(I18N.get("mainmenu_msg.endless.game.msg"), I18N.get("mainmenu_msg.endless.game.goals"),
                        I18N.get("mainmenu_msg.endless.game.endless"), true);
                ButtonCallback leftButtonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
                    @Override
                    public void onClose() {
                        SoloGameGoalsUI.getInstance().resetSliders();
                        UIManager.getInstance().setGameUI(SoloGameGoalsUI.getInstance());
                    }
                };
                choiceMessage.setLeftButtonCallback(leftButtonCB);
                ButtonCallback rightButtonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
                    @Override
                    public void onClose() {
                        startEndlessGameAfterLoadingAssets();
                    }
                };
                choiceMessage.setRightButtonCallback(rightButtonCB);
                Messages.getInstance().addMessageFirst(choiceMessage);
                Messages.getInstance().showNextMessage();
            }
        });
        return button;
    }

    /**
     * Reuses the stored profile when this Facebook id is already a known friend. Otherwise it
     * builds a placeholder with the unknown id, the truncated display name, the Facebook id and
     * the male flag.
     */
    private OpponentProfileDTO getOpponentProfileFromFBData(String facebookId, String displayName) {
        OpponentProfileDTO profile = FriendsRegister.getInstance().getFriendByFacebookId(facebookId);
        if (profile == null) {
            profile = new OpponentProfileDTO();
            profile.setId(ProfileService.UNKNOWN_ID);
            profile.setUsername(displayName);
            profile.setFacebookId(facebookId);
            profile.setMale(true);
        }
        return profile;
    }

    /**
     * An empty search does nothing. Searching for one's own username is answered locally without a
     * request. Input is never disabled here; only the spinner shows while the request is pending.
     */
    private void searchUser(String searchText) {
        if (searchText.length() == 0) {
            return;
        }
        showSpinner();
        String selfUsername = LocalProfileService.getLocalProfile().getUsername();
        
        // A case-sensitive comparison, so a differently cased own name is still sent to the
        // server.
        if (selfUsername.equals(searchText)) {
            hideSpinner();
            Messages.getInstance().addMessage(new InfoMessage(I18N.get("mainmenu_msg.search.user.self"), false));
            Messages.getInstance().showNextMessage();
        } else{

            SearchUserDTO searchUserDTO = new SearchUserDTO();
            searchUserDTO.setUsername(searchText);

            NetResponseCallback<SearchUserResponseDTO> callback = new FailHandlingNetResponseCallback<SearchUserResponseDTO>() {
                @Override
                public void onResponse(final SearchUserResponseDTO searchResponse) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            handleResponse(searchResponse);
                        }

                    });
                }

                @Override
                public void onFail(JsonClientException e) {
                    // Hides the spinner before the superclass handles the failure.
                    hideSpinner();
                    super.onFail(e);
                }
            };
            JsonClient.getInstance().sendPost(searchUserDTO, "/success/user/search.json", callback, SearchUserResponseDTO.class);
        }
    }

    /**
     * The spinner is hidden whatever the outcome. The result is acted on only while this screen is
     * still showing, so a reply that arrives after the user navigated away changes nothing.
     * Response types other than MATCH and NO_MATCH are ignored.
     */
    private void handleResponse(final SearchUserResponseDTO searchResponse) {
        hideSpinner();
        if (UIManager.getInstance().isShowing(this)) {
            if (searchResponse.getResponseType() == SearchUserResponseDTO.ResponseType.MATCH) {
                UserDTO user = searchResponse.getUserDTO();
                // The found-user screen is a shared singleton, so the user is set on it just
                // before it is shown.
                foundUserUI.setFoundUser(user);
                UIManager.getInstance().setGameUI(foundUserUI);
            } else if (searchResponse.getResponseType() == SearchUserResponseDTO.ResponseType.NO_MATCH) {
                Messages.getInstance().addMessage(new InfoMessage(I18N.get("mainmenu_msg.search.user.no.match"), false));
                Messages.getInstance().showNextMessage();
            }
        }
    }

    private void hideSpinner() {
        spinner.setVisible(false);
        Renderer.getInstance().setDirty();
    }

    private void showSpinner() {
        spinner.setVisible(true);
        Renderer.getInstance().setDirty();
    }

    /**
     * Pairs with clearLoading. Input is disabled through Main but re-enabled through
     * MainMenuService, and the back button is disabled separately so it stays inactive too.
     */
    private void setLoadingDisableInput() {
        showSpinner();
        Main.disableInput();
        backButton.setDisabled(true);
    }

    private void clearLoading() {
        hideSpinner();
        MainMenuService.getInstance().enableInput();
        backButton.setDisabled(false);
    }

    /**
     * Builds a yellow button with the friend's avatar and name. A delete cross is added only when
     * no stored net game against this friend is still running for the local player. Clicking the
     * button opens the net goals screen against this friend, with the Facebook invite flag
     * cleared.
     */
    private Button getFriendButton(final OpponentProfileDTO friend) {

        Actor avatar = AvatarService.getInstance().getAvatar(friend);
        TextureAtlas atlas = AssetUtil.get(commonAtlasPath, TextureAtlas.class);
        Button button = ImageButton2.getButton(atlas.findRegion("yellow button up"), atlas.findRegion("yellow button down"));
        button.left().add(avatar).padLeft(23);

        Label label = new Label(friend.getUsername(), SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_33_bold_outline", Label.LabelStyle.class));
        button.add(label).padLeft(15);
        final Long selfId = LocalProfileService.getLocalProfile().getId();
        GameDTO activeGameAgainstFriend = Lists.find(GamePersist.getInstance().getNetGames(), new Filter<GameDTO>() {
            @Override
            public boolean keep(GameDTO item) {
                // A game is kept when its opponent's id equals the friend's id and it has not
                // ended for the local player. For example, an unfinished game against friend id 7
                // is found, and friend 7 gets no delete button.
                return item.getOpponent(selfId).getProfile().getId().equals(friend.getId()) ? !item.isEndedForSelf(selfId) : false;
            }
        });
        // Friends with a running game cannot be removed
        if (activeGameAgainstFriend == null) {
            // expand().right() pushes the cross to the button's right edge, 10 from the border.
            button.add(getDeleteFriendButton(friend)).padRight(10).expand().right();
        }
        button.row();
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                NetGameGoalsUI.getInstance().setOpponentProfile(friend);
                NetGameGoalsUI.getInstance().setFacebookInvite(false);
                GoalsUI ui = NetGameGoalsUI.getInstance();
                ui.resetSliders();
                UIManager.getInstance().setGameUI(ui);
            }
        });
        return button;
    }

    /**
     * The cross sits inside the friend button, so presses on it would otherwise also reach the
     * friend button's ClickListener and open the goals screen.
     */
    private Button getDeleteFriendButton(final OpponentProfileDTO friend) {
        TextureAtlas atlas = AssetUtil.get(commonAtlasPath, TextureAtlas.class);
        Button cancelButton = ImageButton2.getButton(atlas.findRegion("x_normal"), atlas.findRegion("x_over"));
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showConfirmDeleteFriend(friend);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops the touch-down from bubbling to the parent actors, so the enclosing friend
                // button never registers the press and its clicked does not fire.
                event.setBubbles(false);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        return cancelButton;
    }

    /**
     * Only the left "yes" button gets a callback here: it deletes the friend by id and rebuilds
     * the list. The confirmation goes to the front of the message queue.
     */
    private void showConfirmDeleteFriend(final OpponentProfileDTO friend) {
        ChoiceMessage choiceMessage = new ChoiceMessage(I18N.getWithParams("mainmenu_msg.confirm.remove.friend", friend.getUsername()),
                I18N.get("mainmenu_msg.yes"), I18N.get("mainmenu_msg.no"), false);
        ButtonCallback leftbuttonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
            @Override
            public void onClose() {
                FriendsRegister.getInstance().delete(friend.getId());
                updateContentGroupUI();
            }
        };
        choiceMessage.setLeftButtonCallback(leftbuttonCB);
        Messages.getInstance().addMessageFirst(choiceMessage);
        Messages.getInstance().showNextMessage();
    }

    @Override
    public void onFriendsUpdated() {
        updateContentGroupUI();
    }
}
