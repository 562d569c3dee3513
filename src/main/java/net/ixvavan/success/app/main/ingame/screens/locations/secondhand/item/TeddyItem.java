/*
 * Describes a second-hand teddy bear whose display name is passed as "teddy-bear". The constructor
 * gives BaseItem Item.LASTS_FOREVER and a HAPPINESS GameValue of 1, with no completeBreak
 * argument. setActions adds one SNUGGLE action.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;

public class TeddyItem extends BaseItem {

  public TeddyItem() {
    super(Item.ItemType.TEDDY, (float) 20, Item.LASTS_FOREVER, 8, "data/images/ingame/location/second_hand/second_hand_items.atlas", "teddy-bear",
      new GameValue(GameValue.ValueType.HAPPINESS, (float) 1));
  }

  @Override
  public void setActions() {
    // Base setup runs first, so SNUGGLE follows anything BaseItem registers. The action is bound
    // to HOME with a positive HAPPINESS amount and minus STANDARD_ACTION_TIME as its TIME value.
    super.setActions();
    GameAction snuggleAction = new BaseAction(GameAction.ActionType.SNUGGLE, LocationType.HOME,
      new GameValue(GameValue.ValueType.HAPPINESS, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(snuggleAction);
  }
}
