/*
 * Models the fridge item, whose removal from a player also takes that player's food away.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.electronics.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class FridgeItem extends BaseItem implements Item {

	public FridgeItem() {
		super();
	}

	/**
	 * Fixes the FRIDGE type, the atlas and the "Fridge" name, and leaves the price, break and
	 * effect settings to the caller.
	 */
	public FridgeItem(Float price, Float breakChance, RangeFloat weeklyBreakAmountRange, int effectLastsWeeks, GameValue... valueEffectsRelative) {
		super(ItemType.FRIDGE, price,breakChance,weeklyBreakAmountRange,effectLastsWeeks, "data/images/ingame/location/electronics/electronics_items.atlas", "Fridge", valueEffectsRelative);
	}
	
	@Override
	public void removedFrom(Player player) {
		// getItem yields null when the player holds no FOOD item, so removing a fridge from a
		// player without food changes nothing else.
		Item food = player.getItem(ItemType.FOOD);
		if (food != null)
			player.removeItem(food);
	}
}
