/*
 * Runs the game against the StandInServer. One user signs up through the UI, and the other acts as
 * a plain HTTP client. The UI user sends an invite from the games list, and the other side pulls
 * it through its own sync and accepts it. The list's refresh button must then show the opponent's
 * name and a turn label. acceptOnOtherClient must run after the invite was sent, since it takes
 * the first game from that client's sync.
 */
package net.ixvavan.success.app.main.mainmenu.screens.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.mainmenu.screens.signup.StandInGame;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.game.NetGameDTO;
import net.ixvavan.success.dto.game.invite.GameInviteResponseDTO;
import net.ixvavan.success.dto.game.update.UpdateGameDTO;
import net.ixvavan.success.dto.synch.SynchDTO;
import net.ixvavan.success.dto.synch.SynchResponseDTO;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;

public class GamesListSyncTest {

    /**
     * Atlas in which the games list's buttons are found by region name.
     */
    private static final String GAMES_ATLAS = "data/images/menu/games/games.atlas";

    @Test
    public void theRefreshButtonShowsTheGameTheOpponentAccepted() throws Exception {
        StandInGame.start();
        // The opponent signs up over HTTP first, so the find-user search below can return it.
        SignUpResponseDTO carol = StandInGame.otherSignsUp("carol");
        StandInGame.signUp("dave");
        StandInGame.waitForUI(GamesUI.class);
        // Answers no to the prompt the games list shows first after sign-up.
        StandInGame.clickText(I18N.get("mainmenu_msg.no"));

        // dave invites carol: new game, find a player, OK, send invite.
        StandInGame.clickImage(GAMES_ATLAS, "new game button");
        // The name is queued before the find-user click opens the text dialog that takes it.
        HeadlessGame.typeNext("carol");
        StandInGame.clickText(I18N.get("ui.find.user"));
        StandInGame.waitForText("carol", 20);
        StandInGame.clickText(I18N.get("ui.ok.caps"));
        StandInGame.clickText(I18N.get("ui.send.invite"));
        StandInGame.waitForText(I18N.get("ui.waiting.invite.response.top"), 20);
        // The wait before the refresh counts from this moment, when the invite was shown as
        // pending.
        long invited = System.currentTimeMillis();

        acceptOnOtherClient(carol);

        // Within 10 s of the last sync a refresh only spins, so the click comes after that.
        Thread.sleep(Math.max(0, invited + 10500 - System.currentTimeMillis()));
        StandInGame.clickImage(GAMES_ATLAS, "reload_normal");
        // The pending label goes away once the refreshed list holds the accepted game.
        StandInGame.waitForTextGone(I18N.get("ui.waiting.invite.response.top"), 10);
        List<String> shown = StandInGame.shownTexts();
        assertTrue(shown.toString(), shown.contains("carol"));
        // Either turn label passes, since this test does not fix which player moves first.
        assertTrue(shown.toString(), shown.contains(I18N.get("ui.your.turn")) || shown.contains(I18N.get("ui.opponent.turn")));
    }

    /**
     * carol's client: its sync brings the invite, and she accepts it as the InviteLightbox does,
     * with the next state and the game started.
     */
    private static void acceptOnOtherClient(SignUpResponseDTO carol) throws Exception {
        // A sync request with no friends and no known game states; the first game in its answer is
        // taken as the invite.
        SynchDTO sync = new SynchDTO();
        sync.setFriendIds(new ArrayList<Long>());
        sync.setGameStates(new HashMap<Long, Integer>());
        final NetGameDTO invite = StandInGame.post("/success/synch/gamesAndUsers.json", sync, carol, SynchResponseDTO.class).getGames().get(0);
        final GameDTO game = HeadlessGame.onRenderThread(() -> JsonUtil.getInstance().fromJson(GameDTO.class, invite.getGameJson()));
        // Accepting moves the game one state on and marks it started, and that state is sent with
        // the accept.
        game.increaseState();
        game.setStarted(true);

        UpdateGameDTO accept = new UpdateGameDTO();
        // Both the JSON parse and the JSON build run on the render thread.
        accept.setGameJson(HeadlessGame.onRenderThread(() -> JsonUtil.getInstance().toJson(game)));
        accept.setId(invite.getId());
        accept.setState(game.getState());
        // For the accepting client, the opponent is the game's creator.
        accept.setOpponentId(game.getCreatorId());
        GameInviteResponseDTO answer = StandInGame.post("/success/game/accept.json", accept, carol, GameInviteResponseDTO.class);
        // The server must answer OK for the refresh to have a started game to show.
        assertEquals(GameInviteResponseDTO.ResponseType.OK, answer.getResponseType());
    }
}
