/*
 * Tests local games from start to resume or deletion, driving the menus through HeadlessGame
 * clicks. Game state is read and written inside onRenderThread calls. Saving and then resetting
 * the game and showing GamesUI reproduces a user coming back to the games list, and clicking the
 * "your turn" row loads the save. The last test writes a save with no game type and checks the
 * load error and the removal from the games file.
 */
package net.ixvavan.success.app.main.ingame.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.autoplay.state.ComputerPlayerState;
import net.ixvavan.success.app.main.ingame.item.FiredItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;

/**
 * Local games as a user starts them, and resumes or deletes them from the games list.
 */
public class LocalGameTest {

    @BeforeClass
    public static void start() throws Exception {
        SignedUpGame.start();
    }

    @Test
    public void againstComputerOpensTheMapWithBothPlayers() throws Exception {
        SignedUpGame.startAgainstComputer(Difficulty.HARD);
        HeadlessGame.onRenderThread(() -> {
            List<Player> players = PlayerManager.getInstance().getPlayers();
            assertEquals(2, players.size());
            // For a game against the computer, getPlayer returns the self player, not the
            // opponent.
            assertSame(PlayerManager.getInstance().getSelf(), PlayerManager.getPlayer());
            assertTrue(PlayerManager.getInstance().getSelfOpponent().isComputer());
            assertEquals(1, Game.getInstance().getWeek());
            assertEquals(Difficulty.HARD, ComputerPlayerState.getInstance().getDifficulty());
            // The goals screen opens at its midpoints, the same for both players.
            assertEquals(25000f, players.get(1).getGameValue(GameValue.ValueType.WEALTH).getGoalValue(), 0f);
            return null;
        });
    }

    @Test
    public void soloEndlessGameHasOnlySelfAndFullGoals() throws Exception {
        HeadlessGame.onRenderThread(() -> {
            UIManager.getInstance().setGameUI(NewGameUI.getInstance());
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.solo.game"));
        HeadlessGame.clickText(I18N.get("mainmenu_msg.endless.game.endless"));
        SignedUpGame.waitForMap();
        HeadlessGame.onRenderThread(() -> {
            // The solo endless game has only one player.
            assertEquals(1, PlayerManager.getInstance().getPlayers().size());
            assertTrue(Game.getInstance().isSolo() && Game.getInstance().isEndless());
            // The health goal is stored as 1.
            assertEquals(1f, Game.getInstance().getGoals().get(GameValue.ValueType.HEALTH), 0f);
            return null;
        });
    }

    @Test
    public void savedGameIsListedAndResumesInTheNextWeek() throws Exception {
        SignedUpGame.startAgainstComputer(Difficulty.EASY);
        HeadlessGame.onRenderThread(() -> {
            // A distinctive cash value and a FIRED item show that both were restored from the
            // save.
            PlayerManager.getInstance().getSelf().getGameValue(GameValue.ValueType.CASH).set(777f);
            // as the office leaves it when a player with no job is caught stealing there
            PlayerManager.getInstance().getSelf().addItem(new FiredItem(null));
            // The game is saved and then reset, so the values checked below can only come back by
            // loading.
            Game.getInstance().saveGame();
            Game.getInstance().reset();
            UIManager.getInstance().setGameUI(GamesUI.getInstance());
            return null;
        });
        // Clicking the "your turn" row loads the saved game.
        HeadlessGame.clickText(I18N.get("ui.your.turn"));
        SignedUpGame.waitForMap();
        HeadlessGame.onRenderThread(() -> {
            // The game was saved in week 1 and resumes in week 2.
            assertEquals(2, Game.getInstance().getWeek());
            assertEquals(777f, PlayerManager.getInstance().getSelf().getCash(), 0f);
            assertTrue(PlayerManager.getInstance().getSelf().hasItem(Item.ItemType.FIRED));
            assertEquals(Difficulty.EASY, ComputerPlayerState.getInstance().getDifficulty());
            assertTrue(PlayerManager.getInstance().getSelfOpponent().isComputer());
            return null;
        });
    }

    @Test
    public void unreadableSaveReturnsToTheListWithItsMessageAndCanBeDeleted() throws Exception {
        SignedUpGame.startAgainstComputer(Difficulty.MEDIUM);
        final GameDTO broken = HeadlessGame.onRenderThread(() -> {
            GameDTO dto = Game.getInstance().getGameData();
            // Without a game type the save cannot be loaded. It is persisted in that state, so the
            // list still offers it.
            dto.setGameType(null);
            GamePersist.getInstance().persist(dto);
            Game.getInstance().reset();
            UIManager.getInstance().setGameUI(GamesUI.getInstance());
            return dto;
        });
        HeadlessGame.clickText(I18N.get("ui.your.turn"));
        // The error message is filled in with the broken game's id.
        final String message = I18N.getWithParams("mainmenu_msg.game.load.error", broken.getGameID());
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(message) != null, 20);
        HeadlessGame.clickText(I18N.get("ui.ok"));
        // After the error the screen stays on the games list.
        assertSame(GamesUI.getInstance(), HeadlessGame.onRenderThread(() -> UIManager.getInstance().getGameUI()));

        // The row's ✕, then yes.
        HeadlessGame.onRenderThread(() -> {
            // The row is two parents above its "your turn" text. Its last child is a Group whose
            // first child is the delete control.
            Group row = HeadlessGame.findText(I18N.get("ui.your.turn")).getParent().getParent();
            return HeadlessGame.click(((Group) row.getChildren().peek()).getChildren().first());
        });
        HeadlessGame.clickText(I18N.get("mainmenu_msg.yes"));
        // The latch task is submitted after the deletion, and the test relies on the Executor
        // running it only after the deletion's write, so the file read below sees that write.
        CountDownLatch written = new CountDownLatch(1);
        Executor.getInstance().submit(written::countDown);
        written.await();
        assertTrue(HeadlessGame.onRenderThread(() -> GamePersist.getInstance().getGames().isEmpty()));
        // The games file on disk no longer contains any gameID, so the deletion reached storage
        // and not only the list held in memory.
        assertFalse(new String(Files.readAllBytes(Paths.get(GamePersist.getGamesFilename()))).contains("gameID"));
    }
}
