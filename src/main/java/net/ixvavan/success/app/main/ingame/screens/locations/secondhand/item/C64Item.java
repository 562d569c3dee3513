/*
 * Describes a second-hand Commodore 64 item. In place of Item.LASTS_FOREVER, the constructor
 * passes BaseItem a 0.02 float and a RangeFloat from 0.1 to 0.2, plus a HAPPINESS GameValue of 1.
 * setActions adds one PLAY_GAME action.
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

public class C64Item extends BaseItem {

  public C64Item() {
    super(Item.ItemType.C64, 70f, 0.02f, new RangeFloat(0.1f, 0.2f), 8, "data/images/ingame/location/second_hand/second_hand_items.atlas", "Commodore 64",
      new GameValue(GameValue.ValueType.HAPPINESS, (float) 1));
  }

  @Override
  public void setActions() {
    // Base setup runs first, so PLAY_GAME comes after anything BaseItem registers. The action is
    // bound to HOME with a positive HAPPINESS amount and a negative TIME amount of
    // STANDARD_ACTION_TIME.
    super.setActions();

    GameAction playGameAction = new BaseAction(GameAction.ActionType.PLAY_GAME, LocationType.HOME,
      new GameValue(GameValue.ValueType.HAPPINESS, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(playGameAction);
  }
}
