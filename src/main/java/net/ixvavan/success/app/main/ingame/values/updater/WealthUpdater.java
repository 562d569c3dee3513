/*
 * Recomputes WEALTH as cash plus the value of every item the player holds.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import java.util.List;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public class WealthUpdater extends BaseGameValueUpdater {

    public WealthUpdater(Player player) {
        super(player, GameValue.ValueType.WEALTH);
    }

    @Override
    public void update() {
        Float wealth = get(GameValue.ValueType.CASH).getValue();
        final List<Item> items = player.getItems();
        // Cash of 100 with items worth 20 and 30 gives wealth 150. With no items, wealth equals
        // cash.
        for (Item item : items) {
            wealth += item.getValue();
        }
        get(GameValue.ValueType.WEALTH).set(wealth);
    }
}
