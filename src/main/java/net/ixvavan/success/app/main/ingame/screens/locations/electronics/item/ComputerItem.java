/*
 * Models the computer sold in the electronics store: it fixes the computer's base-item settings
 * and adds an action that lets the player go online at home.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.electronics.item;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class ComputerItem extends BaseItem {
	
	public ComputerItem() {
		// Going by the parameter names in FridgeItem's constructor, 2000 is the price, 0.03 the
		// break chance and 8 the weeks the +1 happiness effect lasts.
		super(Item.ItemType.COMPUTER,  2000.f, 0.03f, new RangeFloat(.05f, 1.05f), 8, 
				"data/images/ingame/location/electronics/electronics_items.atlas", "PC",
				new GameValue(GameValue.ValueType.HAPPINESS, 1.0f));
	}

	/**
	 * super runs first so the inherited actions stay; GO_INTERNET carries no value effects of its
	 * own.
	 */
	@Override
	public void setActions() {
		super.setActions();
		
		GameAction useInternet = new BaseAction(GameAction.ActionType.GO_INTERNET, LocationType.HOME);
		
		addAction(useInternet);
	}
}
