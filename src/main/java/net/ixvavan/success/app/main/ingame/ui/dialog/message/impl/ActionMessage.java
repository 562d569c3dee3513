/*
 * Wraps a GameAction as a message with ACTION as both its dialog type and its message type. It
 * also fixes at construction whether the player may dismiss it, and exposes both values read-only.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;

public class ActionMessage extends BaseMessage {

    private final GameAction action;
    private final boolean dismissable;

    public ActionMessage(GameAction action, boolean dismissable) {
        super(DialogType.ACTION, MessageType.ACTION);
        this.action = action;
        this.dismissable = dismissable;
    }

    public GameAction getAction() {
        return action;
    }

    public boolean isDismissable() {
        return dismissable;
    }
}
