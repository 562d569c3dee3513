/*
 * Describes a second-hand guinea pig item. The constructor gives BaseItem a 0.05 float and the
 * widest RangeFloat among these items, 0.2 to 1.2, instead of Item.LASTS_FOREVER, plus a HAPPINESS
 * GameValue of 1. setActions adds one PET_GUINEA_PIG action.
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

public class GuineaPigItem extends BaseItem {

  public GuineaPigItem() {
    super(Item.ItemType.GUINEA_PIG, 80f, 0.05f, new RangeFloat(0.2f, 1.2f), 8, "data/images/ingame/location/second_hand/second_hand_items.atlas", "Guinea Pig", new GameValue(GameValue.ValueType.HAPPINESS, (float) 1));
  }

  @Override
  public void setActions() {
    // Base setup runs first, so PET_GUINEA_PIG follows anything BaseItem registers. It applies at
    // HOME with a positive HAPPINESS amount and a TIME amount equal to the negated
    // STANDARD_ACTION_TIME.
    super.setActions();

    GameAction petAction = new BaseAction(GameAction.ActionType.PET_GUINEA_PIG, LocationType.HOME,
      new GameValue(GameValue.ValueType.HAPPINESS, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(petAction);
  }
}
