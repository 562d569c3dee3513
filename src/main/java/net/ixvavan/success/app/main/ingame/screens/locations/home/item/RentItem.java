/*
 * A rent entry whose value is its negated price, so it counts as a cost; the value decrease week
 * is cleared after the base constructor runs.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;

public class RentItem extends BaseItem {

    public RentItem() {
    }

    public RentItem(Float price) {
        super(Item.ItemType.RENT, price, "data/images/ingame/common/ingame_common.atlas",
                "House", null);

        this.valueDecreaseWeek = null;
    }

    @Override
    public Float getValue() {
        return -getPrice();
    }
}
