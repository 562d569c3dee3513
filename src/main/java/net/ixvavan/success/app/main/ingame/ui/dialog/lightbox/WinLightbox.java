/*
 * Shows a full-screen victory overlay as a single shared instance. It has a fixed background
 * framed by four shadow images, a wrapped message naming the opponent, and an OK button. Callers
 * set the message with setOpponent. onShow starts the win music and sound and adds a new Fireworks
 * actor. OK resets the game, switches to the games screen, drops the fireworks and removes the
 * overlay.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.graphics.particle.Fireworks;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.InGameDialog;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class WinLightbox extends Group implements InGameDialog {

    /**
     * Created lazily by getInstance and then reused, so the actors built in init are shared across
     * every win.
     */
    private static WinLightbox instance;
    private Fireworks fireworks;
    private Label wonLabel;

    protected WinLightbox() {
        init();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized WinLightbox getInstance() {
        if (instance == null) {
            instance = new WinLightbox();
        }
        return instance;
    }

    private void init() {
        TextureAtlas atlas = AssetUtil.get("data/images/ingame/common/ingame_common.atlas", TextureAtlas.class);
        Image background = new Image(atlas.findRegion("win"));
        UIUtil.centerActorOnParent(background, true, true);

        float shadowBgOverlap = 14.0f;  // Determines how much the main background overlaps with the surrounding shadows
        // The four shadows tile the screen around the background, each reaching 14 units
        // underneath it. For example, a background at x 100 gives a 114-unit-wide left shadow. Top
        // and bottom span only the gap between the left and right shadows, so the corners are not
        // covered twice.
        Image shadowLeft = UIUtil.getInstance().getDialogShadow();
        shadowLeft.setSize(background.getX() + shadowBgOverlap, UIConstants.UI_HEIGHT);
        addActor(shadowLeft);
        Image shadowRight = UIUtil.getInstance().getDialogShadow();
        shadowRight.setSize(UIConstants.UI_WIDTH - (background.getRight() - shadowBgOverlap), UIConstants.UI_HEIGHT);
        shadowRight.setX(UIConstants.UI_WIDTH - shadowRight.getWidth());
        addActor(shadowRight);
        Image shadowTop = UIUtil.getInstance().getDialogShadow();
        shadowTop.setSize(UIConstants.UI_WIDTH - shadowLeft.getWidth() - shadowRight.getWidth(), UIConstants.UI_HEIGHT - (background.getTop() - shadowBgOverlap));
        shadowTop.setPosition(shadowLeft.getWidth(), UIConstants.UI_HEIGHT - shadowTop.getHeight());
        addActor(shadowTop);
        Image shadowBottom = UIUtil.getInstance().getDialogShadow();
        shadowBottom.setSize(UIConstants.UI_WIDTH - shadowLeft.getWidth() - shadowRight.getWidth(), background.getY() + shadowBgOverlap);
        shadowBottom.setX(shadowLeft.getWidth());
        addActor(shadowBottom);

        // Added after the shadows so the background draws over their overlapping 14-unit strips.
        addActor(background);

        wonLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_36_bold");
        wonLabel.setWidth(568);
        wonLabel.setPosition(117, 115);
        wonLabel.setAlignment(Align.center);
        wonLabel.setWrap(true);
        addActor(wonLabel);

        Button okButton = getOKButton();
        UIUtil.centerActorOnParent(okButton, true, false);
        // Centred horizontally only; the vertical position is fixed at 21.
        okButton.setY(21);
        addActor(okButton);
    }

    @Override
    public void update() {
    }

    @Override
    public void onShow() {
        BaseMidiPlayer.getPlayer().play("data/sound/music/midi/ebrass1.mid", true);
        SFXHandler.play("win.mp3");
        // A fresh Fireworks actor is created on each show and added last, so it draws above the
        // background, label and button.
        fireworks = new Fireworks();
        addActor(fireworks);
    }

    @Override
    public void onResume() {
    }

    /**
     * Listeners are not stored, so no DialogListener is ever notified by this dialog.
     */
    @Override
    public void addListener(DialogListener listener) {
    }

    @Override
    public Actor getActor() {
        return this;
    }

    @Override
    public DialogType getDialogType() {
        return DialogType.WIN;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    /**
     * Chooses the solo or versus message key; both take the opponent's username, so opponent must
     * not be null.
     */
    public void setOpponent(Player opponent) {
        if (Game.getInstance().isSolo()) {
            wonLabel.setText(I18N.getWithParams("ui.game.win.solo", opponent.getUsername()));
        } else {
            wonLabel.setText(I18N.getWithParams("ui.game.win", opponent.getUsername()));
        }
    }

    /**
     * Uses a plain ClickListener with no allow check. Clearing fireworks after removing it lets
     * the next onShow start with a fresh instance.
     */
    private Button getOKButton() {
        Button okButton = DialogImageTextButton.getLargeButton(I18N.get("ui.ok.caps"));
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.getInstance().reset();
                UIManager.getInstance().setGameUI(GamesUI.getInstance(), true);
                removeActor(fireworks);
                fireworks = null;
                remove();
            }
        });
        return okButton;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Renderer.getInstance().setDirty();
    }
}
