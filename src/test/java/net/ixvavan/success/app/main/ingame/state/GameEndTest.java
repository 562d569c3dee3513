/*
 * Tests how a local game ends: by goals checked when the week ends, or by a player giving up.
 * startSavedGame starts a game against an easy computer and saves it, so there is a persisted id.
 * Each scenario then ends that game and hands the id to assertEnded. assertEnded waits for the end
 * screen, reads the result and the winner on the render thread, checks that the saved game is no
 * longer listed, and presses OK to return to the games list. Both solo runs go through startSolo,
 * which opens the new-game screen directly.
 */
package net.ixvavan.success.app.main.ingame.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.GameResult;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.LoseLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.TieLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WeekSummaryLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WinLightbox;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;

/**
 * How a local game ends: goals checked when the week ends, and giving up.
 */
public class GameEndTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once, and every test then starts its own games on top of it.
        SignedUpGame.start();
    }

    @Test
    public void weekEndsInWinLossOrTieByWhoReachedTheGoals() throws Exception {
        // The arguments are: self reaches the goals, the computer reaches the goals, the end
        // screen expected, the result, and whether self wins (null for a tie).
        assertWeekEnd(true, false, WinLightbox.getInstance(), GameResult.WINNER, true);
        assertWeekEnd(false, true, LoseLightbox.getInstance(), GameResult.WINNER, false);
        assertWeekEnd(true, true, TieLightbox.getInstance(), GameResult.TIE, null);
    }

    @Test
    public void soloIsWonOnOwnGoalsButEndlessNeverEndsOnThem() throws Exception {
        // A solo game with goals has to be started with the start-game button, while the endless
        // one below goes straight to the map.
        startSolo(I18N.get("mainmenu_msg.endless.game.goals"));
        HeadlessGame.clickText(I18N.get("ui.start.game"));
        SignedUpGame.waitForMap();
        endSoloWeekWithGoalsReached();
        HeadlessGame.waitUntil(() -> WinLightbox.getInstance().getStage() != null, 20);
        assertNotNull(HeadlessGame.onRenderThread(() -> HeadlessGame.findText(I18N.get("ui.game.win.solo"))));
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));

        // The endless game shows the week summary instead of an end screen, and its result stays
        // EMPTY even though the goals were reached.
        startSolo(I18N.get("mainmenu_msg.endless.game.endless"));
        SignedUpGame.waitForMap();
        endSoloWeekWithGoalsReached();
        HeadlessGame.waitUntil(() -> WeekSummaryLightbox.getInstance().getStage() != null, 20);
        assertSame(GameResult.EMPTY, HeadlessGame.onRenderThread(() -> Game.getInstance().getResult()));
    }

    @Test
    public void givingUpLosesByWalkOverAndTheComputerGivingUpIsAWin() throws Exception {
        final Long id = startSavedGame();
        HeadlessGame.onRenderThread(() -> {
            // Opening give-up only brings up the confirmation. The loop below waits for the button
            // named GIVE_UP and then clicks it.
            ControlPanel.getInstance().clickGiveUp();
            return null;
        });
        HeadlessGame.waitUntil(() -> giveUpButton() != null, 20);
        HeadlessGame.onRenderThread(() -> HeadlessGame.click(giveUpButton()));
        assertEnded(id, LoseLightbox.getInstance(), GameResult.WINNER_WALK_OVER, false);

        final Long id2 = startSavedGame();
        // Self's turn is ended first, so the computer's give-up comes during its own turn.
        SignedUpGame.endOwnTurnOnTheMap();
        HeadlessGame.onRenderThread(() -> {
            // Autoplay is turned off so the computer does nothing but the give-up action called
            // here.
            AutoPlayController.getInstance().disable();
            // What the computer does when its strategies leave nothing else.
            return ActionsRegister.getInstance().getAction(ActionsRegister.RegisterActionType.GAME_FLOW, GameAction.ActionType.GIVE_UP).doAction();
        });
        // Waits up to the limit of 20 for the message naming the computer opponent as having given
        // up.
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(I18N.getWithParams("messages.opponent.gave.up", I18N.get("ui.computer.opponent.name"))) != null, 20);
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        assertEnded(id2, WinLightbox.getInstance(), GameResult.WINNER_WALK_OVER, true);
    }

    private static void assertWeekEnd(final boolean selfReaches, final boolean computerReaches, Actor screen, GameResult result,
            Boolean selfWins) throws Exception {
        Long id = startSavedGame();
        // The goals are reached on the render thread before the turn ends, so the end-of-week
        // check sees them.
        HeadlessGame.onRenderThread(() -> {
            if (selfReaches) {
                reachGoals(PlayerManager.getInstance().getSelf());
            }
            if (computerReaches) {
                reachGoals(PlayerManager.getInstance().getSelfOpponent());
            }
            return null;
        });
        SignedUpGame.endOwnTurnOnTheMap();
        HeadlessGame.onRenderThread(() -> {
            // With autoplay off, endTurn closes the computer's turn itself, which ends the week
            // and runs the goal check.
            AutoPlayController.getInstance().disable();
            // The computer's time ran out: the week is over.
            Game.getInstance().endTurn();
            return null;
        });
        assertEnded(id, screen, result, selfWins);
    }

    /**
     * The end screen shows, the result is kept, the save is gone, and its OK leads to the list.
     */
    private static void assertEnded(final Long id, final Actor screen, GameResult result, Boolean selfWins) throws Exception {
        HeadlessGame.waitUntil(() -> screen.getStage() != null, 20);
        HeadlessGame.onRenderThread(() -> {
            assertTrue(Game.getInstance().isEnded());
            assertSame(result, Game.getInstance().getResult());
            // Long.valueOf keeps both sides of the comparison as Long objects; a tie expects a
            // winner id of 0.
            Long winner = selfWins == null ? Long.valueOf(0L)
                    : (selfWins ? PlayerManager.getInstance().getSelf() : PlayerManager.getInstance().getSelfOpponent()).getUserId();
            assertEquals(winner, Game.getInstance().getWinnerUserId());
            // The saved game's id has to be gone from every persisted game.
            for (GameDTO game : GamePersist.getInstance().getGames()) {
                assertTrue(!game.getGameID().equals(id));
            }
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        // Pressing OK on the end screen has to lead back to the games list.
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() == GamesUI.getInstance(), 20);
    }

    private static Long startSavedGame() throws Exception {
        SignedUpGame.startAgainstComputer(Difficulty.EASY);
        return HeadlessGame.onRenderThread(() -> {
            // Saving before the game ends gives the id that assertEnded later expects to be
            // removed.
            Game.getInstance().saveGame();
            return Game.getInstance().getGameID();
        });
    }

    private static void startSolo(String choice) throws Exception {
        HeadlessGame.onRenderThread(() -> {
            // The new-game screen is opened directly rather than through the main menu.
            UIManager.getInstance().setGameUI(NewGameUI.getInstance());
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.solo.game"));
        HeadlessGame.clickText(choice);
    }

    private static void endSoloWeekWithGoalsReached() throws Exception {
        HeadlessGame.onRenderThread(() -> {
            // A solo game has only this one player.
            reachGoals(PlayerManager.getPlayer());
            return null;
        });
        SignedUpGame.timeUpOnTheMap();
    }

    /**
     * Score values at or above the midpoint goals; wealth follows cash at the end of the turn.
     */
    private static void reachGoals(Player player) {
        player.getGameValue(GameValue.ValueType.HAPPINESS).set(100f);
        player.getGameValue(GameValue.ValueType.HEALTH).set(100f);
        // Cash of 50000 is twice the 25000 wealth goal that LocalGameTest reads at the midpoint,
        // so wealth clears its goal once it follows cash.
        player.getGameValue(GameValue.ValueType.CAREER).set(204.375f);
        player.getGameValue(GameValue.ValueType.CASH).set(50000f);
    }

    private static Actor giveUpButton() {
        // The give-up button is found by its actor name, searched from the stage root.
        return Main.getStage().getRoot().findActor(GameAction.ActionType.GIVE_UP.name());
    }
}
