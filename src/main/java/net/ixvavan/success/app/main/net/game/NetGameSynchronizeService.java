/*
 * Keeps the locally stored network games in step with the server. It posts a sync request carrying
 * friend ids, the state number of each stored net game and the Facebook id and token, then applies
 * the reply. Reply games are parsed, validated, given the local player, persisted and broadcast to
 * GameUpdateListeners. The reply also adds friends, deletes games the server removed and triggers
 * resends of local updates the server asks for. Once startScheduled has run, a libGDX Timer task
 * re-arms itself through resetSynchTimer after each attempt. The flags isSyncing, lastSynchTime,
 * lastRequestFailed and waitingSync decide whether a new request may start.
 */
package net.ixvavan.success.app.main.net.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ads.InvitePromoService;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.game.state.dto.NetGameDTOValidatorFilter;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.net.json.client.FailHandlingNetResponseCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClient;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.net.push.ApnsManager;
import net.ixvavan.success.app.main.net.push.GCMManager;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.CalendarUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Lists;
import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.synch.SynchDTO;
import net.ixvavan.success.dto.synch.SynchResponseDTO;
import net.ixvavan.success.dto.user.UserDTO;

public class NetGameSynchronizeService {

    private static NetGameSynchronizeService instance;

    private List<GameUpdateListener> listeners;
    private Timer.Task syncTask;
    /**
     * Set after a failed request and cleared after a successful one. It stops repeated error
     * messages for scheduled syncs and lets a manual sync retry at once.
     */
    private boolean lastRequestFailed;
    /**
     * resetSynchTimer re-arms the timer only while this is true, so nothing is scheduled before
     * startScheduled.
     */
    private boolean scheduledSynch;
    /**
     * Wall-clock milliseconds of the last request sent; null until the first one. Both time-limit
     * checks measure from it.
     */
    private Long lastSynchTime;

    /**
     * Delays in seconds: devices with GCM or APNs support poll every 60 s, the rest every 30 s.
     */
    private static final float SYNC_INTERVAL_NO_PUSH = 30f;
    private static final float SYNC_INTERVAL_PUSH = 60f;
    /**
     * In milliseconds: non-scheduled syncs are skipped within 10 s of the last request, and a
     * request still marked as running is treated as lost after 30 s.
     */
    private final long nonScheduledSyncTimeLimit = 10000;
    private final long noResponseFailTimeLimit = 30000;
    /**
     * Request reference passed to the JSON client and returned on the exception, so onFail can
     * tell a manual sync from a scheduled one.
     */
    private static final String MANUAL_SYNC = "MANUAL_SYNC";
    private static final String SYNC = "SYNC";

    private boolean isSyncing;
    /**
     * Used for resent end-game updates: success refreshes the UI, and failure is ignored.
     */
    private NetResponseCallback<ValidResponseDTO> refreshUIOnSuccessCallback;
    /**
     * Set by synchronizeAsap while a request is in flight. It is consumed by checkWaitingSync once
     * that request ends, which gives at most one deferred sync.
     */
    private boolean waitingSync;

    private NetGameSynchronizeService() {
        init();
    }

    public static synchronized NetGameSynchronizeService getInstance() {
        if (instance == null) {
            instance = new NetGameSynchronizeService();
        }
        return instance;
    }

    private void init() {
        listeners = new ArrayList<GameUpdateListener>();
        // The task syncs only while the main menu is shown; otherwise it just re-arms itself for
        // the next interval.
        syncTask = new Timer.Task() {
            @Override
            public void run() {
                if (UIManager.getInstance().isInMainMenu()) {
                    synchronize();
                } else {
                    resetSynchTimer();
                }
            }
        };
        scheduledSynch = false;
        refreshUIOnSuccessCallback = new NetResponseCallback<ValidResponseDTO>() {
            @Override
            public void onResponse(ValidResponseDTO returnObject) {
                refreshUI();
            }

            @Override
            public void onFail(JsonClientException exception) {
            }
        };

    }

    public synchronized void syncIfOverTimeLimit() {
        if (isOverNonScheduledTimeLimit()) {
            synchronize(false);
        }
    }

    public void manualSync() {
        // Sends a real request if more than 10 s have passed since the last one, or if the last
        // one failed and no request younger than 30 s is pending. Example: a tap 4 s after a
        // successful sync, with nothing in flight, gets only the fake spinner.
        if (isOverNonScheduledTimeLimit() || lastRequestFailed && !isSyncingAndNotOverFailTimeLimit()) {
            synchronize(true);
        } else if (!isSyncing) {
            fakeSync();
        }
    }

    /**
     * Shows the games loading state and clears it after 1 second, without any network call.
     */
    private void fakeSync() {
        setGamesLoading();
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                GamesUI.getInstance().setLoadingComplete();
            }
        }, 1);

    }

    public synchronized void synchronize() {
        synchronize(false);
    }

    private synchronized void synchronize(final boolean manualsync) {

        // When the app is hidden or there is no local profile, the timer is only re-armed.
        if ((!Main.isAppVisible() || !LocalProfileService.getInstance().hasProfile())) {
            resetSynchTimer();
            return;
        }

        // A pending request younger than 30 s blocks a new one. If isSyncing is still true 35 s
        // after the send, the old request counts as lost and a new one goes out.
        if (isSyncingAndNotOverFailTimeLimit()) {
            resetSynchTimer();
            return;
        }

        isSyncing = true;

        // Recorded before the post, so the 10 s and 30 s checks count from the send, not from the
        // reply.
        lastSynchTime = System.currentTimeMillis();

        SynchDTO synchDTO = new SynchDTO();

        synchDTO.setFriendIds(FriendsRegister.getInstance().getFriendIds());
        synchDTO.setGameStates(getGameStates());
        synchDTO.setFacebookId(LocalProfileService.getInstance().getFacebookId());
        synchDTO.setFacebookToken(LocalProfileService.getInstance().getFacebookToken());

        NetResponseCallback<SynchResponseDTO> callback = new FailHandlingNetResponseCallback<SynchResponseDTO>() {
            @Override
            public void onResponse(final SynchResponseDTO responseDTO) {
                // Parsing and validation run on the callback thread; everything that touches
                // persistence, friends or the UI is posted to the render thread.
                final List<GameDTO> updatedGames = NetGameService.getInstance().toGameDTOs(responseDTO.getGames());
                final List<GameDTO> validGames = Lists.filter(updatedGames, NetGameDTOValidatorFilter.getInstance());

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The local player is put into each game before saving, so the stored
                        // copies contain it.
                        setSelfInGames(validGames);
                        GamePersist.getInstance().persist(validGames);
                        GamesUI.getInstance().setLoadingComplete();

                        // Friends are checked against all stored games, not only the ones in this
                        // reply, so a new user found in an older game is still marked as played
                        // against.
                        List<GameDTO> games = GamePersist.getInstance().getGames();
                        List<UserDTO> users = responseDTO.getUsers();
                        updateFriends(users, games);


                        // Listeners get the changed games only when games or users arrived.
                        // refreshUI below broadcasts an empty list in every case anyway.
                        if (!validGames.isEmpty() || !users.isEmpty()) {
                            broadcastUpdate(validGames);
                        }

                        sendGameUpdates(responseDTO.getSendUpdatesForGames());

                        // The flags are cleared and the timer re-armed before checkWaitingSync.
                        // Otherwise the deferred synchronize would find isSyncing still true and
                        // stop.
                        lastRequestFailed = false;
                        isSyncing = false;
                        deleteGames(responseDTO.getDeletedGames());
                        refreshUI();
                        InvitePromoService.getInstance().setInvitePromoActive(responseDTO.isInvitePromoActive());
                        InvitePromoService.getInstance().setInviteCount(responseDTO.getInviteCount());
                        resetSynchTimer();
                        checkWaitingSync();
                    }
                });
            }

            @Override
            public void onFail(JsonClientException exception) {

                GamesUI.getInstance().setLoadingComplete();

                // An error is shown only if the previous request succeeded or this one was manual,
                // and only while input is enabled. A run of failing scheduled syncs therefore
                // shows one message. The listed statuses get showError; any other status gets the
                // generic sync error message.
                if ((!lastRequestFailed || isFailedManualSync(exception)) && Main.instance.isInputEnabled()) {
                    int httpStatus = exception.getHttpStatus();

                    // Unauthorized, server error, not found, connection closed by server
                    boolean showErrorMessage = Arrays.asList(
                            new Integer[]{401, 500, 404, JsonClient.CLIENT_ERROR}
                    ).contains(httpStatus);

                    if (showErrorMessage) {
                        showError(exception);
                    } else {
                        Messages.getInstance().addMessageFirst(new InfoMessage(I18N.get("mainmenu_msg.server.error.sync"), true));
                        Messages.getInstance().showNextMessage();

                    }
                }
                // These flags are set whether or not a message was shown, so the next scheduled
                // failure stays silent.
                lastRequestFailed = true;
                isSyncing = false;
                resetSynchTimer();
                checkWaitingSync();
            }
        };

        setGamesLoading();

        String requestReference = manualsync ? MANUAL_SYNC : SYNC;
        JsonClient.getInstance().sendPost(synchDTO, "/success/synch/gamesAndUsers.json", callback, SynchResponseDTO.class, requestReference);

        // Re-armed right after posting, so the next scheduled run counts from this request. The
        // reply handlers re-arm it again.
        resetSynchTimer();
    }

    private void checkWaitingSync() {
        if (waitingSync) {
            waitingSync = false;
            synchronize();
        }
    }

    /**
     * False when no request has ever been sent, since lastSynchTime is still null.
     */
    private boolean isSyncingAndNotOverFailTimeLimit() {
        Long timeSinceLastSync = lastSynchTime != null ? System.currentTimeMillis() - lastSynchTime : null;
        return isSyncing && timeSinceLastSync != null && timeSinceLastSync < noResponseFailTimeLimit;
    }

    /**
     * True when nothing has been sent yet or more than 10000 ms have passed; exactly 10000 ms
     * still counts as within the limit.
     */
    private boolean isOverNonScheduledTimeLimit() {
        Long timeSinceLastSync = lastSynchTime != null ? System.currentTimeMillis() - lastSynchTime : null;
        return !(lastSynchTime != null && timeSinceLastSync <= nonScheduledSyncTimeLimit);
    }

    private boolean isFailedManualSync(JsonClientException exception) {
        return MANUAL_SYNC.equals(exception.getRequestReference());
    }


    /**
     * Keeps only the stored net games whose ids the server listed as deleted and removes them.
     * Listed ids with no local game are ignored, and an empty list skips the lookup.
     */
    private void deleteGames(final List<Long> deletedGames) {
        if (!deletedGames.isEmpty()) {
            List<GameDTO> games = GamePersist.getInstance().getNetGames();
            games = Lists.filter(games, new Filter<GameDTO>() {
                @Override
                public boolean keep(GameDTO game) {
                    return deletedGames.contains(game.getGameID());
                }
            });

            GamePersist.getInstance().delete(games);
        }
    }


    public synchronized void startScheduled() {
        scheduledSynch = true;
        resetSynchTimer();
    }

    public synchronized void addUpdateListener(GameUpdateListener listener) {
        listeners.add(listener);
    }


    /**
     * The server asks for resends by id. A game is resent only if it exists locally and its send
     * stamp is older than the shared limit; a null stamp means no resend. The finished check comes
     * first, then rejected, then state above 1. A game that matches none of these, such as one in
     * state 0 or 1, is not resent.
     */
    private void sendGameUpdates(List<Long> gameIds) {
        for (Long gameId : gameIds) {
            GameDTO game = GamePersist.getInstance().getClonedGame(gameId);
            if (game == null) {
                continue;
            }
            Long updateSentSecondsAgo = game.getNetUpdateLocalTimestamp() != null ? CalendarUtil.getTimeAgoWholeSeconds(game.getNetUpdateLocalTimestamp()) : null;
            if (updateSentSecondsAgo != null && updateSentSecondsAgo > SharedConstants.UPDATE_SENT_SECONDS_AGO_FAIL_LIMIT) {

                if (game.isFinished()) {
                    NetGameService.sendEndGameUpdate(game, refreshUIOnSuccessCallback);
                } else if (game.isRejected()) {
                    NetGameService.sendGameReject(game);
                } else if (game.getState() > 1) {
                    NetGameService.sendEndturn(game);
                }
            }
        }
    }

    /**
     * Game id to state number for each stored net game. An id seen twice keeps the last state.
     */
    private Map<Long, Integer> getGameStates() {

        Map<Long, Integer> gameStates = new HashMap<Long, Integer>();
        List<GameDTO> games = GamePersist.getInstance().getNetGames();
        for (GameDTO game : games) {
            gameStates.put(game.getGameID(), game.getState());
        }
        return gameStates;
    }

    /**
     * Every returned user is registered as a friend. The played-against flag is added only when
     * that user appears in a game that this device created or that has started.
     */
    private void updateFriends(List<UserDTO> newFriends, List<GameDTO> games) {

        for (UserDTO newFriend : newFriends) {
            final OpponentProfileDTO friendProfile = new OpponentProfileDTO(newFriend);
            FriendsRegister.getInstance().add(friendProfile);
            Long friendId = newFriend.getId();
            if (playerIsInGames(newFriend, games)) {
                FriendsRegister.getInstance().setHasPlayedAgainst(friendId);
            }
        }
    }

    boolean playerIsInGames(final UserDTO player, List<GameDTO> updatedGames) {
        final Long selfId = LocalProfileService.getLocalProfile().getId();
        GameDTO game = Lists.find(updatedGames, new Filter<GameDTO>() {
            @Override
            public boolean keep(GameDTO game) {
                return game.isInGame(player) && (game.getCreatorId().equals(selfId) || game.isStarted());
            }
        });

        return game != null;
    }

    private void setSelfInGames(List<GameDTO> games) {
        for (GameDTO game : games) {
            NetGameService.getInstance().setSelfInGame(game);
        }
    }

    private void broadcastUpdate(List<GameDTO> games) {
        for (GameUpdateListener listener : listeners) {
            listener.onGamesUpdated(games);
        }
    }

    /**
     * Cancelling first keeps at most one pending run of the shared task. After stopSyncTimer, this
     * call re-arms the timer whenever scheduledSynch is still true.
     */
    public void resetSynchTimer() {
        syncTask.cancel();
        if (scheduledSynch) {
            float delay = getSyncDelay();
            Timer.schedule(syncTask, delay);
        }
    }

    private float getSyncDelay() {
        return GCMManager.getInstance().hasGCMSupport() || ApnsManager.getInstance().hasApnsSupport() ?
                SYNC_INTERVAL_PUSH : SYNC_INTERVAL_NO_PUSH;
    }

    /**
     * Does not clear scheduledSynch, so the next resetSynchTimer call, including the one at the
     * end of any sync, schedules the task again.
     */
    public void stopSyncTimer() {
        syncTask.cancel();
    }


    public void setLastRequestFailed(boolean lastRequestFailed) {
        this.lastRequestFailed = lastRequestFailed;
    }

    private void setGamesLoading() {
        GamesUI.getInstance().setLoading();
    }

    /**
     * If a request younger than 30 s is pending, this only marks a follow-up sync, which runs when
     * that request finishes.
     */
    public synchronized void synchronizeAsap() {

        if (isSyncingAndNotOverFailTimeLimit()) {
            waitingSync = true;
        } else {
            synchronize();
        }

    }

    /**
     * An empty list makes listeners redraw from stored data without any game changes.
     */
    private void refreshUI() {
        broadcastUpdate(Arrays.asList(new GameDTO[0]));
    }
}
