package net.ixvavan.success.app.main.mainmenu.dialog.message;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.ui.UIManager;

/*
This class manages messages that are shown to the user dependent on both actions by the user and by other users (for
example invitations to play). This needs to be centralized in order to avoid showing messages at incorrect times.
 */
public class Messages {
    private static Messages instance;
    private List<Message> messages;
    private Message currentMessage;

    private Messages() {
        messages = new ArrayList<Message>();
    }

    public synchronized static Messages getInstance() {
        if (instance == null) {
            instance = new Messages();
        }
        return instance;
    }

    public synchronized void addMessage(Message message) {
        // Equal messages, as defined by each type's equals, are queued only once.
        if (!messages.contains(message))
            messages.add(message);
    }

    // Add message in first slot in queue.
    public synchronized void addMessageFirst(Message message) {
        // An equal queued message is moved to the front instead of being added twice. The current
        // message, if any, is still shown first.
        int i = messages.indexOf(message);
        if (i!=-1)
            messages.remove(i);
        messages.add(0, message);
    }

    /*
    Show next message, if possible. A message can only be shown while the main menu is active, input is enabled and
    there are messages. If there is a current message it is shown again, otherwise the first queued message becomes
    the current message.
     */
    public synchronized void showNextMessage() {
        if (UIManager.getInstance().isInMainMenu() && Main.instance.isInputEnabled()) {
            if (messages.size() != 0) {
                // The current message must stay in the list until removeMessage clears it.
                if (currentMessage != null && !messages.contains(currentMessage))
                    throw new RuntimeException("Current message not in message list.");
                if (currentMessage == null)
                    currentMessage = messages.get(0);
                // Shown again on every call until it is removed.
                currentMessage.show();
            }
        }
    }

    /*
    If the current message equals the passed in message, the current message will be cleared.
     */
    public synchronized void removeMessage(Message message) {
        // message must be non-null. The current message is cleared only when it equals the removed
        // one.
        if (message.equals(currentMessage)) {
            currentMessage = null;
        }
        messages.remove(message);
    }
}
