package net.ixvavan.success.app.main.net.game;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.GameResult;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;

/**
 * The turn's time limit: the client's own 48 hours, and the server's answers to a turn sent when
 * the time is up. The stand-in here gives a turn 3 seconds.
 */
public class TimeUpTest {

    private static final long TURN_MILLIS = 3000;

    @BeforeClass
    public static void startGame() throws Exception {
        NetPlayers.start(TURN_MILLIS, "dave");
    }

    @Test
    public void aTurnOpenedAfter48HoursIsLostByTimeAndTheOpponentWins() throws Exception {
        SignUpResponseDTO max = NetPlayers.signUp("max");
        final long id = NetPlayers.invite(NetPlayers.profile(max, "max")).getGameID();
        GameDTO game = NetPlayers.accept(max, id);
        NetPlayers.toOwnTurn(max, game);
        // Moves the stored turn start back 49 hours, one past the client's 48, and saves it so the
        // game opened next sees it.
        HeadlessGame.onRenderThread(() -> {
            GameDTO stored = NetPlayers.stored(id);
            stored.setTurnStartTime(System.currentTimeMillis() - 49L * 3600L * 1000L);
            GamePersist.getInstance().persist(stored);
            return null;
        });

        NetPlayers.open(id);
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(I18N.getWithParams("messages.turn.time.up", "max")) != null, 30);
        // By the server's clock too the turn is up when the lost game is sent.
        Thread.sleep(TURN_MILLIS);
        NetPlayers.okUntil(() -> UIManager.getInstance().getGameUI() instanceof GamesUI);
        // The opponent asks with the state it held after handing over the turn; a sync that did
        // not bring the game would leave atMax null.
        GameDTO atMax = NetPlayers.gameOf(max, id, game.getState());
        assertEquals(GameResult.TIME_UP, atMax.getResult());
        assertEquals(max.getUserId(), atMax.getWinnerPlayerID());
    }

    @Test
    public void aTurnSentAfterTheServersTimeLimitIsRefusedAndTheGameDropped() throws Exception {
        SignUpResponseDTO ned = NetPlayers.signUp("ned");
        final long id = NetPlayers.invite(NetPlayers.profile(ned, "ned")).getGameID();
        GameDTO game = NetPlayers.accept(ned, id);
        NetPlayers.toOwnTurn(ned, game);

        NetPlayers.openForTurn(id);
        Thread.sleep(TURN_MILLIS + 500);
        HeadlessGame.onRenderThread(() -> {
            Game.getInstance().endTurn();
            return null;
        });
        // OK dialogs on the way are closed until the server's refusal message shows; that one's OK
        // is clicked next.
        NetPlayers.okUntil(() -> HeadlessGame.findText(I18N.get("mainmenu_msg.end.turn.time.up")) != null);
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        // The refused game must be gone from the stored games, not just off the screen.
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() instanceof GamesUI && NetPlayers.stored(id) == null, 10);
    }
}
