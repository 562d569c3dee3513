/*
 * Mutable bean for a game invite reply: a two-value outcome, a turn start time and an invite
 * count, each read and written by plain accessors.
 */
package net.ixvavan.success.dto.game.invite;

import net.ixvavan.success.dto.ValidResponseDTO;

public class GameInviteResponseDTO extends ValidResponseDTO {

    private ResponseType responseType;
    /**
     * Boxed, so it can stay null, while inviteCount defaults to 0.
     */
    private Long turnStartTime;
    private int inviteCount;

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public Long getTurnStartTime() {
        return turnStartTime;
    }

    public void setTurnStartTime(Long turnStartTime) {
        this.turnStartTime = turnStartTime;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public enum ResponseType {
        OK, ERROR_UPDATE_FAILED
    }
}
