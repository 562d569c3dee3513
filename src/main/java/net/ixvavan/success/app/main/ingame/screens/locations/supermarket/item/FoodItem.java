/*
 * Food item whose duration in weeks grows when another food item is added, whose label shows those
 * weeks, and which sets the player's hunger to zero at each end of turn.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.supermarket.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public class FoodItem extends BaseItem {

    public FoodItem() {
        super();
    }

    public FoodItem(Float price, int lastsWeeks, int count, String atlas) {
        super(Item.ItemType.FOOD, price, lastsWeeks, atlas, "Food", completeBreak);
        // count is not passed to the base constructor, so it is stored here.
        this.count = count;
    }

    @Override
    public void add(Item item) {
        // Only an item of the same type extends the duration, so adding a 3-week pack to a 1-week
        // pack gives 4 weeks. super.add still runs for any item.
        if (getType().equals(item.getType())) {
            this.lastsWeeks += item.getLastsWeeks();
        }
        super.add(item);
    }

    @Override
    public String getLabel() {
        String label = itemType.getName();
        // A duration of 1 gives the singular label "(1 Week)", and 3 gives "(3 Weeks)".
        if (lastsWeeks == 1) {
            label += " (1 Week)";
        } else {
            label += " (" + lastsWeeks + " Weeks)";
        }
        return label;
    }

    @Override
    public BaseItemMessage updateAtEndTurn(Player player) {
        // Hunger is set to 0 before the base end-of-turn update runs.
        player.getGameValue(GameValue.ValueType.HUNGER).set(0.f);
        BaseItemMessage msg =  super.updateAtEndTurn(player);
        // After the base update, count is reset to the current lastsWeeks.
        count = lastsWeeks;

        return msg;
    }
}
