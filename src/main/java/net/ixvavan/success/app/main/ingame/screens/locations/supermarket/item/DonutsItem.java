/*
 * Supermarket donuts that cost 15, use LASTS_FOREVER as their duration, and are drawn as
 * "Donutsv2" from the supermarket item atlas.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.supermarket.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.EatDonutAction;

public class DonutsItem extends BaseItem {

    public DonutsItem() {
        super(Item.ItemType.DONUTS, 15.f, Item.LASTS_FOREVER, "data/images/ingame/location/supermarket/supermarket_items.atlas", "Donutsv2", completeBreak);
    }

    @Override
    public void setActions() {
        // Calls super first so the base actions stay, and eating a donut is added after them.
        super.setActions();
        addAction(new EatDonutAction());
    }
}
