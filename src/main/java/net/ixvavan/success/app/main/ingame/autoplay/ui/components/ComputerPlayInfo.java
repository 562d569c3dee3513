/*
 * Builds a one-button scene2d group that toggles fast-forward for computer turns and reports the
 * resulting speed multiplier. The button starts in the checked state stored in Settings and writes
 * its state back on each click. getSpeedFactor, which AutoPlayScheduled uses to shorten its
 * delays, combines that state with whether the computer is playing.
 */
package net.ixvavan.success.app.main.ingame.autoplay.ui.components;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.util.AssetUtil;

public class ComputerPlayInfo extends Group {
    private static final float FAST_SPEED_FACTOR = 2.0f;

    private static ComputerPlayInfo instance;
    private ImageButton2 speedButton;

    private ComputerPlayInfo() {
        // With transform off, libGDX draws the children without pushing a group transform matrix,
        // so group rotation and scale are not applied.
        setTransform(false);
        createSpeedButton();

        // The group takes its size from the button, so createSpeedButton has to run before this
        // line.
        setSize(speedButton.getWidth(), speedButton.getHeight());
    }

    public static synchronized ComputerPlayInfo getInstance() {
        if (instance == null) {
            instance = new ComputerPlayInfo();
        }
        return instance;
    }

    private void createSpeedButton() {
        TextureAtlas atlas = AssetUtil.get("data/images/ingame/common/ingame_common.atlas", TextureAtlas.class);
        speedButton = ImageButton2.getCheckButton(
                atlas.findRegion("fast_forward_up"),
                atlas.findRegion("fast_forward_down"),
                atlas.findRegion("play_up"),
                atlas.findRegion("play_down"));

        speedButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Settings.getInstance().setFastForward(speedButton.isChecked());
            }
        });

        speedButton.setChecked(Settings.getInstance().isFastForward());
        addActor(speedButton);
    }

    public float getSpeedFactor() {
        // Gives 2 only when the button is checked and PlayerManager reports the computer playing.
        // A checked button during a human turn still gives 1, so the player's own actions are not
        // sped up.
        return speedButton.isChecked() && PlayerManager.computerIsPlaying() ? FAST_SPEED_FACTOR : 1f;
    }
}
