/*
 * Supermarket beer that costs 15, uses LASTS_FOREVER as its duration, and is drawn as "Beer" from
 * the supermarket item atlas.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.supermarket.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.DrinkBeerAction;

public class BeerItem extends BaseItem {

    public BeerItem() {
        super(Item.ItemType.BEER, 15.f, Item.LASTS_FOREVER, "data/images/ingame/location/supermarket/supermarket_items.atlas", "Beer", completeBreak);
    }

    @Override
    public void setActions() {
        // Calls super first so the base actions stay, and drinking beer is added after them.
        super.setActions();
        addAction(new DrinkBeerAction());
    }
}
