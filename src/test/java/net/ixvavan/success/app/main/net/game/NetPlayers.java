package net.ixvavan.success.app.main.net.game;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.screens.load.LoadUI;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.net.NetGameGoalsUI;
import net.ixvavan.success.app.main.mainmenu.screens.signup.StandInGame;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.game.NetGameDTO;
import net.ixvavan.success.dto.game.invite.GameInviteResponseDTO;
import net.ixvavan.success.dto.game.update.UpdateGameDTO;
import net.ixvavan.success.dto.game.update.UpdateGameResponseDTO;
import net.ixvavan.success.dto.synch.SynchDTO;
import net.ixvavan.success.dto.synch.SynchResponseDTO;
import net.ixvavan.success.dto.user.UserDTO;
import net.ixvavan.success.dto.user.signup.SignUpDTO;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;
import net.ixvavan.success.stub.server.StandInServer;

/**
 * The game signed in as one player against the stand-in server started here on a free port; the
 * other players are plain HTTP clients of the stand-in that answer as a second client would.
 * The user's steps go through the services and states the screens call, and through clicks
 * where a screen or dialog waits for a button.
 */
public class NetPlayers {

    public static final String AVATAR = "{eyes:eyes_1c,hair:hair_4a,male:true,mouth:mouth1,skin:skin1}";
    public static StandInServer standIn;
    public static HttpServer server;
    public static SignUpResponseDTO self;
    private static String baseUrl;

    /**
     * Starts the stand-in, signs the user up there and starts the game with that profile, past
     * the first-time prompts, on the games list.
     */
    public static void start(long turnMillis, String username) throws Exception {
        standIn = new StandInServer(turnMillis);
        server = standIn.start(0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("jsonBaseUrl", baseUrl);
        self = signUp(username);
        HeadlessGame.start("profile.json", "{id:" + self.getUserId() + ",username:" + username + ",password:" + self.getPassword()
                + ",avatarDTO:" + AVATAR + ",tutorialMsgShown:true,firstTutorialComplete:true,facebookMsgShown:true}");
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() instanceof GamesUI, 20);
    }

    public static SignUpResponseDTO signUp(String username) throws IOException {
        SignUpDTO signUp = new SignUpDTO();
        signUp.setUsername(username);
        signUp.setAvatarJson(AVATAR);
        return StandInGame.post("/success/user/signUp.json", signUp, null, SignUpResponseDTO.class);
    }

    public static UserDTO user(SignUpResponseDTO user, String username) {
        UserDTO dto = new UserDTO();
        dto.setId(user.getUserId());
        dto.setUsername(username);
        dto.setAvatarJson(AVATAR);
        return dto;
    }

    public static OpponentProfileDTO profile(SignUpResponseDTO user, String username) {
        return new OpponentProfileDTO(user(user, username));
    }

    // ---------------------------------------------------------------- the user

    /**
     * Send invite on the goals screen, reached as from a friend's row; returns the stored game
     * once the server has given it an id.
     */
    public static GameDTO invite(final OpponentProfileDTO opponent) throws Exception {
        HeadlessGame.onRenderThread(() -> {
            NetGameGoalsUI goalsUI = NetGameGoalsUI.getInstance();
            goalsUI.setOpponentProfile(opponent);
            goalsUI.setFacebookInvite(false);
            goalsUI.resetSliders();
            UIManager.getInstance().setGameUI(goalsUI);
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.send.invite"));
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() instanceof GamesUI, 20);
        return storedAgainst(opponent.getId());
    }

    /**
     * The stored game against this opponent, once the server has given it an id.
     */
    public static GameDTO storedAgainst(final long opponentId) throws Exception {
        HeadlessGame.waitUntil(() -> find(opponentId) != null, 20);
        return HeadlessGame.onRenderThread(() -> find(opponentId));
    }

    private static GameDTO find(long opponentId) {
        for (GameDTO game : GamePersist.getInstance().getNetGames()) {
            if (game.getOpponent(self.getUserId()).getProfile().getId() == opponentId && game.getGameID() != null) {
                return JsonUtil.getInstance().clone(game);
            }
        }
        return null;
    }

    /**
     * Opens the game from the list as its row does, and waits until the user's turn runs; a
     * week summary on the way is closed with its OK.
     */
    public static void openForTurn(long gameId) throws Exception {
        open(gameId);
        okUntil(() -> Game.getInstance().isInTurn());
    }

    /**
     * Clicks the OK of each dialog that shows until the condition holds.
     */
    public static void okUntil(final Callable<Boolean> condition) throws Exception {
        final String ok = I18N.get("ui.ok.caps");
        long end = System.currentTimeMillis() + 60000;
        while (!HeadlessGame.onRenderThread(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            HeadlessGame.onRenderThread(() -> !condition.call() && HeadlessGame.findText(ok) != null ? HeadlessGame.click(HeadlessGame.findText(ok)) : null);
            Thread.sleep(200);
        }
    }

    /**
     * Yes to cancelling the game in the list: the request the dialog sends, then the game is gone
     * here.
     */
    public static void cancel(final GameDTO game) throws Exception {
        HeadlessGame.onRenderThread(() -> {
            NetGameService.cancelGame(game, new NetResponseCallback<ValidResponseDTO>() {
                @Override
                public void onResponse(ValidResponseDTO response) {
                }

                @Override
                public void onFail(JsonClientException exception) {
                }
            });
            return null;
        });
        HeadlessGame.waitUntil(() -> stored(game.getGameID()) == null, 20);
    }

    public static void open(final long gameId) throws Exception {
        HeadlessGame.onRenderThread(() -> {
            final GameDTO game = stored(gameId);
            UIManager.getInstance().setLoadingClearCurrentUI(new LoadUI.LoadCallback() {
                @Override
                public void onComplete() {
                    LoadUI.getInstance().setFakeStaticLoading();
                    UIManager.getInstance().setGameUI(LoadUI.getInstance());
                    LoadUI.getInstance().setProgress(1f);
                    Game.getInstance().resumeGame(game);
                }
            });
            return null;
        });
        HeadlessGame.waitUntil(() -> !(UIManager.getInstance().getGameUI() instanceof GamesUI), 20);
    }

    /**
     * The stored game, or null. Call on the render thread.
     */
    public static GameDTO stored(long gameId) {
        return GamePersist.getInstance().getClonedGame(gameId);
    }

    public static void sync() throws Exception {
        // As a push does: with a sync in flight, one more follows it.
        HeadlessGame.onRenderThread(() -> {
            NetGameSynchronizeService.getInstance().synchronizeAsap();
            return null;
        });
    }

    /**
     * Syncs and waits until that sync has been handled (every handled sync ends by redrawing its
     * listeners).
     */
    public static void syncAndWait() throws Exception {
        final AtomicInteger handled = new AtomicInteger();
        HeadlessGame.onRenderThread(() -> {
            NetGameSynchronizeService.getInstance().addUpdateListener(games -> handled.incrementAndGet());
            NetGameSynchronizeService.getInstance().synchronizeAsap();
            return null;
        });
        HeadlessGame.waitUntil(() -> handled.get() > 0, 20);
    }

    // ---------------------------------------------------------------- another player

    /**
     * The other client's sync with the states it holds.
     */
    public static SynchResponseDTO syncOf(SignUpResponseDTO user, Map<Long, Integer> states) throws IOException {
        SynchDTO sync = new SynchDTO();
        sync.setFriendIds(new ArrayList<Long>());
        sync.setGameStates(states);
        return StandInGame.post("/success/synch/gamesAndUsers.json", sync, user, SynchResponseDTO.class);
    }

    /**
     * The game as the other client's sync brings it, when that client holds the given state of
     * it (null: not at all), or null if the sync does not bring it.
     */
    public static GameDTO gameOf(SignUpResponseDTO user, long gameId, Integer heldState) throws Exception {
        Map<Long, Integer> states = new HashMap<Long, Integer>();
        if (heldState != null) {
            states.put(gameId, heldState);
        }
        for (NetGameDTO game : syncOf(user, states).getGames()) {
            if (game.getId() == gameId) {
                GameDTO dto = parse(game.getGameJson());
                dto.setGameID(gameId);
                return dto;
            }
        }
        return null;
    }

    /**
     * The other client gets the invite by sync and accepts it as its InviteLightbox does.
     */
    public static GameDTO accept(SignUpResponseDTO user, long gameId) throws Exception {
        GameDTO game = gameOf(user, gameId, null);
        game.increaseState();
        game.setStarted(true);
        GameInviteResponseDTO answer = StandInGame.post("/success/game/accept.json", update(game, self.getUserId()), user, GameInviteResponseDTO.class);
        if (answer.getResponseType() != GameInviteResponseDTO.ResponseType.OK) {
            throw new AssertionError("accept answered " + answer.getResponseType());
        }
        return game;
    }

    /**
     * Brings the accepted game to the user's turn: if the other player moves first, its client
     * plays that turn (opening it counts the state up, ending it hands the move over). The user's
     * client then syncs until it holds the game at the server's state.
     */
    public static void toOwnTurn(SignUpResponseDTO other, GameDTO game) throws Exception {
        if (!game.getCurrentPlayerID().equals(self.getUserId())) {
            playTurn(other, game);
        }
        final int state = game.getState();
        final long id = game.getGameID();
        sync();
        HeadlessGame.waitUntil(() -> stored(id) != null && stored(id).getState() == state, 20);
    }

    public static void playTurn(SignUpResponseDTO other, GameDTO game) throws Exception {
        game.increaseState();
        game.setCurrentPlayerID(self.getUserId());
        UpdateGameResponseDTO answer = StandInGame.post("/success/game/update.json", update(game, self.getUserId()), other, UpdateGameResponseDTO.class);
        if (answer.getResponseType() != UpdateGameResponseDTO.ResponseType.OK) {
            throw new AssertionError("update answered " + answer.getResponseType());
        }
    }

    public static GameDTO parse(final String gameJson) throws Exception {
        return HeadlessGame.onRenderThread(() -> JsonUtil.getInstance().fromJson(GameDTO.class, gameJson));
    }

    public static UpdateGameDTO update(final GameDTO game, long opponentId) throws Exception {
        UpdateGameDTO update = new UpdateGameDTO();
        update.setGameJson(HeadlessGame.onRenderThread(() -> JsonUtil.getInstance().toJson(game)));
        update.setId(game.getGameID());
        update.setState(game.getState());
        update.setOpponentId(opponentId);
        return update;
    }
}
