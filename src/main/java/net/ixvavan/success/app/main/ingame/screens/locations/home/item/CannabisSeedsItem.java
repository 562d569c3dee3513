/*
 * Buyable cannabis seeds at a fixed price of 100, with a localized purchase phrase; besides the
 * inherited actions they offer a planting action.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.PlantSeedsAction;
import net.ixvavan.success.app.main.util.I18N;

public class CannabisSeedsItem extends BaseItem {

    public CannabisSeedsItem() {
        super(Item.ItemType.CANNABIS_SEEDS, 100F, "data/images/ingame/location/home/home_items.atlas",
                "cannabis", I18N.get("phrase.buy.cannabis.seeds"));
    }

    @Override
    public void setActions() {
        super.setActions();
        // The planting action is built without a reference to this item, unlike the plant actions.
        addAction(new PlantSeedsAction());
    }
}
