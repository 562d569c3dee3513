/*
 * Marks an in-game dialog that is tied to one item, returned by getItem.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog;

import net.ixvavan.success.app.main.ingame.item.Item;

public interface ActionDialog extends InGameDialog {
    Item getItem();
}
