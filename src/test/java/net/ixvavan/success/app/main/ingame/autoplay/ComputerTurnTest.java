/*
 * Drives matches against a HARD computer opponent on the headless game. One test ends the player's
 * own turn, turns sound off and speeds up the computer's play, then waits for the week summary
 * once the computer's time runs out. The other test stops auto play and asks the action selector
 * and the fallback strategy for their picks as the computer's job and time change.
 * SignedUpGame.start runs once for the class, and each test starts its own match on the same
 * running game.
 */
package net.ixvavan.success.app.main.ingame.autoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.AIActionSelector;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.FallbackStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.ui.components.ComputerPlayInfo;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.SignedUpGame;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.ActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WeekSummaryLightbox;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.sound.SFXHandler;

/**
 * The computer opponent's turn, and what it chooses to do.
 */
public class ComputerTurnTest {

    @BeforeClass
    public static void start() throws Exception {
        SignedUpGame.start();
    }

    @Test
    public void computerPlaysItsTurnByItselfUntilTheWeekEnds() throws Exception {
        SignedUpGame.startAgainstComputer(Difficulty.HARD);
        SignedUpGame.endOwnTurnOnTheMap();
        HeadlessGame.onRenderThread(() -> {
            assertTrue(PlayerManager.computerIsPlaying());
            assertNotNull(ComputerPlayInfo.getInstance().getStage());
            // Clicks the button drawn with the unchecked sfx region; the checks below show that
            // this turns sound off.
            return HeadlessGame.click(HeadlessGame.findButton("sfx_up_unchecked"));
        });
        // The speed button stays above the dialogs that the computer opens.
        HeadlessGame.waitUntil(() -> {
            // Until one of the computer's dialogs is open there is nothing to click through;
            // returning false keeps the wait polling.
            if (ActionLightbox.getInstance().getStage() == null) {
                return false;
            }
            // Clicking the info panel while a dialog is open sets fast forward, which is checked
            // just below.
            HeadlessGame.click(ComputerPlayInfo.getInstance());
            return true;
        }, 30);
        HeadlessGame.onRenderThread(() -> {
            // A short week keeps the test short.
            PlayerManager.getPlayer().getGameValue(GameValue.ValueType.TIME).set(15000f);
            assertTrue(Settings.getInstance().isFastForward());
            // The factor is 2 under fast forward and is expected back at 1 once the week summary
            // shows.
            assertEquals(2f, ComputerPlayInfo.getInstance().getSpeedFactor(), 0f);
            // Both the setting and the handler's own flag must be off.
            assertFalse(Settings.getInstance().isSfxEnabled() || SFXHandler.getEnabled());
            return null;
        });
        // Up to 90 seconds, so the computer can spend its whole week.
        HeadlessGame.waitUntil(() -> WeekSummaryLightbox.getInstance().getStage() != null, 90);
        HeadlessGame.onRenderThread(() -> {
            // Only acting spends time, and the turn ended because the computer's time ran out.
            Player computer = PlayerManager.getInstance().getSelfOpponent();
            assertTrue(computer.getGameValue(GameValue.ValueType.TIME).getRangeValue().isMin());
            // The speed is back to normal once the computer's turn is over.
            assertEquals(1f, ComputerPlayInfo.getInstance().getSpeedFactor(), 0f);
            return null;
        });
    }

    @Test
    public void computerSeeksAJobThenFoodAndGivesUpOnlyWithoutWork() throws Exception {
        SignedUpGame.startAgainstComputer(Difficulty.HARD);
        SignedUpGame.endOwnTurnOnTheMap();
        HeadlessGame.onRenderThread(() -> {
            // With auto play off, the selectors can be asked directly and the computer takes no
            // action of its own in between.
            AutoPlayController.getInstance().disable();
            // After our turn has ended, the current player is the computer.
            Player computer = PlayerManager.getPlayer();
            assertTrue(computer.isComputer());

            // Jobless: an application, and no work, so the last resort is giving up.
            GameAction apply = AIActionSelector.getInstance().selectAction();
            assertTrue(apply.isType(GameAction.ActionType.APPLY_FOR_JOB));
            // A separate fallback over the shared register exposes the last resort on its own,
            // apart from the selector's pick.
            FallbackStrategy fallback = new FallbackStrategy(ActionsRegister.getInstance());
            assertTrue(fallback.selectAction().isType(GameAction.ActionType.GIVE_UP));

            // Employed and hungry: food, on HARD always; the last resort is work.
            assertTrue(apply.doAction().isOK());
            assertTrue(computer.getGameValue(GameValue.ValueType.HUNGER).getValue() > 0);
            GameAction food = AIActionSelector.getInstance().selectAction();
            // Any registered food purchase counts, since the exact item is left to the selector.
            assertTrue(ActionsRegister.getInstance().getActions(ActionsRegister.RegisterActionType.BUY_FOOD).contains(food));
            assertTrue(fallback.selectAction().isType(GameAction.ActionType.WORK));

            // Once time is up there is nothing left to do, not even giving up.
            Game.getInstance().setTimeUpSignaled(true);
            // The result is empty rather than GIVE_UP: once the time-up flag is set, nothing is
            // offered.
            assertTrue(fallback.selectAction().isEmpty());
            return null;
        });
    }
}
