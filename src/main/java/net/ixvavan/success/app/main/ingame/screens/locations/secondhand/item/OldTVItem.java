/*
 * Describes a second-hand old TV. The constructor hands BaseItem a 0.05 float and a RangeFloat
 * from 0.1 to 0.2 in place of Item.LASTS_FOREVER, plus a HAPPINESS GameValue of 1. setActions adds
 * one WATCH_TV action.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class OldTVItem extends BaseItem {

  public OldTVItem() {
    super(Item.ItemType.OLD_TV, 70f, 0.05f, new RangeFloat(0.1f, 0.2f), 8, "data/images/ingame/location/second_hand/second_hand_items.atlas", "Old TV", new GameValue(GameValue.ValueType.HAPPINESS, (float) 1));
  }

  @Override
  public void setActions() {
    // Base setup runs first, so WATCH_TV is added after anything BaseItem registers. The action is
    // tied to LocationType.HOME with a positive HAPPINESS amount and a TIME amount of minus
    // STANDARD_ACTION_TIME.
    super.setActions();

    GameAction watchTVAction = new BaseAction(GameAction.ActionType.WATCH_TV, LocationType.HOME,
      new GameValue(GameValue.ValueType.HAPPINESS, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(watchTVAction);
  }

}
