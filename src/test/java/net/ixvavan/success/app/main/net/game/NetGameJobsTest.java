/*
 * Starts one client through NetPlayers once for the class and keeps its user id. Each test signs
 * up a new opponent and plays its own game with it. The client's side is driven through screens,
 * clicks and render-thread calls. The opponent's side is posted straight to the StandInServer with
 * its credentials. Results are checked in several places: the client's stored games, found with
 * NetPlayers.stored or storedAgainst; the screen; and what the opponent gets back from the server.
 * All tests share one client and one server, so each uses a fresh opponent name and a new game id.
 */
package net.ixvavan.success.app.main.net.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.GameResult;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.GameResultHandler;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.signup.StandInGame;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.ProfileService;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.game.cancel.CancelGameDTO;
import net.ixvavan.success.dto.game.create.CreateGameDTO;
import net.ixvavan.success.dto.game.create.CreateGameResponseDTO;
import net.ixvavan.success.dto.game.invite.GameInviteResponseDTO;
import net.ixvavan.success.dto.game.random.FindRandomGameDTO;
import net.ixvavan.success.dto.game.random.FindRandomGameResponseDTO;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;

/**
 * The jobs of a game against another player, seen from one client (dave); each other player
 * answers as its own client would. Every test plays its own game.
 */
public class NetGameJobsTest {

    /**
     * The client user's id, passed as the opponent in every update the other side posts.
     */
    private static long selfId;

    @BeforeClass
    public static void startGame() throws Exception {
        NetPlayers.start(48L * 3600L * 1000L, "dave");
        selfId = NetPlayers.self.getUserId();
    }

    @Test
    public void randomOpponentFindsTheWaitingGameAndItStartsForBoth() throws Exception {
        SignUpResponseDTO ann = NetPlayers.signUp("ann");
        show(NewGameUI.getInstance());
        // The random-opponent option goes on the same new-game screen as a found user.
        HeadlessGame.clickText(I18N.get("ui.random.opponent"));
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        HeadlessGame.clickText(I18N.get("ui.send.invite"));
        // Until someone joins, a random invite is stored against ProfileService.UNKNOWN_ID, and
        // that is how its id is found here.
        final long id = NetPlayers.storedAgainst(ProfileService.UNKNOWN_ID).getGameID();

        // ann's client asks for a random game, takes the placeholder's place and accepts.
        FindRandomGameResponseDTO found = StandInGame.post("/success/game/findRandom.json", new FindRandomGameDTO(), ann, FindRandomGameResponseDTO.class);
        assertEquals(FindRandomGameResponseDTO.ResponseType.FOUND_RANDOM_GAME, found.getResponseType());
        // The found game must be the client's waiting one and not some other game.
        assertEquals(id, (long) found.getGame().getId());
        GameDTO game = NetPlayers.parse(found.getGame().getGameJson());
        game.setGameID(id);
        // The joining user takes the UNKNOWN_ID player's place in the game JSON: id, name and
        // avatar.
        BasicProfileDTO placeholder = game.getPlayer(ProfileService.UNKNOWN_ID).getProfile();
        placeholder.setId(ann.getUserId());
        placeholder.setUsername("ann");
        placeholder.setAvatarDTO(NetPlayers.profile(ann, "ann").getAvatarDTO());
        // If the move was with the placeholder, it passes to the joining user, so no turn stays
        // with an unknown id.
        if (ProfileService.UNKNOWN_ID.equals(game.getCurrentPlayerID())) {
            game.setCurrentPlayerID(ann.getUserId());
        }
        // Joining works like any accept: one state on, and started.
        game.increaseState();
        game.setStarted(true);
        GameInviteResponseDTO accepted = StandInGame.post("/success/game/accept.json", NetPlayers.update(game, selfId), ann, GameInviteResponseDTO.class);
        assertEquals(GameInviteResponseDTO.ResponseType.OK, accepted.getResponseType());

        NetPlayers.sync();
        // The client sees the accept only after a sync, so the stored game is polled until it is
        // started.
        HeadlessGame.waitUntil(() -> NetPlayers.stored(id).isStarted(), 20);
        // The opponent stored for selfId must now be the joining user and no longer the
        // placeholder.
        assertEquals(ann.getUserId(), HeadlessGame.onRenderThread(() -> NetPlayers.stored(id).getOpponent(selfId).getProfile().getId()));
        // The joining user's name then appears on screen.
        HeadlessGame.waitUntil(() -> HeadlessGame.findText("ann") != null, 10);
    }

    @Test
    public void foundUserIsInvitedDeclinesAndStaysAFriendUntilRemoved() throws Exception {
        final SignUpResponseDTO erin = NetPlayers.signUp("erin");
        // The name is queued before the find-user click opens the text dialog that takes it.
        HeadlessGame.typeNext("erin");
        show(NewGameUI.getInstance());
        HeadlessGame.clickText(I18N.get("ui.find.user"));
        HeadlessGame.waitUntil(() -> HeadlessGame.findText("erin") != null, 20);
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        HeadlessGame.clickText(I18N.get("ui.send.invite"));
        final long id = NetPlayers.storedAgainst(erin.getUserId()).getGameID();

        // erin's client gets the invite and declines it.
        GameDTO game = NetPlayers.gameOf(erin, id, null);
        // A decline is sent as rejected set to true plus the next state, posted to the reject
        // endpoint.
        game.setRejected(true);
        game.increaseState();
        StandInGame.post("/success/game/reject.json", NetPlayers.update(game, selfId), erin, ValidResponseDTO.class);
        NetPlayers.sync();
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(I18N.getWithParams("mainmenu_msg.declined.invite", "erin")) != null, 20);
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        // The stored game is dropped once the decline message is confirmed.
        HeadlessGame.waitUntil(() -> NetPlayers.stored(id) == null, 10);

        // The friends list still offers erin, and its X removes her.
        show(NewGameUI.getInstance());
        // The friend added through the search stays after the decline.
        HeadlessGame.waitUntil(() -> HeadlessGame.findText("erin") != null, 10);
        HeadlessGame.onRenderThread(() -> {
            // The row's X, clicked where it sits in the list.
            Button x = (Button) HeadlessGame.findText("erin").getParent().getChildren().peek();
            // The listeners are called directly, not through a touch at stage coordinates.
            for (EventListener listener : x.getListeners()) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
                }
            }
            return null;
        });
        HeadlessGame.clickText(I18N.get("mainmenu_msg.yes"));
        // The friend leaves FriendsRegister first, then the list stops showing the name.
        HeadlessGame.waitUntil(() -> FriendsRegister.getInstance().getFriend(erin.getUserId()) == null, 10);
        HeadlessGame.waitUntil(() -> HeadlessGame.findText("erin") == null, 10);
    }

    @Test
    public void acceptedInviteStartsForTheInviterToo() throws Exception {
        SignUpResponseDTO fay = NetPlayers.signUp("fay");
        // fay's client sends an invite; its snapshot is built as dave's client builds one.
        GameDTO snapshot = NetPlayers.invite(NetPlayers.profile(fay, "fay"));
        NetPlayers.cancel(snapshot);
        snapshot.setCreatorId(fay.getUserId());
        CreateGameDTO create = new CreateGameDTO();
        create.setGameJson(NetPlayers.update(snapshot, selfId).getGameJson());
        create.setOpponentId(selfId);
        // The invite now comes from the other user, and the client accepts it through the UI's
        // accept label after a sync.
        final long id = StandInGame.post("/success/game/create.json", create, fay, CreateGameResponseDTO.class).getGameId();

        NetPlayers.sync();
        HeadlessGame.clickText(I18N.get("ui.game.net.accept"));
        // The stored game may not exist yet when the wait starts, so it is checked for null first.
        HeadlessGame.waitUntil(() -> NetPlayers.stored(id) != null && NetPlayers.stored(id).isStarted(), 20);

        // On the inviter's side the game must be started and at state 1.
        GameDTO atFay = NetPlayers.gameOf(fay, id, 0);
        assertTrue(atFay.isStarted());
        assertEquals(1, atFay.getState());
    }

    @Test
    public void turnsGoBothWaysAndTheEndReachesBoth() throws Exception {
        SignUpResponseDTO gus = NetPlayers.signUp("gus");
        final long id = NetPlayers.invite(NetPlayers.profile(gus, "gus")).getGameID();
        GameDTO game = NetPlayers.accept(gus, id);
        NetPlayers.toOwnTurn(gus, game);

        // dave plays the turn: it is sent, and gus's sync brings it with the move to gus.
        NetPlayers.openForTurn(id);
        // The turn ends on the render thread; okUntil then confirms prompts until the games list
        // is back.
        HeadlessGame.onRenderThread(() -> {
            Game.getInstance().endTurn();
            return null;
        });
        NetPlayers.okUntil(() -> UIManager.getInstance().getGameUI() instanceof GamesUI);
        // The opponent's copy must be one state past the accepted game, with the move passed to
        // the opponent.
        GameDTO atGus = NetPlayers.gameOf(gus, id, game.getState());
        assertEquals(game.getState() + 1, atGus.getState());
        assertEquals(gus.getUserId(), atGus.getCurrentPlayerID());

        // gus opens it and ends the game with a tie; dave sees the result and the game leaves both.
        atGus.setResult(GameResult.TIE);
        // A tie has no winner, so the winner id is 0.
        atGus.setWinnerPlayerID(0L);
        // Only the opponent's own slot is marked as having seen the end; the client's flag is left
        // for the client.
        atGus.setPlayerOneSeenEndGame(atGus.isPlayerOne(gus.getUserId()));
        atGus.setPlayerTwoSeenEndGame(atGus.isPlayerTwo(gus.getUserId()));
        atGus.setEnded(true);
        atGus.setEndedTime(System.currentTimeMillis());
        // The game-ending turn is posted, and the client opens the game so it sees the result.
        NetPlayers.playTurn(gus, atGus);
        NetPlayers.toOwnTurn(gus, atGus);
        NetPlayers.open(id);
        // After confirming, the stored game is gone and the games list is shown again.
        NetPlayers.okUntil(() -> NetPlayers.stored(id) == null && UIManager.getInstance().getGameUI() instanceof GamesUI);
        // The opponent's sync, claiming its last known state, lists the game as deleted, so both
        // sides have seen the end.
        assertTrue(NetPlayers.syncOf(gus, Collections.singletonMap(id, atGus.getState())).getDeletedGames().contains(id));
    }

    @Test
    public void cancelledGameLeavesTheOpponentsList() throws Exception {
        SignUpResponseDTO hal = NetPlayers.signUp("hal");
        final long id = NetPlayers.invite(NetPlayers.profile(hal, "hal")).getGameID();
        NetPlayers.accept(hal, id);
        NetPlayers.sync();
        // The game must be started on the client before it is cancelled.
        HeadlessGame.waitUntil(() -> NetPlayers.stored(id).isStarted(), 20);

        // The client cancels its stored game, and the opponent's sync with state 1 must report it
        // as deleted.
        NetPlayers.cancel(NetPlayers.storedAgainst(hal.getUserId()));
        assertTrue(NetPlayers.syncOf(hal, Collections.singletonMap(id, 1)).getDeletedGames().contains(id));
    }

    @Test
    public void givingUpLetsTheOpponentWinByWalkOver() throws Exception {
        SignUpResponseDTO ida = NetPlayers.signUp("ida");
        final long id = NetPlayers.invite(NetPlayers.profile(ida, "ida")).getGameID();
        GameDTO game = NetPlayers.accept(ida, id);
        NetPlayers.toOwnTurn(ida, game);

        NetPlayers.openForTurn(id);
        HeadlessGame.onRenderThread(() -> {
            // Giving up runs on the render thread while the game is open for the client's turn.
            GameResultHandler.getInstance().handleLostGaveUp();
            return null;
        });
        NetPlayers.okUntil(() -> UIManager.getInstance().getGameUI() instanceof GamesUI);
        GameDTO atIda = NetPlayers.gameOf(ida, id, game.getState());
        // The opponent gets a walk-over win with itself as the winner.
        assertEquals(GameResult.WINNER_WALK_OVER, atIda.getResult());
        assertEquals(ida.getUserId(), atIda.getWinnerPlayerID());
    }

    @Test
    public void syncShowsTheConnectionMessageAndRecoversWhenTheServerIsBack() throws Exception {
        SignUpResponseDTO jon = NetPlayers.signUp("jon");
        final long id = NetPlayers.invite(NetPlayers.profile(jon, "jon")).getGameID();
        // The port is kept so the server can come back on the same base URL the client was given.
        int port = NetPlayers.server.getAddress().getPort();
        // stop(0) shuts the server at once, so the next sync fails and the client shows the sync
        // error.
        NetPlayers.server.stop(0);
        NetPlayers.sync();
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(I18N.get("mainmenu_msg.server.error.sync")) != null, 30);
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));

        // The server restarts on the same port. The opponent then cancels, and the next sync must
        // remove the game, which shows that syncing works again after the error.
        NetPlayers.server = NetPlayers.standIn.start(port);
        CancelGameDTO cancel = new CancelGameDTO();
        cancel.setId(id);
        cancel.setOpponentId(selfId);
        StandInGame.post("/success/game/cancel.json", cancel, jon, ValidResponseDTO.class);
        NetPlayers.sync();
        HeadlessGame.waitUntil(() -> NetPlayers.stored(id) == null, 20);
    }

    @Test
    public void aTurnWithAWrongStateIsRefusedAndKeptToBeSentAgain() throws Exception {
        SignUpResponseDTO kit = NetPlayers.signUp("kit");
        final long id = NetPlayers.invite(NetPlayers.profile(kit, "kit")).getGameID();
        GameDTO game = NetPlayers.accept(kit, id);
        NetPlayers.toOwnTurn(kit, game);
        final int state = game.getState();

        // A turn that skips a state: the server refuses it, the client keeps it, unstamped.
        HeadlessGame.onRenderThread(() -> {
            GameDTO skipping = NetPlayers.stored(id);
            // state + 2 skips state + 1, which is what makes the server refuse this turn.
            skipping.setState(state + 2);
            // The end turn is sent directly, without ending a turn in the game.
            NetGameService.sendEndturn(skipping);
            return null;
        });
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(I18N.get("mainmenu_msg.server.error")) != null, 20);
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        // The turn stays stored with a local update timestamp of 0.
        assertEquals(Long.valueOf(0), HeadlessGame.onRenderThread(() -> NetPlayers.stored(id).getNetUpdateLocalTimestamp()));
        // The opponent finds nothing new at the old state, so the refused turn did not reach its
        // side.
        assertNull(NetPlayers.gameOf(kit, id, state));
        NetPlayers.cancel(NetPlayers.storedAgainst(kit.getUserId()));
    }

    @Test
    public void anOlderGameFromTheServerNeverOverwritesANewerOne() throws Exception {
        SignUpResponseDTO liv = NetPlayers.signUp("liv");
        final long id = NetPlayers.invite(NetPlayers.profile(liv, "liv")).getGameID();
        GameDTO game = NetPlayers.accept(liv, id);
        NetPlayers.toOwnTurn(liv, game);
        // One state past the opponent's last one; state 3 gives 4.
        final int newer = game.getState() + 1;

        // The user's turn is stored but never reached the server; a sync leaves it as it is.
        HeadlessGame.onRenderThread(() -> {
            GameDTO played = NetPlayers.stored(id);
            played.setState(newer);
            // The higher state is persisted locally only and nothing is posted.
            GamePersist.getInstance().persist(played);
            return null;
        });
        NetPlayers.syncAndWait();
        // After a full sync the stored state must still be the newer one, so the server's lower
        // state did not replace it.
        assertEquals(newer, (int) HeadlessGame.onRenderThread(() -> NetPlayers.stored(id).getState()));
    }

    /**
     * Sets a screen directly on the render thread; the tests open NewGameUI this way instead of
     * navigating to it.
     */
    private static void show(final BaseGameUI ui) throws Exception {
        HeadlessGame.onRenderThread(() -> {
            UIManager.getInstance().setGameUI(ui);
            return null;
        });
    }
}
