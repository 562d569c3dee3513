/*
 * Describes a second-hand record player. The constructor passes BaseItem a 0.03 float and a
 * RangeFloat from 0.1 to 0.2 instead of Item.LASTS_FOREVER, along with a HAPPINESS GameValue of 1.
 * setActions adds one LISTEN_TO_MUSIC action.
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

public class RecordPlayerItem extends BaseItem {

  public RecordPlayerItem() {
    super(Item.ItemType.RECORD_PLAYER, 40f, 0.03f, new RangeFloat(0.1f, 0.2f), 8, "data/images/ingame/location/second_hand/second_hand_items.atlas", "Record Player",
      new GameValue(GameValue.ValueType.HAPPINESS, (float) 1));
  }

  @Override
  public void setActions() {
    // Base setup runs first, so LISTEN_TO_MUSIC is appended after anything BaseItem registers.
    // Like the other happiness items, the action applies at HOME with a positive HAPPINESS amount
    // and a TIME amount equal to the negated STANDARD_ACTION_TIME.
    super.setActions();
    GameAction listenMusicAction = new BaseAction(GameAction.ActionType.LISTEN_TO_MUSIC, LocationType.HOME,
      new GameValue(GameValue.ValueType.HAPPINESS, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(listenMusicAction);
  }

}
