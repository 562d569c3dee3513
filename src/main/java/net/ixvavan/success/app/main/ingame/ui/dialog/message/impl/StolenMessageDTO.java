/*
 * Stores a stolen-item message as nothing more than the item's DTO and rebuilds the full message
 * on request. getStolenMessage recreates the Item, builds the text from the item.stolen key and
 * the lowercased short label, and takes the image from the item.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.util.I18N;

public class StolenMessageDTO {

    private ItemDTO item;

    public StolenMessageDTO() {
    }

    public StolenMessageDTO(Item item) {
        // Takes a snapshot of the item through createDTO when the object is constructed.
        this.item = item.createDTO();
    }

    public ItemDTO getItem() {
        return item;
    }

    public void setItem(ItemDTO item) {
        this.item = item;
    }

    public Message getStolenMessage() {
        // Each call builds a new Item and message. Sorting is not stored, so the result starts at
        // MIDDLE.
        Item item = this.item.createItem();
        String itemLabel = item.getShortLabel();
        if (itemLabel != null) {
            itemLabel = itemLabel.toLowerCase();
        }

        String stealText = I18N.getWithParams("item.stolen", itemLabel);
        return new StolenMessage(item, stealText, item.getImage(), Message.MessageType.STOLEN);
    }
}
