/*
 * Response bean on top of ValidResponseDTO that adds a response type and the id and timestamp
 * described below; both longs read 0 and responseType reads null until their setters run.
 */
package net.ixvavan.success.dto.chat;

import net.ixvavan.success.dto.ValidResponseDTO;

/**
 * id and timestamp are the server's chat id and time (ms) of the stored message.
 */
public class ChatMessageResponseDTO extends ValidResponseDTO {

    private ResponseType responseType;
    private long id;
    private long timestamp;

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * OK is the single constant, so this type has no value for any other outcome.
     */
    public enum ResponseType {
        OK
    }
}
