/*
 * Button callback that, on click, removes the dialog actor from its parent, drops its message from
 * the shared Messages queue and asks that queue to show its next message, then runs the subclass's
 * onClose hook; the click is always reported as handled.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.message.button;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.ixvavan.success.app.main.mainmenu.dialog.message.Message;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;

/**
 * Close dialog as soon as button presses
 */
public abstract class CloseMessageCallback implements ButtonCallback {
    private final Actor dialog;
    private final Message message;


    public CloseMessageCallback(Actor dialog, Message message) {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public boolean onClick() {
        // Closing comes before onClose, so the queue has already moved on by the time the hook
        // runs.
        closeDialog();
        onClose();
        return true;
    }

    private void closeDialog() {
        dialog.remove();
        Messages.getInstance().removeMessage(message);
        Messages.getInstance().showNextMessage();
    }

    abstract public void onClose();


}
