/*
 * Mutable bean holding a gameId, a toUserId and the message text, each set and read through plain
 * getters and setters; the two long ids read 0 until set.
 */
package net.ixvavan.success.dto.chat;

public class ChatMessageDTO {

    private long gameId;
    private long toUserId;
    private String message;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
