/*
 * A mutable holder filled through setters; of its fields, only the text and the flag for whether
 * the local user sent it can be read back.
 */
package net.ixvavan.success.app.main.net.chat;

/**
 * One chat line as the chat UI shows it.
 */
public class ChatMessage {
    private long gameId;
    private String message;
    private boolean fromSelf;
    private String username;

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFromSelf() {
        return fromSelf;
    }

    public void setFromSelf(boolean fromSelf) {
        // Defaults to false, so a message counts as from someone else unless this is set.
        this.fromSelf = fromSelf;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
