/*
 * Saves a game whose only player holds three items of different subclasses through GamePersist,
 * then reads the games file back as a plain list. It checks that each item returns as its own
 * class with its fields intact. Before reading, the test queues an empty task on the Executor and
 * waits for it, so the save queued earlier by persist has run by then.
 */
package net.ixvavan.success.app.main.game.state;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.item.JailItemDTO;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.LoanItemDTO;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItemDTO;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.util.io.JsonUtil;

public class GamePersistTest {

    @Test
    @SuppressWarnings("unchecked")
    public void savedGameReadsBackWithItsItemClasses() throws Exception {
        // The profile path is set before init and is keyed by the process id, so JVMs running at
        // once do not share a folder.
        Gdx.files = new HeadlessFiles();
        System.setProperty("profilePath", "target/local/" + ProcessHandle.current().pid() + "/");
        GamePersist.getInstance().init();

        // Built from JSON so the player starts with an empty item list that the test can add to.
        PlayerDTO player = JsonUtil.getInstance().fromJson(PlayerDTO.class, "{items:[]}");
        JailItemDTO jail = new JailItemDTO();
        jail.setInWeekTime(2f);
        LoanItemDTO loan = new LoanItemDTO();
        loan.setInterest(0.05f);
        player.getItems().add(jail);
        player.getItems().add(loan);
        player.getItems().add(new ClothesItemDTO());
        GameDTO game = new GameDTO();
        game.setGameID(7L);
        game.addPlayer(player);
        GamePersist.getInstance().persist(game);

        // The latch counts down only when the Executor reaches this task, which comes after the
        // save.
        final CountDownLatch written = new CountDownLatch(1);
        Executor.getInstance().submit(written::countDown);
        written.await();

        // No element type is given, so the game and item classes must be recovered from the file's
        // own content.
        List<GameDTO> read = JsonUtil.getInstance().readFromJsonFile(ArrayList.class, GamePersist.getGamesFilename());
        List<ItemDTO> items = read.get(0).getPlayers().get(0).getItems();
        // The delta is 0, so each float must survive the round trip exactly.
        assertEquals(2f, ((JailItemDTO) items.get(0)).getInWeekTime(), 0f);
        assertEquals(0.05f, ((LoanItemDTO) items.get(1)).getInterest(), 0f);
        assertEquals(ClothesItemDTO.class, items.get(2).getClass());
    }
}
