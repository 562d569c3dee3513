/*
 * Describes a second-hand harmonica. The constructor passes BaseItem Item.LASTS_FOREVER and a
 * HAPPINESS GameValue of 1, but unlike the Bible and the novel it passes no completeBreak
 * argument. setActions adds one PLAY_HARMONICA action.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;

public class HarmonicaItem extends BaseItem {

  public HarmonicaItem() {
    super(Item.ItemType.HARMONICA, (float) 15, Item.LASTS_FOREVER, 8, "data/images/ingame/location/second_hand/second_hand_items.atlas", "Harmonica",
      new GameValue(GameValue.ValueType.HAPPINESS, (float) 1));
  }

  @Override
  public void setActions() {
    // Base setup runs first, so PLAY_HARMONICA is appended after anything BaseItem registers. The
    // action is bound to HOME with a positive HAPPINESS amount and minus STANDARD_ACTION_TIME as
    // its TIME value.
    super.setActions();
    GameAction playAction = new BaseAction(GameAction.ActionType.PLAY_HARMONICA, LocationType.HOME,
      new GameValue(GameValue.ValueType.HAPPINESS, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(playAction);
  }
}
