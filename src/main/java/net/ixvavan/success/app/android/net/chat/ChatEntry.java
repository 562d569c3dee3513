package net.ixvavan.success.app.android.net.chat;

/**
 * One stored chat row: the sender and the text.
 */
public class ChatEntry {

    private final Long userId;
    private final String message;

    public ChatEntry(Long userId, String message) {
        this.userId = userId;
        this.message = message;
    }

    public Long getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }
}
