/*
 * Runs a headless game against the computer on MEDIUM and raises the user's happiness. It then
 * opens the status lightbox through the stage's STATUS actor and checks both names and two totals.
 * After closing that lightbox it opens the help hint. Every step that touches actors runs on the
 * render thread, and each wait polls until the lightbox or the text has appeared or gone.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.state.SignedUpGame;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.ActorNames;
import net.ixvavan.success.app.main.util.I18N;

/**
 * In a game, the goals button shows both players' progress, and the help button its hint.
 */
public class StatusAndHelpTest {

    @Test
    public void statusShowsBothPlayersAndHelpItsHint() throws Exception {
        SignedUpGame.start();
        SignedUpGame.startAgainstComputer(Difficulty.MEDIUM);
        HeadlessGame.onRenderThread(() -> {
            // Half the happiness goal reached.
            Player self = PlayerManager.getInstance().getSelf();
            self.getGameValue(GameValue.ValueType.HAPPINESS).set(25f);
            // GOAL_TOTAL is updated after happiness changes and before the click, because the
            // lightbox reads the total when it opens.
            self.updateGameValue(GameValue.ValueType.GOAL_TOTAL);
            return HeadlessGame.click(Main.getStage().getRoot().findActor(ActorNames.STATUS.name()));
        });
        // The click only starts the opening, so the assertions wait until the lightbox is attached
        // to a stage.
        HeadlessGame.waitUntil(() -> StatusLightbox.getInstance().getStage() != null, 20);
        HeadlessGame.onRenderThread(() -> {
            assertNotNull(HeadlessGame.findText("bob"));
            assertNotNull(HeadlessGame.findText(I18N.get("ui.computer.opponent.name")));
            // Happiness 0.5 of its quarter, wealth 1000 of 25000.
            assertNotNull(HeadlessGame.findText(I18N.get("ui.total") + ": 14%"));
            assertNotNull(HeadlessGame.findText(I18N.get("ui.total") + ": 1%"));
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        // The help button is looked up only after the lightbox has left the stage.
        HeadlessGame.waitUntil(() -> StatusLightbox.getInstance().getStage() == null, 20);

        // The help button is found by its drawable name, help_up, and the map hint text shows that
        // it opened.
        HeadlessGame.onRenderThread(() -> HeadlessGame.click(HeadlessGame.findButton("help_up")));
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(I18N.get("messages.hint.map")) != null, 20);
    }
}
