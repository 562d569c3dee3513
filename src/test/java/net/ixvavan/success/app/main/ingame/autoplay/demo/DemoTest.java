/*
 * Plays the how-to-play demo step by step. Each step's translated message must appear, its OK is
 * clicked, and the message must then disappear. Between steps the test clicks named actors or list
 * rows. After the tour of the remaining locations, EXIT returns to the games list, and the demo
 * flag and the player list must both be cleared.
 */
package net.ixvavan.success.app.main.ingame.autoplay.demo;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.state.SignedUpGame;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.ActorNames;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;

/**
 * The how-to-play demo, clicked through as its hand shows, to its end, then left through EXIT.
 */
public class DemoTest {

    @Test
    public void scriptedStepsRunToTheirEnd() throws Exception {
        SignedUpGame.start();
        // The button drawn with the quest_normal region starts the demo.
        HeadlessGame.onRenderThread(() -> HeadlessGame.click(HeadlessGame.findButton("quest_normal")));
        ok("intro");
        ok("help.button");
        ok("intro2");
        click(ActorNames.STATUS.name());
        ok("goal");
        click(ActorNames.STATUS_OK.name());
        ok("apply.job");
        click(LocationType.EMPLOYMENT.name());
        ok("select.fast_food");
        // Rows are counted from zero, starting at the top of the list.
        clickRow(7);
        ok("select.cook");
        clickRow(0);
        ok("job");
        ok("back");
        click(ActorNames.BACK.name());
        click(ActorNames.MAP_BUTTON.name());
        ok("go.fast_food");
        click(LocationType.FAST_FOOD.name());
        ok("work");
        click(ActorNames.WORK_BUTTON.name());
        ok("work2");
        ok("hunger");
        // Row 3 is selected before BUY is pressed.
        clickRow(3);
        click(GameAction.ActionType.BUY.name());
        ok("other.locations");
        click(ActorNames.MAP_BUTTON.name());
        // Each tour message is confirmed in this order; since ok waits for its own text, an order
        // the demo does not follow would time out.
        for (String tour : new String[] {"gym", "supermarket", "office", "university", "clothes", "secondhand", "bank",
                "electronics", "happiness", "home"}) {
            ok(tour);
        }
        // EXIT, pressed while the last message shows, leaves the demo.
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(I18N.get("demo.finish")) != null, 30);
        HeadlessGame.onRenderThread(() -> HeadlessGame.click(HeadlessGame.findButton("tutorial_exit_up")));
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() == GamesUI.getInstance(), 20);
        // The demo game is gone.
        assertTrue(HeadlessGame.onRenderThread(() -> !AutoPlayController.getInstance().isInDemoMode()
                && PlayerManager.getInstance().getPlayers().isEmpty()));
    }

    /**
     * The step's message shows; its OK goes on.
     */
    private static void ok(String step) throws Exception {
        // The key is demo.<step>, looked up through I18N so the match is against the text actually
        // shown.
        final String text = I18N.get("demo." + step);
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(text) != null, 30);
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        // Waiting for the message to go keeps the next ok from clicking this same OK button a
        // second time.
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(text) == null, 30);
    }

    /**
     * Waits until the actor is on the stage and visible, then clicks its centre on the render
     * thread.
     */
    private static void click(final String name) throws Exception {
        HeadlessGame.waitUntil(() -> named(name) != null, 30);
        HeadlessGame.onRenderThread(() -> HeadlessGame.click(named(name)));
    }

    /**
     * A row of the location's menu, found by the list's name.
     */
    private static void clickRow(final int row) throws Exception {
        // Waits for the list to show before working out the row position.
        click(ActorNames.GAME_LIST.name());
        HeadlessGame.onRenderThread(() -> {
            List<?> list = (List<?>) named(ActorNames.GAME_LIST.name());
            // Local y grows upward, so the centre of a row lies (row + 0.5) item heights below the
            // list's top; for example, row 0 with item height 40 on a list 400 high is clicked at
            // y 380.
            return HeadlessGame.click(list, list.getWidth() / 2, list.getHeight() - (row + 0.5f) * list.getItemHeight());
        });
    }

    /**
     * Searches by name under the root; an actor that is hidden or not on a stage counts as
     * missing.
     */
    private static Actor named(String name) {
        Actor actor = Main.getStage().getRoot().findActor(name);
        return actor != null && actor.isVisible() && actor.getStage() != null ? actor : null;
    }
}
