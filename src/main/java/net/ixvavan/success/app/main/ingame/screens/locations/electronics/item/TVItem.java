/*
 * Models the television item and adds a WATCH_TV action at home on top of the inherited actions.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.electronics.item;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class TVItem extends BaseItem {
	
	public TVItem() {
		// These settings match the console exactly, apart from the type and display name; the
		// stereo differs only in price.
		super(Item.ItemType.TV, 800.f, 0.05f, new RangeFloat(.05f, 1.1f), 8, 
				"data/images/ingame/location/electronics/electronics_items.atlas", "TV",
				new GameValue(GameValue.ValueType.HAPPINESS, 1.f));
	}

	@Override
	public void setActions() {
		super.setActions();
		
		// Watching costs one standard action time and yields about 0.456 happiness (0.045640683 ×
		// 10).
		GameAction useTV = new BaseAction(GameAction.ActionType.WATCH_TV, LocationType.HOME,
				new GameValue(GameValue.ValueType.HAPPINESS, 0.045640683f*10),
				new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
		addAction(useTV);
	}
}
