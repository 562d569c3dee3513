/*
 * Platform hook that shows and clears system notifications for chat messages and game updates.
 */
package net.ixvavan.success.app.main.net.notification;

public interface NotificationService {
    void notifyChatMessage(final String line, String sender);
    void notifyGameUpdated();
    void clearAllNotifications();
}
