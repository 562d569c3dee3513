/*
 * A stack of harvested cannabis whose quantity lives in the inherited amount field. It adds a
 * smoke action to the inherited ones, prices itself through PriceGenerator from a per-unit
 * constant times a quantity, and builds its label from a localized text filled with that amount.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.item;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.market.PriceGenerator;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.SmokeCannabisAction;
import net.ixvavan.success.app.main.util.I18N;

public class CannabisItem extends BaseItem {

    public CannabisItem() {
    }

    /**
     * The amount given here sets the stack size that pricing, the sell cap and the label all read.
     */
    public CannabisItem(float amount) {
        super(Item.ItemType.CANNABIS, 0F, Item.LASTS_FOREVER, "data/images/ingame/location/home/home_items.atlas",
                "Cannabis Bag", completeBreak);

        this.amount = amount;
    }

    @Override
    public void setActions() {
        super.setActions();
        GameAction smoke = new SmokeCannabisAction(this);
        addAction(smoke);
    }

    @Override
    public Float getValue() {
        return PriceGenerator.getPrice(SharedConstants.CANNABIS_PRICE * amount);
    }

    /**
     * Prices the given quantity rather than the held one, because the parameter shadows the field.
     */
    @Override
    public Float getValue(Float amount) {
        return PriceGenerator.getPrice(SharedConstants.CANNABIS_PRICE * amount);
    }

    /**
     * Caps a standard sale at what is held: holding 3 with a larger constant sells 3.
     */
    @Override
    public Float getStandardSellAmount() {
        return Math.min(SharedConstants.CANNABIS_STANDARD_SELL_AMOUNT, amount);
    }

    @Override
    public String getLabel() {
        return I18N.getWithParams("item." + itemType.getNameProperty(), amount);
    }
}
