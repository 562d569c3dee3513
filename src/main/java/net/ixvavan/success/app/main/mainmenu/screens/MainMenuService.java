/*
 * Turns stored or freshly updated game lists into queued main-menu dialogs: invitations addressed
 * to the local player, and notices that the player's own invitations were declined. Each
 * qualifying game becomes a message added to the shared Messages queue, and each pass ends by
 * calling showNextMessage. A game that throws while its message is built is reported to the crash
 * service with its ID and skipped, so one bad entry does not stop the others. As a
 * GameUpdateListener it runs both passes on every games update.
 */
package net.ixvavan.success.app.main.mainmenu.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.game.GameService;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InviteMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.dialog.message.button.CloseMessageCallback;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.net.game.GameUpdateListener;
import net.ixvavan.success.app.main.player.PlayerService;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Lists;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

public class MainMenuService implements GameUpdateListener {

    private static MainMenuService instance;

    private MainMenuService() {

    }

    /**
     * Lazily created singleton; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized MainMenuService getInstance() {
        if (instance == null) {
            instance = new MainMenuService();
        }
        return instance;
    }

    public void showPersistedGameInvites() {
        List<GameDTO> games = GamePersist.getInstance().getGames();
        showGameInvites(games);
    }

    public void showPersistedRejectedGameInvites() {
        showRejectedGameInvites(GamePersist.getInstance().getGames());
    }

    private void showGameInvites(List<GameDTO> games) {
        // GameService decides which games count as invites to the local player; the avatar and
        // profile shown come from the opponent found among that game's players.
        List<GameDTO> gameInvites = GameService.getInstance().getInvitesToMe(games);
        for (GameDTO gameInvite : gameInvites) {
            // A missing opponent or profile throws inside this block and lands in the catch, which
            // reports the game ID and continues with the next game.
            try {
                PlayerDTO opponent = PlayerService.getInstance().getOpponent(gameInvite.getPlayers());
                Actor avatar = AvatarService.getInstance().getLargeAvatar(opponent.getProfile().getAvatarDTO());
                InviteMessage inviteMessage = new InviteMessage(gameInvite, avatar, opponent.getProfile(), gameInvite.getGoals());
                Messages.getInstance().addMessage(inviteMessage);
            } catch (Exception e) {
                BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad GameDTO? id:" + gameInvite.getGameID());
            }
        }

        // Runs even when no invite was added, so messages queued earlier still get asked for.
        Messages.getInstance().showNextMessage();
    }

    private void showRejectedGameInvites(List<GameDTO> games) {
        List<GameDTO> rejectedInvites = Lists.filter(games, new Filter<GameDTO>() {
            @Override
            public boolean keep(GameDTO game) {
                // Keeps only games that have not started, that the local profile created and that
                // are marked rejected; for example, a started game is dropped even if it is marked
                // rejected.
                return !game.isStarted()
                        && LocalProfileService.getLocalProfile().getId().equals(game.getCreatorId())
                        && game.isRejected();
            }
        });

        for (GameDTO gameInvite : rejectedInvites) {
            try {
                PlayerDTO opponent = PlayerService.getInstance().getOpponent(gameInvite.getPlayers());
                String msg = I18N.getWithParams("mainmenu_msg.declined.invite", opponent.getProfile().getUsername());
                InfoMessage infoMessage = new InfoMessage(msg, gameInvite.getGameID(), false);
                // OK closes the dialog through CloseMessageCallback and then deletes the stored
                // game, so later passes over persisted games no longer find it, and refreshes the
                // games box.
                infoMessage.setOkCallback(new CloseMessageCallback(infoMessage.getUI(), infoMessage) {
                    @Override
                    public void onClose() {
                        GamePersist.getInstance().delete(gameInvite.getGameID());
                        GamesUI.getInstance().updateBoxUI();

                    }
                });
                Messages.getInstance().addMessage(infoMessage);

            } catch (Exception e) {
                BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad GameDTO? id:" + gameInvite.getGameID());
            }
        }

        Messages.getInstance().showNextMessage();
    }

    /**
     * Re-enables input, then asks the queue to show its next message.
     */
    public void enableInput() {
        Main.enableInput();
        Messages.getInstance().showNextMessage();
    }

    @Override
    public void onGamesUpdated(List<GameDTO> games) {
        showGameInvites(games);
        showRejectedGameInvites(games);
    }
}
