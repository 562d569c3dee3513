/*
 * Response bean on top of ValidResponseDTO that carries one of three response types and a
 * turnStartTime; the time is a boxed Long, so a response that never set it reads null rather than
 * 0.
 */
package net.ixvavan.success.dto.game.update;

import net.ixvavan.success.dto.ValidResponseDTO;

public class UpdateGameResponseDTO extends ValidResponseDTO {

    private ResponseType responseType;
    private Long turnStartTime;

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

    public enum ResponseType {
        OK, ERROR_TIME_UP, ERROR_TIME_NOT_UP
    }
}
