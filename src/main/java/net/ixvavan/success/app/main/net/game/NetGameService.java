/*
 * Sends local game changes to the server as JSON posts and turns server game records back into
 * local GameDTOs. The end-game, end-turn and reject paths first stamp the game with the current
 * UTC time as its send time, persist it, and then post. On failure they reset that stamp to 0.
 * Most success handlers move to the libGDX render thread with Gdx.app.postRunnable before they
 * touch persistence, messages or the caller's callback. The static send methods need no instance;
 * the instance methods do the parsing and the local-player setup used by the sync service.
 */
package net.ixvavan.success.app.main.net.game;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.net.json.client.FailHandlingNetResponseCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClient;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerService;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.util.CalendarUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.game.NetGameDTO;
import net.ixvavan.success.dto.game.cancel.CancelGameDTO;
import net.ixvavan.success.dto.game.update.UpdateGameDTO;
import net.ixvavan.success.dto.game.update.UpdateGameResponseDTO;

public class NetGameService {

    /**
     * Created lazily by getInstance. The static send methods never use it.
     */
    private static NetGameService instance;

    private NetGameService() {
    }

    public static synchronized NetGameService getInstance() {
        if (instance == null) {
            instance = new NetGameService();
        }
        return instance;
    }

    /**
     * Wraps the completion-only callback so that both success and failure end in
     * updateCallback.onUpdateResult().
     */
    public static void sendEndGameUpdate(final GameDTO game, GameUpdateCallback updateCallback) {

        sendEndGameUpdate(game, new GameUpdateToNetResponseAdapter<ValidResponseDTO>(updateCallback));
    }

    public static void sendEndGameUpdate(final GameDTO game, final NetResponseCallback<ValidResponseDTO> netResponseCallback) {

        // The stamp is set and the game saved before the post is built. The local copy therefore
        // records when this update was sent, and the stamp is serialized into the game JSON as
        // well.
        game.setNetUpdateLocalTimestamp(CalendarUtil.getUTCTime());
        GamePersist.getInstance().persist(game);

        UpdateGameDTO updateGame = new UpdateGameDTO();
        String gameJson = JsonUtil.getInstance().toJson(game);
        updateGame.setGameJson(gameJson);
        updateGame.setId(game.getGameID());
        updateGame.setState(game.getState());
        // The opponent id sent is whoever is the current player in the game.
        updateGame.setOpponentId(game.getCurrentPlayerID());
        updateGame.setFinished(true);

        final NetResponseCallback<ValidResponseDTO> callback = new FailHandlingNetResponseCallback<ValidResponseDTO>() {
            @Override
            public void onResponse(final ValidResponseDTO returnObject) {
                super.onResponse(returnObject);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Only after the server accepts the final state is the local copy deleted,
                        // and the caller is told afterwards on the same render-thread pass.
                        GamePersist.getInstance().delete(game.getGameID());
                        netResponseCallback.onResponse(returnObject);
                    }
                });
            }

            @Override
            public synchronized void onFail(JsonClientException exception) {
                super.onFail(exception);
                game.setNetUpdateLocalTimestamp(0L);
                netResponseCallback.onFail(exception);
            }
        };

        JsonClient.getInstance().sendPost(updateGame, "/success/game/update.json", callback, ValidResponseDTO.class);
    }

    /**
     * Fire-and-forget variant. The null callback is checked in both handlers below.
     */
    public static void sendEndturn(GameDTO game) {
        sendEndturn(game, null);
    }

    public static void sendEndturn(final GameDTO game, final GameUpdateCallback updateCallback) {

        game.setNetUpdateLocalTimestamp(CalendarUtil.getUTCTime());
        GamePersist.getInstance().updatePersist(game);

        UpdateGameDTO updateGame = new UpdateGameDTO();
        String gameJson = JsonUtil.getInstance().toJson(game);
        updateGame.setGameJson(gameJson);
        updateGame.setId(game.getGameID());
        updateGame.setState(game.getState());
        updateGame.setOpponentId(game.getCurrentPlayerID());
        // The time-up flag goes with the turn so the server can answer with one of the time error
        // types handled below.
        updateGame.setTimeUp(game.isTimeUp());

        final NetResponseCallback<UpdateGameResponseDTO> callback = new FailHandlingNetResponseCallback<UpdateGameResponseDTO>() {
            @Override
            public void onResponse(final UpdateGameResponseDTO response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Both time errors delete the local game and put an info message at the
                        // front of the queue before showing it. Any other response type stores the
                        // server's turn start time and saves the game again. The callback runs in
                        // all three cases.
                        if (response.getResponseType().equals(UpdateGameResponseDTO.ResponseType.ERROR_TIME_UP)) {
                            GamePersist.getInstance().delete(game.getGameID());
                            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.end.turn.time.up"), true));
                            Messages.getInstance().showNextMessage();
                        } else if (response.getResponseType().equals(UpdateGameResponseDTO.ResponseType.ERROR_TIME_NOT_UP)) {
                            GamePersist.getInstance().delete(game.getGameID());
                            Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.end.turn.time.not.up"), true));
                            Messages.getInstance().showNextMessage();
                        } else {
                            game.setTurnStartTime(response.getTurnStartTime());
                            GamePersist.getInstance().updatePersist(game);
                        }
                        if (updateCallback != null) {
                            updateCallback.onUpdateResult();
                        }
                    }
                });

            }

            // On failure the stamp is reset to 0 and the optional callback runs on the calling
            // thread, not the render thread.
            @Override
            public synchronized void onFail(JsonClientException exception) {
                super.onFail(exception);
                game.setNetUpdateLocalTimestamp(0L);
                if (updateCallback != null) {
                    updateCallback.onUpdateResult();
                }
            }
        };

        JsonClient.getInstance().sendPost(updateGame, "/success/game/update.json", callback, UpdateGameResponseDTO.class);

    }

    /**
     * Cancels a game without stamping or persisting it first. The opponent is resolved relative to
     * the local profile's id. On success the local game is deleted on the network callback's
     * thread, and only the caller notification is posted to the render thread.
     */
    public static void cancelGame(final GameDTO game, final NetResponseCallback<ValidResponseDTO> netResponseCallback) {

        CancelGameDTO dto = new CancelGameDTO();
        dto.setId(game.getGameID());
        dto.setOpponentId(game.getOpponent(LocalProfileService.getLocalProfile().getId()).getProfile().getId());

        final NetResponseCallback<ValidResponseDTO> callback = new FailHandlingNetResponseCallback<ValidResponseDTO>() {
            @Override
            public void onResponse(final ValidResponseDTO response) {
                GamePersist.getInstance().delete(game.getGameID());
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        netResponseCallback.onResponse(response);
                    }
                });
            }

            @Override
            public void onFail(JsonClientException exception) {
                super.onFail(exception);
                netResponseCallback.onFail(exception);
            }

        };

        JsonClient.getInstance().sendPost(dto, "/success/game/cancel.json", callback, ValidResponseDTO.class);
    }

    /**
     * Rejects an invitation by posting the current state with the creator as the opponent. There
     * is no caller callback; only failure is handled here, by resetting the send stamp to 0.
     */
    public static void sendGameReject(final GameDTO game) {

        game.setNetUpdateLocalTimestamp(CalendarUtil.getUTCTime());
        GamePersist.getInstance().persist(game);

        UpdateGameDTO updateGame = new UpdateGameDTO();
        String gameJson = JsonUtil.getInstance().toJson(game);
        updateGame.setId(game.getGameID());
        updateGame.setGameJson(gameJson);
        updateGame.setState(game.getState());
        updateGame.setOpponentId(game.getCreatorId());

        final NetResponseCallback<ValidResponseDTO> callback = new FailHandlingNetResponseCallback<ValidResponseDTO>() {
            @Override
            public void onFail(JsonClientException exception) {
                super.onFail(exception);
                game.setNetUpdateLocalTimestamp(0L);
            }
        };

        JsonClient.getInstance().sendPost(updateGame, "/success/game/reject.json", callback, ValidResponseDTO.class);
    }

    /**
     * Builds a fresh player for the local user from the game's goals and the local avatar, then
     * lets the game swap its temporary self entry for it.
     */
    public void setSelfInGame(GameDTO game) {

        PlayerDTO self = createSelfPlayer(game);
        game.replaceTempSelfWithSelf(self);
    }

    private PlayerDTO createSelfPlayer(GameDTO gameDTO) {

        Player player = PlayerService.getInstance().buildNewPlayerForSelf(gameDTO.getGoals());
        return new PlayerDTO(player, LocalProfileService.getLocalProfile().getAvatarDTO());
    }

    /**
     * Records that fail to parse come back as null and are dropped, so the result can be shorter
     * than the input. An empty input gives an empty list.
     */
    synchronized List<GameDTO> toGameDTOs(List<NetGameDTO> netGames) {
        List<GameDTO> gameDTOs = new ArrayList<GameDTO>();
        for (NetGameDTO netGame : netGames) {
            GameDTO gameDTO = toGameDTO(netGame);
            if (gameDTO != null) {
                gameDTOs.add(gameDTO);
            }
        }
        return gameDTOs;
    }

    /**
     * The game body comes from the record's embedded JSON. The id and turn start time are then
     * overwritten from the outer record. Any exception is reported to crash reporting and yields
     * null; a null parse result also lands here, through the exception from setGameID.
     */
    public GameDTO toGameDTO(NetGameDTO netGame) {

        GameDTO dto;

        try {
            dto = JsonUtil.getInstance().fromJson(GameDTO.class, netGame.getGameJson());
            dto.setGameID(netGame.getId());
            dto.setTurnStartTime(netGame.getTurnStartTime());
        } catch (Exception e) {
            BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad GameDTO? id:" + netGame.getId());
            dto = null;
        }
        return dto;
    }
}
