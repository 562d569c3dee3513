/*
 * Carries an item for messages shown with the EMPTY dialog type, with the caller choosing the
 * message type; it supplies no text, so getText yields null.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;

public class BaseItemMessage extends BaseMessage {

    protected final Item item;

    public BaseItemMessage(Item item, MessageType messageType) {
        super(DialogType.EMPTY, messageType);
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public String getText() {
        return null;
    }

}
