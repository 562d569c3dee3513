/*
 * Shows a single shared invitation dialog for a networked game, with the opponent's avatar and
 * name, a heading that differs for random opponents, four goal bars, and accept and decline
 * buttons. setMessage must be called before the dialog is shown, because the button handlers and
 * closeLightbox all read the stored message. Decline marks the game rejected, advances its state,
 * sends the reject and may remove the inviter from the friends register. Accept locks input, shows
 * a spinner and posts a cloned, advanced and started copy of the game to the server, then handles
 * the reply on the render thread. Every path ends in closeLightbox, which removes the dialog,
 * drops the message and shows the next queued one.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;
import java.util.Map;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.ads.InvitePromoService;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InviteMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuService;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.ui.Animations;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.net.game.NetGameService;
import net.ixvavan.success.app.main.net.json.client.FailHandlingNetResponseCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClient;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.components.SimpleProgressBar;
import net.ixvavan.success.app.main.ui.dialog.lightbox.BaseLightbox;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.game.invite.GameInviteResponseDTO;
import net.ixvavan.success.dto.game.update.UpdateGameDTO;

public class InviteLightbox extends BaseLightbox {
    
    private static InviteLightbox instance;
    /**
     * The 16 atlas supplies the window, bar and bar-background regions; the 32 atlas supplies the
     * goal icons.
     */
    private final String menuAtlasPath16 = "data/images/menu/common/menu_common16.atlas";
    private final String menuAtlasPath32 = "data/images/menu/common/menu_common32.atlas";
    private Label heading;
    private Label nameLabel;
    private Group avatarGroup;
    private Actor spinner;
    private InviteMessage message;
    private Button acceptButton;
    private Button declineButton;
    
    /**
     * Filled once in getContentGroup with WEALTH, CAREER, HEALTH and HAPPINESS; setMessage looks
     * bars up by key, so a message goal must use one of these four types or the lookup returns
     * null.
     */
    private Map<GameValue.ValueType, SimpleProgressBar> progressBars = new HashMap<GameValue.ValueType, SimpleProgressBar>();
    
    private final float iconWidth = 38;
    private final float barWidth = 198;
    /**
     * Height of one goal-row icon cell; the career row is placed relative to it, for example
     * tableRowH + 9 = 48.
     */
    private final float tableRowH = 39;
    
    private InviteLightbox() {
        init();
    }
    
    public static synchronized InviteLightbox getInstance() {
        if (instance == null) {
            instance = new InviteLightbox();
        }
        return instance;
    }
    
    /**
     * The spinner is added after the content so it draws on top, and it starts hidden until an
     * accept is in progress.
     */
    public void init() {
        addActor(shadow);
        Group contentGroup = getContentGroup();
        addActor(contentGroup);
        UIUtil.centerActor(contentGroup, true, true);
        
        spinner = Animations.getInstance().getBigSpinner();
        // Right-bottom corner: x = UI_WIDTH minus the spinner width minus the margin leaves a gap
        // of one margin from the right edge, and y leaves the same gap from the bottom.
        spinner.setPosition(UIConstants.UI_WIDTH - spinner.getWidth() - UIConstants.SPINNER_MARGIN, UIConstants.SPINNER_MARGIN);
        addActor(spinner);
        hideSpinner();
    }
    
    private Group getContentGroup() {
        Group contentGroup = new Group();
        contentGroup.setTransform(false);
        Image window = AssetUtil.getInstance().getNewImage(menuAtlasPath16, "invite_window");
        contentGroup.addActor(window);
        contentGroup.setSize(window.getWidth(), window.getHeight());
        
        // Empty until setMessage, because both the text and the y depend on whether the opponent
        // is random.
        heading = new Label("", SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_33_bold_outline", Label.LabelStyle.class));
        contentGroup.addActor(heading);
        
        Label opponent = new Label(I18N.get("ui.invite.opponent"), SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_23_bold", Label.LabelStyle.class));
        opponent.setColor(Colors.FONT_COLOR_1);
        contentGroup.addActor(opponent);
        opponent.setPosition(79, 246);
        
        avatarGroup = new Group();
        contentGroup.addActor(avatarGroup);
        avatarGroup.setSize(UIConstants.AVATAR_LARGE_WIDTH, UIConstants.AVATAR_LARGE_HEIGHT);
        avatarGroup.setPosition(42, 77);
        
        // Text is filled per message in setMessage; centered alignment keeps shorter names
        // centered within the label's bounds.
        nameLabel = new Label("", SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_23_bold", Label.LabelStyle.class));
        nameLabel.setColor(Colors.FONT_COLOR_1);
        nameLabel.setAlignment(Align.center);
        contentGroup.addActor(nameLabel);
        nameLabel.setPosition(117, 57);
        
        Label goals = new Label(I18N.get("ui.invite.goals"), SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_23_bold", Label.LabelStyle.class));
        goals.setColor(Colors.FONT_COLOR_1);
        contentGroup.addActor(goals);
        goals.setPosition(343, 246);
        
        // Each goal row is an icon cell, a bar background at x 64, and the bar itself offset by 2
        // in x and y so it sits inside the background. The rows step about 48 apart: background y
        // values are 8, 56 (tableRowH + 17), 104 and 152.
        TextureAtlas atlas = AssetUtil.get(menuAtlasPath16, TextureAtlas.class);
        TextureRegion barRegion = atlas.findRegion("bar");
        
        Group goalGroup = new Group();
        Group dollar = getIconGroup("money");
        goalGroup.addActor(dollar);
        Image barBg = new Image(atlas.findRegion("bar background"));
        barBg.setPosition(64, 8);
        goalGroup.addActor(barBg);
        SimpleProgressBar wealthBar = new SimpleProgressBar(barRegion, barRegion, barWidth);
        progressBars.put(GameValue.ValueType.WEALTH, wealthBar);
        wealthBar.setPosition(66, 10);
        goalGroup.addActor(wealthBar);
        
        Group career = getIconGroup("briefcase");
        career.setY(tableRowH + 9);
        goalGroup.addActor(career);
        Image barBg1 = new Image(atlas.findRegion("bar background"));
        barBg1.setPosition(64, tableRowH + 17);
        goalGroup.addActor(barBg1);
        SimpleProgressBar careerBar = new SimpleProgressBar(barRegion, barRegion, barWidth);
        progressBars.put(GameValue.ValueType.CAREER, careerBar);
        careerBar.setPosition(66, tableRowH + 19);
        goalGroup.addActor(careerBar);
        
        Group health = getIconGroup("health");
        health.setY(93);
        goalGroup.addActor(health);
        Image barBg2 = new Image(atlas.findRegion("bar background"));
        barBg2.setPosition(64, 104);
        goalGroup.addActor(barBg2);
        SimpleProgressBar healthBar = new SimpleProgressBar(barRegion, barRegion, barWidth);
        progressBars.put(GameValue.ValueType.HEALTH, healthBar);
        healthBar.setPosition(66, 106);
        goalGroup.addActor(healthBar);
        
        Group smiley = getIconGroup("face");
        smiley.setY(142);
        goalGroup.addActor(smiley);
        Image barBg3 = new Image(atlas.findRegion("bar background"));
        barBg3.setPosition(64, 152);
        goalGroup.addActor(barBg3);
        SimpleProgressBar happinessBar = new SimpleProgressBar(barRegion, barRegion, barWidth);
        progressBars.put(GameValue.ValueType.HAPPINESS, happinessBar);
        happinessBar.setPosition(66, 154);
        goalGroup.addActor(happinessBar);
        
        contentGroup.addActor(goalGroup);
        goalGroup.setPosition(244, 61);
        
        // Decline sits at x 0 and accept 21 past decline's right edge; the group is sized to
        // accept's right and top edges so centering covers both buttons.
        Group buttonGroup = new Group();
        declineButton = getDeclineButton();
        buttonGroup.addActor(declineButton);
        acceptButton = getAcceptButton();
        buttonGroup.addActor(acceptButton);
        acceptButton.setX(declineButton.getRight() + 21);
        buttonGroup.setSize(acceptButton.getRight(), acceptButton.getTop());
        contentGroup.addActor(buttonGroup);
        UIUtil.centerActorOnParent(buttonGroup, true, false);
        
        return contentGroup;
    }
    
    /**
     * A fixed 38 by 39 cell with the icon centered in it, so icons of different sizes still line
     * up in the row grid.
     */
    private Group getIconGroup(String icon) {
        Group group = new Group();
        group.setSize(iconWidth, tableRowH);
        Image image = AssetUtil.getInstance().getNewImage(menuAtlasPath32, icon);
        group.addActor(image);
        UIUtil.centerActorOnParent(image, true, true);
        return group;
    }
    
    /**
     * Because the dialog is a singleton, every per-invite widget is overwritten here. The avatar
     * group is cleared first so the previous opponent's avatar is not left behind.
     */
    public void setMessage(InviteMessage message) {
        this.message = message;
        Actor avatar = message.getOpponentAvatar();
        BasicProfileDTO profile = message.getProfile();
        nameLabel.setText(profile.getUsername());
        
        avatarGroup.clear();
        avatarGroup.addActor(avatar);
        
        if (message.isRandomOpponent()) {
            heading.setText(I18N.get("ui.invite.heading.random"));
            heading.setY(300);
        }
        else {
            heading.setText(I18N.get("ui.invite.heading"));
            heading.setY(298);
        }
        // Centered by hand after setting the text, so the preferred width reflects the new
        // heading; for example, a parent 600 wide and a 200-wide heading give x = 300 - 100 = 200.
        heading.setX(heading.getParent().getWidth() / 2 - heading.getPrefWidth() / 2);
        
        // Only bars named in the message's goals are updated; any other bar keeps the value from
        // the previous invite.
        for (Map.Entry<GameValue.ValueType, Float> goal : message.getGoals().entrySet()) {
            progressBars.get(goal.getKey()).update(goal.getValue());
        }
        
    }
    
    /**
     * Decline changes the message's own game object rather than a copy, and then sends it. The
     * inviter is removed from the friends register only if they are registered and have never been
     * played against.
     */
    private Button getDeclineButton() {
        Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.game.net.decline"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameDTO game = message.getGame();
                game.setRejected(true);
                game.increaseState();
                NetGameService.sendGameReject(game);
                OpponentProfileDTO friend = FriendsRegister.getInstance().getFriend(game.getCreatorId());
                if ((friend != null) && (!(friend.isHasPlayedAgainst()))) {
                    FriendsRegister.getInstance().delete(friend.getId());
                }
                closeLightbox();
            }
        });
        return button;
    }
    
    /**
     * Global input and both buttons are disabled before the request, so no second accept or
     * decline can start while it is pending. The creator is marked as played against before the
     * server replies.
     */
    private Button getAcceptButton() {
        Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.game.net.accept"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameDTO game = message.getGame();
                Main.disableInput();
                acceptButton.setDisabled(true);
                declineButton.setDisabled(true);
                showSpinner();
                
                FriendsRegister.getInstance().setHasPlayedAgainst(game.getCreatorId());
                sendGameAccept(game);
                
            }
            
        });
        return button;
    }
    
    /**
     * The accept is built on a clone, so the message's game keeps its old state. The clone's state
     * is advanced and it is marked started. The update carries the game JSON, its id, the new
     * state, and the creator as the opponent.
     */
    private void sendGameAccept(GameDTO game) {
        final GameDTO gameClone = JsonUtil.getInstance().clone(game);
        UpdateGameDTO updateGame = new UpdateGameDTO();
        gameClone.increaseState();
        gameClone.setStarted(true);
        
        String gameJson = JsonUtil.getInstance().toJson(gameClone);
        updateGame.setGameJson(gameJson);
        updateGame.setId(gameClone.getGameID());
        updateGame.setState(gameClone.getState());
        updateGame.setOpponentId(gameClone.getCreatorId());
        
        NetResponseCallback<GameInviteResponseDTO> callback = new FailHandlingNetResponseCallback<GameInviteResponseDTO>() {
            @Override
            public void onResponse(final GameInviteResponseDTO gameInviteResponse) {
                // The reply is posted to the libGDX render thread, because handling it changes
                // scene actors and persisted games.
                Gdx.app.postRunnable(new Runnable() {
                    
                    @Override
                    public void run() {
                        handleAcceptResponse(gameInviteResponse, gameClone);
                    }
                });
            }
            
            // After the base failure handling, the locally persisted game with this id is deleted,
            // the dialog closes, and input, the buttons and the games box are restored.
            @Override
            public void onFail(JsonClientException exception) {
                super.onFail(exception);
                GamePersist.getInstance().delete(gameClone.getGameID());
                hideSpinner();
                closeLightbox();
                MainMenuService.getInstance().enableInput();
                acceptButton.setDisabled(false);
                declineButton.setDisabled(false);
                GamesUI.getInstance().updateBoxUI();
            }
        };
        JsonClient.getInstance().sendPost(updateGame, "/success/game/accept.json", callback, GameInviteResponseDTO.class);
    }
    
    /**
     * OK stores the server's turn start time and invite count, then persists the started clone.
     * ERROR_UPDATE_FAILED queues an info message at the front, shows it, and deletes the persisted
     * game. Any other response type runs only the shared cleanup below. A random-opponent invite
     * then switches to the games UI, while a friend invite only refreshes the games box.
     */
    private void handleAcceptResponse(GameInviteResponseDTO gameInviteResponse, GameDTO game) {
        GameInviteResponseDTO.ResponseType responseType = gameInviteResponse.getResponseType();
        if (responseType.equals(GameInviteResponseDTO.ResponseType.OK)) {
            game.setTurnStartTime(gameInviteResponse.getTurnStartTime());
            InvitePromoService.getInstance().setInviteCount(gameInviteResponse.getInviteCount());
            GamePersist.getInstance().persist(game);
        }
        if (responseType.equals(GameInviteResponseDTO.ResponseType.ERROR_UPDATE_FAILED)) {
            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.accept.failed"), true));
            Messages.getInstance().showNextMessage();
            GamePersist.getInstance().delete(game.getGameID());
        }
        
        hideSpinner();
        closeLightbox();
        MainMenuService.getInstance().enableInput();
        acceptButton.setDisabled(false);
        declineButton.setDisabled(false);
        
        if (message.isRandomOpponent()) {
            closeLightbox();
            UIManager.getInstance().setGameUI(GamesUI.getInstance());
        }
        else {
            GamesUI.getInstance().updateBoxUI();
        }
    }
    
    /**
     * Both spinner toggles mark the renderer dirty along with the visibility change.
     */
    private void hideSpinner() {
        spinner.setVisible(false);
        Renderer.getInstance().setDirty();
    }
    
    private void showSpinner() {
        spinner.setVisible(true);
        Renderer.getInstance().setDirty();
    }
    
    /**
     * Public so code outside the dialog can close it too. It relies on message being set, because
     * it removes that message from the queue before showing the next one.
     */
    public void closeLightbox() {
        remove();
        Messages.getInstance().removeMessage(message);
        Messages.getInstance().showNextMessage();
    }
    
    @Override
    public boolean isDismissable() {
        return false;
    }
}
