/*
 * Defines what every in-game dialog message provides: a dialog type for how it is shown, a message
 * type for what happened, optional text, and a changeable sorting slot that orders messages
 * through compareTo.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message;

import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;

public interface Message extends Comparable<Message> {

    enum MessageType {
        OK, ITEM_EXPIRED, ITEM_NEED_REPAIR, ITEM_DESTROYED, INFO, RENT, LOAN, ACTION, STOLEN, JAIL
    }

    enum SortingType {
        /**
         * Lower sort values come first, so FIRST (0) precedes MIDDLE (1), which precedes LAST (2).
         */
        FIRST(0), MIDDLE(1), LAST(2);

        private int sortValue;

        SortingType(int sortValue) {
            this.sortValue = sortValue;
        }

        public int getSortValue() {
            return sortValue;
        }
    }

    DialogType getDialogType();

    MessageType getMessageType();

    boolean isMessageType(MessageType type);

    boolean isDialogType(DialogType type);

    String getText();

    void setSorting(SortingType sortValue);

    SortingType getSorting();
}
