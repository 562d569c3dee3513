/*
 * Models the stereo item and gives it a LISTEN_TO_MUSIC action that can be used at home.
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

public class StereoItem extends BaseItem {
	
	public StereoItem() {
		// These settings match the TV and the console except for the price of 900.
		super(Item.ItemType.STEREO, 900.f, 0.05f, new RangeFloat(.05f, 1.1f), 8, 
				"data/images/ingame/location/electronics/electronics_items.atlas", "Stereo",
	 			new GameValue(GameValue.ValueType.HAPPINESS, 1.f));
	}

	@Override
	public void setActions() {
		super.setActions();
		
		// Each use adds 0.045640683 × 10 ≈ 0.456 happiness and subtracts
		// SharedConstants.STANDARD_ACTION_TIME from TIME; the TV and console actions use the same
		// pair.
		GameAction useStereo = new BaseAction(GameAction.ActionType.LISTEN_TO_MUSIC, LocationType.HOME,
				new GameValue(GameValue.ValueType.HAPPINESS, 0.045640683f*10),
				new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
		
		addAction(useStereo);
	}
}
