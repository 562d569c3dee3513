/*
 * Models the game console item, shown as "Console", with a PLAY_GAME action at home.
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

public class VideoGameItem extends BaseItem {
	
	public VideoGameItem() {
		super(Item.ItemType.VIDEO_GAME, 800.f, 0.05f, new RangeFloat(.05f, 1.1f), 8, 
				"data/images/ingame/location/electronics/electronics_items.atlas", "Console",
				new GameValue(GameValue.ValueType.HAPPINESS, 1.f));
	}

	/**
	 * Calling super.setActions() first keeps whatever the base item sets up before PLAY_GAME is
	 * added.
	 */
	@Override
	public void setActions() {
		super.setActions();
		
		// TIME is passed negated, so each play spends SharedConstants.STANDARD_ACTION_TIME while
		// adding about 0.456 happiness.
		GameAction useVideoGame = new BaseAction(GameAction.ActionType.PLAY_GAME, LocationType.HOME,
				new GameValue(GameValue.ValueType.HAPPINESS, 0.045640683f*10),
				new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
		addAction(useVideoGame);
	}
}
