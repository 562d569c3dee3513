/*
 * Lazily created singleton with helpers over persisted games. It picks the next free local game
 * ID, tells whether the current player or the winner is the local user, and filters invitations
 * still waiting for a reply. It reads games from GamePersist on each ID check and player identity
 * from PlayerService or the local profile.
 */
package net.ixvavan.success.app.main.game;

import java.util.List;

import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.GameResult;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.player.PlayerService;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Lists;

public class GameService {

    private static GameService instance;

    private GameService() {
    }

    public static synchronized GameService getInstance() {
        if (instance == null) {
            instance = new GameService();
        }
        return instance;
    }

    public Long getNextLocalGameID() {
        // Local IDs are negative, starting at -1 and counting down to the first one no stored game
        // uses; for example, with -1 and -2 taken it returns -3. Each probe rescans every game.
        Long localID = -1L;
        while (localIDIsUsed(localID)) {
            localID--;
        }
        return localID;
    }

    private boolean localIDIsUsed(Long localID) {
        List<GameDTO> games = GamePersist.getInstance().getGames();
        for (GameDTO game : games) {
            if (game.getGameID().equals(localID)) {
                return true;
            }
        }
        return false;
    }

    public boolean isYourTurn(GameDTO gameState) {
        PlayerDTO currentPlayer = gameState.getCurrentPlayer();
        return PlayerService.getInstance().isSelf(currentPlayer);
    }

    public boolean youWon(GameDTO gameState) {
        boolean youWon;
        // A TIE or EMPTY result has no winner, so the winner is not looked up.
        if (gameState.getResult().equals(GameResult.TIE) || gameState.getResult().equals(GameResult.EMPTY)) {
            youWon = false;
        } else {
            PlayerDTO winner = gameState.getWinner();
            youWon = PlayerService.getInstance().isSelf(winner);
        }
        return youWon;
    }

    /**
     * Returns a filtered list of GameDTO objects with only games that you have not accepted or declined yet.
     * @param games the games to filter
     * @return the list of game invitations
     */
    public List<GameDTO> getInvitesToMe(List<GameDTO> games) {
        List<GameDTO> invites = Lists.filter(games, new Filter<GameDTO>() {
            @Override
            public boolean keep(GameDTO game) {
                // Read per game inside the filter, so the profile must exist whenever invites are
                // filtered.
                Long localId = LocalProfileService.getLocalProfile().getId();
                return !game.isStarted() && // Accept/decline is done before the game is started
                        !localId.equals(game.getCreatorId()) && // can only accept/decline games sent to us
                        !game.isRejected(); // skip declined games
            }
        });
        return invites;
    }
}
