/*
 * Implements the shared state of every concrete message. It holds a fixed dialog type and message
 * type plus a mutable sorting value, and answers type checks against them. Ordering between
 * messages comes only from that sorting value, while subclasses add payload and override getText.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;

public class BaseMessage implements Message {

    protected final DialogType dialogType;
    protected final MessageType messageType;
    private SortingType sorting;

    protected BaseMessage(DialogType dialogType, MessageType messageType) {
        this.dialogType = dialogType;
        this.messageType = messageType;
        // Every message starts at MIDDLE, so a message whose sorting is never set sits between
        // FIRST and LAST ones.
        this.sorting = SortingType.MIDDLE;
    }

    public boolean isMessageType(MessageType messageType) {
        return this.messageType.equals(messageType);
    }

    @Override
    public boolean isDialogType(DialogType type) {
        return dialogType.equals(type);
    }

    public String getText() {
        return null;
    }

    @Override
    public void setSorting(SortingType sorting) {
        this.sorting = sorting;
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public SortingType getSorting() {
        return sorting;
    }

    @Override
    public int compareTo(Message o) {
        // Compares sort values only: a FIRST (0) message against a LAST (2) one gives -1, and two
        // MIDDLE messages give 0, whatever their types or text.
        return getSorting().getSortValue() < o.getSorting().getSortValue() ? -1 : getSorting().getSortValue() > o.getSorting().getSortValue() ? 1 : 0;
    }

}
