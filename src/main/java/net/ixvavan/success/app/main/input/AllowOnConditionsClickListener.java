/*
 * Base click listener whose allow check decides whether a click may act.
 */
package net.ixvavan.success.app.main.input;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.demo.DemoController;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.player.PlayerManager;

public class AllowOnConditionsClickListener extends ClickListener {

    protected boolean allow(Actor actor) {
        // In demo mode the demo controller decides for each actor. When the computer plays, clicks
        // count only after the game has ended. Otherwise every click is allowed.
        return AutoPlayController.getInstance().isInDemoMode() ? DemoController.getInstance().onClick(actor) :
                PlayerManager.computerIsPlaying() ? Game.getInstance().isEnded() : true;

    }

}
