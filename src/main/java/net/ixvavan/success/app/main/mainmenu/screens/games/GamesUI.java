/*
 * The main-menu games screen is a single scene2d screen. It lists the local player's games inside
 * a scrollable box, with a header row of avatar, credits, settings and refresh controls, plus
 * new-game and how-to-play buttons. init must run once before onShow, which throws otherwise.
 * updateBoxUI rebuilds the list from GamePersist on show, on resume and on onGamesUpdated while
 * the screen is showing. A game row resumes its game through LoadUI only when it is the player's
 * turn. Cancelling a computer or solo game deletes it locally; other games are cancelled through
 * NetGameService with input disabled until the reply.
 */
package net.ixvavan.success.app.main.mainmenu.screens.games;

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
import java.util.List;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.game.GameService;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.GameResult;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.mainmenu.dialog.lightbox.CreditsLightbox;
import net.ixvavan.success.app.main.mainmenu.dialog.lightbox.SettingsLightbox;
import net.ixvavan.success.app.main.mainmenu.dialog.message.ChoiceMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Message;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.dialog.message.button.CloseMessageCallback;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuService;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.demo.StartDemoGameService;
import net.ixvavan.success.app.main.mainmenu.ui.Animations;
import net.ixvavan.success.app.main.net.game.GameUpdateListener;
import net.ixvavan.success.app.main.net.game.NetGameService;
import net.ixvavan.success.app.main.net.game.NetGameSynchronizeService;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.PlayerService;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.screens.load.LoadUI;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.ui.components.OverscrollPullPane;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.ui.dialog.lightbox.ChatUI;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.CalendarUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.StringUtil;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Lists;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;
import net.ixvavan.success.dto.ValidResponseDTO;

/**
 * As a GameUpdateListener, it refreshes the list from persisted games when notified, but only
 * while this screen is the one showing.
 */
public class GamesUI extends MainMenuUI implements GameUpdateListener {

    public static GamesUI instance;
    /**
     * Creates the single screen lazily, since the constructor is private; synchronized so two
     * first calls cannot create two instances. Callers must still call init before the screen is
     * shown.
     */
    public static synchronized GamesUI getInstance() {
        if (instance == null) {
            instance = new GamesUI();
        }
        return instance;
    }

    /**
     * Pixels by which each box slice is pushed into the slice above it in updateBoxUI, so adjacent
     * images share a 3-pixel band.
     */
    private final float overlap = 3f;

    /**
     * Holds one padded row per listed game; cleared and refilled by updateGamesTable.
     */
    private Table gamesTable;
    private ScrollPane gamesPane;
    private Group boxGroup;
    /**
     * The three box slices are laid out again by updateBoxUI; only the top slice has a fixed
     * position, set in getBoxGroup.
     */
    private Image boxTop;
    private Image boxMiddle;
    private Image boxBottom;
    private String atlasPath = "data/images/menu/games/games.atlas";
    private String commonAtlasPath = "data/images/menu/common/menu_common32.atlas";
    /**
     * The spinner and refreshButton occupy the same spot; setLoading and setLoadingComplete show
     * exactly one of them.
     */
    private Actor spinner;
    private Button refreshButton;
    private float gameButtonPadding = 8f;
    /**
     * Pull distance handed to OverscrollPullPane; past it, releasing triggers a manual sync.
     */
    private float overscrollPullLimit = -30;
    private Label reloadLabel;

    private GamesUI() {
    }

    /**
     * Guards init so repeated calls do nothing; onShow relies on it to detect a screen that was
     * never built.
     */
    private boolean inited;
    /**
     * Order matters here: the box group is built before the controls group, because the controls
     * are placed at the box's final left edge and top.
     */
    public void init(){
        if (!inited) {
            // Fetched first because getControlsGroup positions the spinner over the refresh button
            // and adds it to its group.
            spinner = Animations.getInstance().getSmallSpinner();
            //Create logo
            Image logo = AssetUtil.getInstance().getImage(atlasPath, "logo");
            addActor(logo);
            UIUtil.centerActor(logo, true, false);
            logo.setY(335f);

            boxGroup = getBoxGroup();
            // Safe to call only after getBoxGroup, which creates the box slices and the games
            // table this method fills and resizes.
            updateBoxUI();
            UIUtil.centerActor(boxGroup, true, false);
            addActor(boxGroup);

            Group controlsGroup = getControlsGroup();
            addActor(controlsGroup);
            // Runs after centering the box, so getX and getTop give its final position and the
            // header sits on the box's top edge.
            controlsGroup.setPosition(boxGroup.getX(), boxGroup.getTop());

            Button howToPlayButton = getHowToPlayButton();
            addActor(howToPlayButton);
            howToPlayButton.setPosition(722f, 19f);

            inited = true;
        }
    }

    /**
     * Header row: avatar at x 15, a logged-in label, then the button cluster. Because
     * refreshButton is assigned here, setLoadingComplete at the end finds both refreshButton and
     * the spinner set, and starts the header in the not-loading state.
     */
    private Group getControlsGroup() {
        Group group = new Group();

        LocalProfileDTO localProfile = LocalProfileService.getLocalProfile();
        Actor avtar = AvatarService.getInstance().getAvatar(localProfile);
        avtar.setPosition(15f, 0);
        group.addActor(avtar);

        Label loggedInLabel = new Label(I18N.getWithParams("ui.logged.in", localProfile.getUsername()), SkinUtil.getInstance().SKIN , "okpMIC_32-bd_17_outline");
        loggedInLabel.setPosition(85f, 12f);
        group.addActor(loggedInLabel);

        refreshButton = getRefreshButton();
        group.addActor(refreshButton);

        Button credButton = getCreditsButton();
        group.addActor(credButton);


        // Non-iOS: credits at 240, settings 6 px to its right, refresh flush after settings. iOS
        // has no settings button, so credits moves to 288 and refresh follows it directly.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            credButton.setPosition(240f, 0);
            Button settingsButton = getSettingsButton();
            group.addActor(settingsButton);
            settingsButton.setPosition(credButton.getRight() + 6,  credButton.getY());
            refreshButton.setPosition(settingsButton.getRight(),  settingsButton.getY());

        } else {
            credButton.setPosition(288f, 0);
            refreshButton.setPosition(credButton.getRight(),  credButton.getY());
        }

        // Offset of 7,10 places the spinner over the refresh button, which it replaces while
        // loading.
        spinner.setPosition(refreshButton.getX() + 7, refreshButton.getY()+10);
        group.addActor(spinner);
        setLoadingComplete();

        return group;
    }

    /**
     * Builds a vertical-only pane of fixed height 214 that doubles as pull-to-refresh. The
     * listener toggles reloadLabel as the pull crosses the limit, and a release past it starts the
     * same manualSync as the refresh button.
     */
    private ScrollPane getGamesPane(Table gamesTable, float width) {
        // A fresh style has no background, so actors drawn behind the pane, such as reloadLabel,
        // show through it.
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        OverscrollPullPane.PullListener pullListener = new OverscrollPullPane.PullListener() {
            @Override
            public void onPullRelease() {
                NetGameSynchronizeService.getInstance().manualSync();
            }

            @Override
            public void onOverScrolling() {
                reloadLabel.setVisible(true);
            }

            @Override
            public void onNotOverscrolling() {
                reloadLabel.setVisible(false);
            }
        };
        ScrollPane pane = new OverscrollPullPane(gamesTable, scrollPaneStyle, pullListener, overscrollPullLimit);
        pane.setScrollingDisabled(true, false);
        pane.setFadeScrollBars(false);
        pane.setFlickScroll(true);
        // Vertical overscroll is what lets the table be pulled past its top, which the pull
        // listener depends on.
        pane.setOverscroll(false, true);
        pane.setScrollbarsOnTop(false);
        pane.setSize(width, 214f);
        // Forcing vertical scroll keeps the pane draggable even when the rows are shorter than
        // 214, so pull-to-refresh still works with few or no games.
        pane.setForceScroll(false, true);

        return pane;
    }



    //#####################################
    // Return what UI
    //#####################################
    @Override
    public GameUI.UIType getUIType() {
        return GameUI.UIType.MAIN_MENU_GAMES;
    }


    /**
     * Messages are queued before super.onShow and shown after it. The list is rebuilt only after
     * ended local games are deleted, and the scroll is reset last, once the table has its new
     * content.
     */
    @Override
    public void onShow(boolean sameNonLoadUI) {

        if (!inited) {
            throw new RuntimeException("GamesUI not inited");
        }

        //If the tutorial message hasn't been shown yet, add it
        if (!LocalProfileService.getLocalProfile().isTutorialMsgShown()) {
            Messages.getInstance().addMessage(getTutorialMsg());
        }
        if (LocalProfileService.getLocalProfile().isFirstTutorialInProgress()) {
            Messages.getInstance().addMessage(getResumeTutorialMsg());
        }


        super.onShow(sameNonLoadUI);

        Messages.getInstance().showNextMessage();

        // Deleting ended local games runs before updateBoxUI so the rebuilt table reads the pruned
        // store.
        GamesService.getInstance().deleteEndedLocalGames();

        updateBoxUI();

        NetGameSynchronizeService.getInstance().syncIfOverTimeLimit();

        //Reset scroll
        gamesPane.validate();
        gamesPane.setScrollPercentY(0);
        gamesPane.updateVisualScroll();

        //Unload avatar atlas
        AssetUtil.getInstance().unLoadPermanently("data/images/menu/avatar/avatar.atlas");

    }

    /**
     * Rebuilds the list on resume, so rows and turn timers match the persisted games and the
     * current time.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBoxUI();
    }


    //#####################################
    // Games box
    //#####################################
    private Group getBoxGroup() {

        boxTop = AssetUtil.getInstance().getNewImage(commonAtlasPath, "box top");
        boxMiddle = AssetUtil.getInstance().getNewImage(commonAtlasPath, "box middle part");
        boxBottom = AssetUtil.getInstance().getNewImage(commonAtlasPath, "box bottom");

        Group group = new Group();
        group.addActor(boxTop);
        boxTop.setY(224);
        group.addActor(boxMiddle);
        group.addActor(boxBottom);
        group.setSize(boxTop.getWidth(), 267);

        Button newGameButton = getNewGameButton();
        group.addActor(newGameButton);
        UIUtil.centerActorOnParent(newGameButton, true, false);
        // At y 218 the new-game button sits across the top slice, just above the games pane.
        newGameButton.setY(218f);

        gamesTable = new Table();
        gamesTable.align(Align.top);

        gamesPane = getGamesPane(gamesTable, boxTop.getWidth());

        reloadLabel = new Label(I18N.get("ui.release.refresh.games"), SkinUtil.getInstance().SKIN.get("okpMIC_32-md_17", Label.LabelStyle.class));
        reloadLabel.setColor(Colors.FONT_COLOR_1);
        // Added before gamesPane, so scene2d draws it underneath. At y 185 it lies inside the
        // pane's area and is revealed when rows are pulled down.
        group.addActor(reloadLabel);
        UIUtil.centerActorOnParent(reloadLabel, true, false);
        reloadLabel.setY(185f);
        reloadLabel.setVisible(false);

        group.addActor(gamesPane);

        return group;
    }

    /**
     * Reads every persisted game, keeps the ones to list, sorts them with GamesComparator for this
     * player, rebuilds the rows and then fits the box to whether any rows exist. Ends by asking
     * the Renderer to redraw.
     */
    public void updateBoxUI() {


        List<GameDTO> games = GamePersist.getInstance().getGames();

        // Captured as final for the anonymous filter below; compared with equals because it is a
        // boxed Long.
        final Long selfId = LocalProfileService.getLocalProfile().getId();

        games = Lists.filter(games, new Filter<GameDTO>() {
                    @Override
                    public boolean keep(GameDTO game) {

                        // A game is kept only if it has started or this player created it, and it
                        // has not ended for this player. So an unstarted game created by someone
                        // else is hidden, while one created here stays listed as waiting.
                        boolean isNotAnInviteForMe = (game.isStarted() || selfId.equals(game.getCreatorId()))
                                && !game.isEndedForSelf(selfId);

                        return isNotAnInviteForMe;
                    }
                }
        );


        Collections.sort(games, new GamesComparator(selfId));


        updateGamesTable(games);

        // Example with no games: the middle slice is 103 high at y 224 - 103 + 3 = 124, and the
        // bottom slice sits just below, overlapping it by 3. With games, the middle slice runs
        // from y 0 up to 227, overlapping the top slice by 3, and the bottom slice is hidden.
        if (games.isEmpty()) {
            //Short middle with the bottom box below it
            boxMiddle.setHeight(103f);
            boxMiddle.setY(boxTop.getY() - boxMiddle.getHeight() + overlap);
            boxBottom.setY(boxMiddle.getY() - boxBottom.getHeight() + overlap);

            boxBottom.setVisible(true);

        } else {
            //Stretch middle down to the bottom, and hide the bottom box.
            boxMiddle.setHeight(boxTop.getY() + overlap);
            boxMiddle.setY(0);

            boxBottom.setVisible(false);
        }

        Renderer.getInstance().setDirty();
    }

    /**
     * Each game gets its own try, so one record that fails to build a row is reported with its id
     * and skipped, and the other rows still appear.
     */
    private void updateGamesTable(List<GameDTO> games) {
        gamesTable.clear();

        for (GameDTO game : games) {
            try {
                Button gameButton = getGameButton(game);
                // Each row is followed by an 8-pixel gap and starts a new table row.
                gamesTable.add(gameButton).padBottom(gameButtonPadding).row();
            } catch (Exception e) {
                BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad GameDTO? id:" + game.getGameID());
            }
        }

    }



    /**
     * Opens NewGameUI; this button lives in the box group, not the header.
     */
    private Button getNewGameButton() {

        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);

        Button button = ImageButton2.getButton(atlas.findRegion("new game button"), atlas.findRegion("new game pressed"));
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                UIManager.getInstance().setGameUI(NewGameUI.getInstance());
            }
        });

        return button;
    }












    /**
     * A row is avatar, opponent text, then cancel and chat controls pushed to the right edge. The
     * opponent comes from PlayerService.getOpponent; any exception while building the row is
     * caught by updateGamesTable.
     */
    private Button getGameButton(final GameDTO game) {
        PlayerDTO opponent = PlayerService.getInstance().getOpponent(game.getPlayers());

        //Avatar
        Group avatarGroup = new Group();
        Actor avatar = AvatarService.getInstance().getAvatar(opponent.getProfile());
        avatarGroup.addActor(avatar);
        // Wrapping the avatar in a group sized to it gives the table cell the avatar's dimensions.
        avatarGroup.setSize(avatar.getWidth(), avatar.getHeight());

        Button gameButton = getGameButtonUI(game);

        gameButton.left();
        gameButton.add(avatarGroup).padLeft(15f);

        Table opponentTable = getOpponentTable(game);

        gameButton.add(opponentTable).padLeft(15f);

        Group controlsGroup = getGameControlsGroup(game);
        gameButton.add(controlsGroup).padRight(10f).expand().right();

        gameButton.row();

        gameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Non-clickable rows still receive clicks but ignore them; getGameButtonUI already
                // draws them with the disabled image.
                if (gameButtonClickable(game)) {

                    // On iOS the in-game asset groups are queued here before the loading
                    // transition.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME);
                        AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME_CHARACTERS);
                    }

                    LoadUI.LoadCallback loadCallback = new LoadUI.LoadCallback() {
                        @Override
                        public void onComplete() {

                            // The load screen is shown at full progress before resumeGame, so it
                            // stays up while the game starts.
                            LoadUI.getInstance().setFakeStaticLoading();
                            UIManager.getInstance().setGameUI(LoadUI.getInstance());
                            LoadUI.getInstance().setProgress(1f);

                            Game.getInstance().resumeGame(game);
                        }
                    };

                    UIManager.getInstance().setLoadingClearCurrentUI(loadCallback);
                }
            }
        });

        return gameButton;
    }




    /**
     * The cancel button is always present. The chat button is added above it at y 39 only for
     * started, unfinished games against another human that are not solo. The group's fixed 39×78
     * size keeps the row layout the same either way.
     */
    private Group getGameControlsGroup(final GameDTO game) {
        Group group = new Group();

        TextureAtlas commonAtlas = AssetUtil.get(commonAtlasPath, TextureAtlas.class);
        Button cancelButton = ImageButton2.getButton(commonAtlas.findRegion("x_normal"), commonAtlas.findRegion("x_over"));


        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showConfirmCancel(game);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops the touch from bubbling to the enclosing row button, so pressing the
                // cancel icon does not also press or open the game.
                event.setBubbles(false);

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        group.addActor(cancelButton);

        if (!game.isAgainstComputer() && game.isStarted() && !game.isFinished() && !game.isSolo()) {
            TextureAtlas gamesAtlas = AssetUtil.get(atlasPath, TextureAtlas.class);
            Button chatButton = ImageButton2.getButton(gamesAtlas.findRegion("talk icon_normal"), gamesAtlas.findRegion("talk icon_pressed"));
            chatButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    ChatUI chatUI = ChatUI.getInstance();
                    // The chat screen receives the game and this screen before it is made current.
                    chatUI.setGameData(game, GamesUI.this);
                    UIManager.getInstance().setGameUI(chatUI);

                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.setBubbles(false);

                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            group.addActor(chatButton);
            chatButton.setY(39);
        }

        group.setSize(39f, 78f);
        return group;
    }

    /**
     * Puts the confirmation at the front of the queue and shows it, ahead of any messages already
     * waiting. Only the left, "yes", button gets a callback here.
     */
    private void showConfirmCancel(GameDTO game) {
        ChoiceMessage choiceMessage = new ChoiceMessage(I18N.get("mainmenu_msg.confirm.cancel"), I18N.get("mainmenu_msg.yes"), I18N.get("mainmenu_msg.no"), false);
        ButtonCallback cancelGameCallback = getCancelGameCallback(choiceMessage, game);
        choiceMessage.setLeftButtonCallback(cancelGameCallback);

        Messages.getInstance().addMessageFirst(choiceMessage);
        Messages.getInstance().showNextMessage();
    }


    /**
     * Computer and solo games are deleted from local storage when the dialog closes, then the list
     * is rebuilt. Other games are cancelled over the network: the dialog shows loading and input
     * is disabled until a response or failure arrives.
     */
    private ButtonCallback getCancelGameCallback(final ChoiceMessage choiceMessage, final GameDTO game) {

        if (game.isAgainstComputer() || game.isSolo()) {
            return new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
                @Override
                public void onClose() {
                    GamePersist.getInstance().delete(game.getGameID());
                    GamesUI.this.updateBoxUI();
                }
            };
        }


        ButtonCallback buttonCallback = new ButtonCallback() {
            @Override
            public boolean onClick() {

                choiceMessage.getUI().setLoading();

                Main.disableInput();


                NetResponseCallback<ValidResponseDTO> callback = new NetResponseCallback<ValidResponseDTO>() {

                    // On success the list is rebuilt from persisted games before input returns and
                    // the dialog closes.
                    @Override
                    public void onResponse(ValidResponseDTO returnObject) {
                        GamesUI.this.updateBoxUI();
                        MainMenuService.getInstance().enableInput();
                        removeDialog();
                    }

                    // On failure input is restored and the dialog is removed, but the list is left
                    // as it was.
                    @Override
                    public void onFail(JsonClientException exception) {
                        MainMenuService.getInstance().enableInput();
                        removeDialog();
                    }

                    // Removes the dialog actor and its queue entry, then advances the queue so any
                    // waiting message appears.
                    private void removeDialog() {
                        choiceMessage.getUI().remove();
                        Messages.getInstance().removeMessage(choiceMessage);
                        Messages.getInstance().showNextMessage();

                    }
                };

                NetGameService.cancelGame(game, callback);


                return true;
            }
        };


        return buttonCallback;
    }

    /**
     * Clickable rows get yellow up and down images. Others use the disabled image for both states,
     * so pressing them shows no change.
     */
    private Button getGameButtonUI(GameDTO game) {
        TextureAtlas atlas = AssetUtil.get(commonAtlasPath, TextureAtlas.class);

        Button button;

        if (gameButtonClickable(game)) {
            button  = ImageButton2.getButton(atlas.findRegion("yellow button up"), atlas.findRegion("yellow button down"));

        } else {
            button  = ImageButton2.getButton(atlas.findRegion("yellow button disabled"), atlas.findRegion("yellow button disabled"));
        }

        return button;
    }


    /**
     * A row opens its game only when it is the player's turn, the game has started and it has not
     * ended for this player.
     */
    private boolean gameButtonClickable(GameDTO game) {
        boolean yourTurn = GameService.getInstance().isYourTurn(game);
        Long selfId = LocalProfileService.getLocalProfile().getId();

        return yourTurn && game.isStarted() && !game.isEndedForSelf(selfId);
    }


    /**
     * Three left-aligned lines: top status at height 16, the opponent's name at height 23, then
     * the bottom status.
     */
    private Table getOpponentTable(GameDTO game) {

        Table topTable = new Table();

        Label topStatus = new Label(getTopStatus(game), SkinUtil.getInstance().SKIN.get("okpMIC_32-md_17", Label.LabelStyle.class));
        topStatus.setColor(Colors.FONT_COLOR_1);
        topTable.add(topStatus).height(16).left().row();

        PlayerDTO opponent = PlayerService.getInstance().getOpponent(game.getPlayers());

        Label playerNameLabel = new Label(opponent.getProfile().getUsername(), SkinUtil.getInstance().SKIN .get("okpMIC_32-md_22_outline",  Label.LabelStyle.class));
        topTable.add(playerNameLabel).height(23f).left().row();

        Label bottomStatus = new Label(getBottomStatus(game), SkinUtil.getInstance().SKIN.get("okpMIC_32-md_17", Label.LabelStyle.class));
        bottomStatus.setColor(Colors.FONT_COLOR_1);
        topTable.add(bottomStatus).left().row();

        return topTable;
    }

    /**
     * Checks run in order: solo first, whether endless or not; then unstarted games, shown as
     * waiting; then games ended for this player, shown as tie, won or lost; then an expired
     * opponent turn, shown as won; otherwise whose turn it is.
     */
    private String getTopStatus(GameDTO game) {
        String status;

        if (game.isSolo()) {
            if (game.isEndless()) {
                status = I18N.get("ui.your.turn.solo.endless");
            } else {
                status = I18N.get("ui.your.turn.solo");
            }

        } else if (!game.isStarted()) {
            status = I18N.get("ui.waiting.invite.response.top");

        } else {

            boolean yourTurn = GameService.getInstance().isYourTurn(game);
            // Computed for every started game, although it is read only in the expired-turn
            // branch.
            long hoursLeft = getHoursLeft(game);
            Long selfId = LocalProfileService.getLocalProfile().getId();

            if (game.isEndedForSelf(selfId)) {
                String wlt;

                if (game.getResult().equals(GameResult.TIE)) {
                    wlt = "tie";
                } else {
                    boolean youWon = GameService.getInstance().youWon(game);
                    wlt = youWon ? "won" : "lost";
                }

                // The key is built from the outcome, e.g. a tie gives "ui.game.button.tie".
                status = I18N.get("ui.game.button." + wlt);

            } else if (hoursLeft == 0 && !yourTurn) {
                status = I18N.get("ui.game.button.won");

            } else if (yourTurn) {
                status = I18N.get("ui.your.turn");

            } else {
                status = I18N.get("ui.opponent.turn");
            }
        }

        return status;
    }

    /**
     * Unstarted games show only a waiting line. Otherwise the status is built up from the
     * difficulty for computer games, then the week and, for human opponents, the remaining turn
     * time, all joined with ", ". Games that have ended get at most the difficulty.
     */
    private String getBottomStatus(GameDTO game) {

        String status;

        if (!game.isStarted()) {
            status = I18N.get("ui.waiting.invite.response.bottom");

        } else {

            status = "";

            if (game.isAgainstComputer()) {
                // The key comes from the difficulty enum's name in lower case, so a constant named
                // HARD would read "ui.difficulty.hard".
                status +=  I18N.get("ui.difficulty." + game.getComputerDifficulty().name().toLowerCase());
            }


            if (!game.isEnded()) {

                // Example: stored week 2 with player one to move shows week 3; with the other
                // player to move it shows week 2.
                int weekShowed = game.getWeek();
                if (game.currentPlayerIsOne()) {
                    weekShowed ++;
                }

                // The comma is added only when a difficulty was written first, so human games
                // start directly with the week text.
                if (!StringUtil.isEmpty(status)) {
                    status +=  ", ";
                }
                status +=  I18N.get("ui.week") + " " + Integer.toString(weekShowed);

                if (!game.isAgainstComputer()) {
                    status +=  getTimeText(game);
                }
            }
        }

        return status;
    }

    /**
     * Returns a ", "-prefixed time note or an empty string. 2 to 12 hours left shows hours,
     * exactly 1 hour left switches to minutes, 0 shows time up, and more than 12 hours or a
     * missing start time add nothing.
     */
    private String getTimeText(GameDTO game) {
        String text;

        if (game.getTurnStartTime() == null) {
            text = "";
        } else {
            long turnStartTime = game.getTurnStartTime();

            long hoursLeft = getHoursLeft(game);
            text = "";

            if (hoursLeft <= 12 && hoursLeft > 1) {
                text = ", " + I18N.getWithParams("ui.turn.time.hours", hoursLeft);

            } else if (hoursLeft == 1) {
                // Minutes are 2880 minus the whole minutes since the turn started, floored at 0.
                // For example, 2850 minutes elapsed gives 30 and the plural key; exactly 1 uses
                // the singular key.
                long minutesLeft = Math.max(0, 2880 - CalendarUtil.getTimeAgoWholeMinutes(turnStartTime));

                if (minutesLeft == 1) {
                    text = ", " + I18N.getWithParams("ui.turn.time.minute", minutesLeft);
                } else {
                    text = ", " + I18N.getWithParams("ui.turn.time.minutes", minutesLeft);
                }

            } else if (hoursLeft == 0) {
                text = ", " + I18N.get("ui.turn.time.up");
            }

        }

        return text;
    }

    /**
     * Whole hours since the turn started are subtracted from the shared maximum turn time, and the
     * result is floored at 0. An overdue turn therefore reads as 0 rather than negative, which
     * both status methods treat as time up.
     */
    private long getHoursLeft(GameDTO game) {
        return Math.max(0, SharedConstants.NET_GAME_MAX_TURN_TIME_HOURS - CalendarUtil.getTimeAgoWholeHours(game.getTurnStartTime()));
    }

    private Button getHowToPlayButton() {

        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);

        Button howToPlayButton = ImageButton2.getButton(atlas.findRegion("quest_normal"), atlas.findRegion("quest_pressed"));

        howToPlayButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startHowToPlay();
            }
        });

        return howToPlayButton;
    }

    /**
     * If the first tutorial was never completed, it is marked in progress, so the next onShow
     * offers to resume it. On iOS in-game assets are queued, then the screen switches through the
     * loading transition to the demo game.
     */
    public void startHowToPlay() {
        if (!LocalProfileService.getLocalProfile().isFirstTutorialComplete()) {
            LocalProfileService.getInstance().setFirstTutorialInProgress();
        }

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME);
            AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME_CHARACTERS);
        }

        LoadUI.LoadCallback loadCallback = new LoadUI.LoadCallback() {

            @Override
            public void onComplete() {

                // The task is submitted to the executor and then posted back with
                // Gdx.app.postRunnable, so startDemoGame runs on the application's rendering
                // thread rather than the executor's.
                Executor.getInstance().submit(

                        new Runnable() {
                            @Override
                            public void run() {

                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        StartDemoGameService.getInstance().startDemoGame();

                                    }
                                });
                            }
                        });


                // Shows the load screen at full progress so it covers the gap until the posted
                // demo start runs.
                LoadUI.getInstance().setFakeStaticLoading();
                UIManager.getInstance().setGameUI(LoadUI.getInstance());
                LoadUI.getInstance().setProgress(1f);



            }
        };
        UIManager.getInstance().setLoadingClearCurrentUI(loadCallback);
    }

    /**
     * The passed list is not used; the rows are rebuilt from GamePersist and filtered as usual,
     * and nothing happens while another screen is showing.
     */
    @Override
    public void onGamesUpdated(List<GameDTO> games) {
        if (UIManager.getInstance().isShowing(this)) {
            updateBoxUI();
        }
    }


    /**
     * Does nothing until init has created the spinner and refresh button; otherwise it shows the
     * refresh button and hides the spinner.
     */
    public void setLoadingComplete() {
        if (spinner != null && refreshButton != null) {
            spinner.setVisible(false);
            refreshButton.setVisible(true);
            Renderer.getInstance().setDirty();
        }
    }

    /**
     * Same guard as setLoadingComplete, with the visibility reversed.
     */
    public void setLoading() {
        if (spinner != null && refreshButton != null) {
            spinner.setVisible(true);
            refreshButton.setVisible(false);
            Renderer.getInstance().setDirty();
        }
    }


    // Unless back was handled by the superclass, move the app to the background
    @Override
    public boolean onBack() {
        boolean handled = super.onBack();

        if (!handled) {
            //Its ok, just move to back.
            Main.instance.moveTaskToBack();
        }

        return true;
    }





    private Button getCreditsButton() {
        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);

        Button button = ImageButton2.getButton(atlas.findRegion("info_normal"), atlas.findRegion("info_pressed"));

        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The credits lightbox is added to whichever screen is current, then told to show.
                UIManager.getInstance().getGameUI().addActor(CreditsLightbox.getInstance());
                CreditsLightbox.getInstance().onShow();
            }
        });

        return button;
    }

    private Button getSettingsButton() {

        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);

        Button button = ImageButton2.getButton(atlas.findRegion("settings_normal"), atlas.findRegion("settings_pressed"));

        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The settings lightbox is added to whichever screen is current.
                UIManager.getInstance().getGameUI().addActor(SettingsLightbox.getInstance());

            }
        });

        return button;
    }






    private Button getRefreshButton() {

        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);

        Button button = ImageButton2.getButton(atlas.findRegion("reload_normal"), atlas.findRegion("reload_pressed"));

        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starts the same manual sync as releasing a pull on the games pane.
                NetGameSynchronizeService.getInstance().manualSync();
            }
        });

        return button;
    }





    /**
     * "Yes" marks the prompt shown and starts how-to-play, which marks the tutorial in progress.
     * "No" marks it shown and the first tutorial complete, so neither this prompt nor the resume
     * prompt is offered again.
     */
    private Message getTutorialMsg() {

        ChoiceMessage choiceMessage = new ChoiceMessage(I18N.get("mainmenu_msg.first.play"), I18N.get("mainmenu_msg.yes.excl"), I18N.get("mainmenu_msg.no"), false);

        ButtonCallback leftbuttonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
            @Override
            public void onClose() {
                LocalProfileService.getInstance().setTutorialMsgShown();
                startHowToPlay();
            }
        };
        choiceMessage.setLeftButtonCallback(leftbuttonCB);

        ButtonCallback rightbuttonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
            @Override
            public void onClose() {
                LocalProfileService.getInstance().setTutorialMsgShown();
                LocalProfileService.getInstance().setFirstTutorialComplete();
            }
        };
        choiceMessage.setRightButtonCallback(rightbuttonCB);

        return choiceMessage;
    }


    /**
     * Offered while the first tutorial is in progress: "yes" starts how-to-play again, "no" marks
     * the first tutorial complete.
     */
    private Message getResumeTutorialMsg() {

        ChoiceMessage choiceMessage = new ChoiceMessage(I18N.get("mainmenu_msg.tutorial.resume"), I18N.get("mainmenu_msg.yes"), I18N.get("mainmenu_msg.no"), false);

        ButtonCallback leftbuttonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
            @Override
            public void onClose() {
                startHowToPlay();
            }
        };
        choiceMessage.setLeftButtonCallback(leftbuttonCB);

        ButtonCallback rightbuttonCB = new CloseMessageCallback(choiceMessage.getUI(), choiceMessage) {
            @Override
            public void onClose() {
                LocalProfileService.getInstance().setFirstTutorialComplete();
            }
        };
        choiceMessage.setRightButtonCallback(rightbuttonCB);

        return choiceMessage;
    }

}
