/*
 * Holds a random game search result as a mutable bean: one of three response types, plus a game
 * and a found user.
 */
package net.ixvavan.success.dto.game.random;

import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.game.NetGameDTO;
import net.ixvavan.success.dto.user.UserDTO;

public class FindRandomGameResponseDTO extends ValidResponseDTO {

    /**
     * Null until set, and nothing here requires game or foundUser to agree with the response type.
     */
    private NetGameDTO game;
    private ResponseType responseType;
    private UserDTO foundUser;

    public NetGameDTO getGame() {
        return game;
    }

    public void setGame(NetGameDTO game) {
        this.game = game;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public UserDTO getFoundUser() {
        return foundUser;
    }

    public void setFoundUser(UserDTO foundUser) {
        this.foundUser = foundUser;
    }

    public enum ResponseType {
        NO_RANDOM_GAME, FOUND_RANDOM_GAME, ERROR
    }

}
