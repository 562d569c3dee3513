/*
 * Describes a second-hand Gameboy item. The constructor passes BaseItem a 0.05 float and a
 * RangeFloat from 1.1 to 1.2 instead of Item.LASTS_FOREVER, plus a HAPPINESS GameValue of 1.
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

public class GameBoyItem extends BaseItem {

  public GameBoyItem() {
    super(Item.ItemType.GAMEBOY, 60f, 0.05f, new RangeFloat(1.1f, 1.2f), 8, "data/images/ingame/location/second_hand/second_hand_items.atlas", "Gameboy", new GameValue(GameValue.ValueType.HAPPINESS, (float) 1));
  }

  @Override
  public void setActions() {
    // Base setup runs first, so PLAY_GAME is added after anything BaseItem registers. The action
    // is bound to HOME with a positive HAPPINESS amount and a negative TIME amount of
    // STANDARD_ACTION_TIME.
    super.setActions();

    GameAction playGameAction = new BaseAction(GameAction.ActionType.PLAY_GAME, LocationType.HOME,
      new GameValue(GameValue.ValueType.HAPPINESS, 0.41076612f), new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    this.addAction(playGameAction);
  }
}
