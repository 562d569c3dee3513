/*
 * Bean for a chat message as stored, with its own id, the gameId, the fromUserId, the text and a
 * timestamp; each is a plain field that is set and read one by one, and the longs read 0 until
 * set.
 */
package net.ixvavan.success.dto.chat;

public class StoredChatMessageDTO {

    private long id;
    private long gameId;
    private long fromUserId;
    private String message;
    /**
     * The chat tests give timestamps 100 and 200 and expect the messages to be read back in that
     * order.
     */
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
