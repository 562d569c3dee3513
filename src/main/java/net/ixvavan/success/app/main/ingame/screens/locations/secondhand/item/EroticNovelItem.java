/*
 * Describes a second-hand erotic novel. The constructor gives BaseItem Item.LASTS_FOREVER, the
 * inherited completeBreak value and a HAPPINESS GameValue of 1. setActions adds one READ action,
 * matching the Bible's action.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;

public class EroticNovelItem extends BaseItem {

  public EroticNovelItem() {
    super(Item.ItemType.EROTIC_NOVEL, (float) 10, Item.LASTS_FOREVER, 8, "data/images/ingame/location/second_hand/second_hand_items.atlas", "Erotic Novel", completeBreak,
      new GameValue(GameValue.ValueType.HAPPINESS, (float) 1));
  }

  @Override
  public void setActions() {
    // Base setup runs first, so READ is appended after anything BaseItem registers. The action
    // applies at LocationType.HOME with a positive HAPPINESS amount and a TIME amount of minus
    // STANDARD_ACTION_TIME.
    super.setActions();

    GameAction readAction = new BaseAction(GameAction.ActionType.READ, LocationType.HOME,
      new GameValue(GameValue.ValueType.HAPPINESS, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(readAction);
  }
}
