/*
 * Defines the office stationery item from fixed arguments, including 10f, LASTS_FOREVER and the
 * Pens region of the office items atlas.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.office.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;

public class StationaryItem extends BaseItem {
    public StationaryItem() {
        super(Item.ItemType.STATIONARY, 10f, 0f, null, Item.LASTS_FOREVER, 0, "data/images/ingame/location/office/office_items.atlas", "Pens",
                null, "", completeBreak);
    }
}
