/*
 * Describes second-hand dumbbells. The constructor uses the shorter BaseItem form, with
 * Item.LASTS_FOREVER but without the 8 argument or any GameValue. setActions adds one WORK_OUT
 * action.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;

public class DumbbellsItem extends BaseItem {

  public DumbbellsItem() {
    super(Item.ItemType.DUMBBELLS, (float) 30, Item.LASTS_FOREVER, "data/images/ingame/location/second_hand/second_hand_items.atlas", "Dumbbell");
  }

  @Override
  public void setActions() {
    super.setActions();
    // Unlike the happiness items beside it, this action carries a positive HEALTH amount. It is
    // still bound to HOME and costs the negated STANDARD_ACTION_TIME as its TIME value.
    GameAction action = new BaseAction(GameAction.ActionType.WORK_OUT, LocationType.HOME,
      new GameValue(GameValue.ValueType.HEALTH, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(action);
  }
}
