/*
 * Result of a game creation request that extends the inherited VALID status with gameId, a
 * ResponseType outcome, a maxGames count and a foundUser. gameId and maxGames are primitives that
 * read 0 when unset, while responseType and foundUser read null.
 */
package net.ixvavan.success.dto.game.create;

import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.user.UserDTO;

public class CreateGameResponseDTO extends ValidResponseDTO
{
    private long gameId;
    private ResponseType responseType;
    private int maxGames;
    private UserDTO foundUser;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public int getMaxGames() {
        return maxGames;
    }

    public void setMaxGames(int maxGames) {
        this.maxGames = maxGames;
    }

    public UserDTO getFoundUser() {
        return foundUser;
    }

    public void setFoundUser(UserDTO foundUser) {
        this.foundUser = foundUser;
    }

    /**
     * Outcome kinds: three OK variants and MAX_GAMES_REACHED.
     */
    public enum ResponseType {
        OK,
        OK_USER_FOUND,
        OK_EXT_INVITE,
        MAX_GAMES_REACHED
    }
}
