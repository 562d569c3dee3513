/*
 * An info message about a stolen item that also keeps the item itself. Equality is based on that
 * item.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.ingame.item.Item;

public class StolenMessage extends InfoMessage {

    private Item item;

    public StolenMessage(Item item, String infoText, Image image, MessageType messageType) {
        super(infoText, image, messageType);
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StolenMessage that = (StolenMessage) o;

        if (!item.equals(that.item))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }
}
