/*
 * Rebuilds the gym's main menu on every build call, reading the current player to decide what to
 * offer. A player without GYM_CARD is offered the card; a player who has it is offered a workout
 * instead. An energy bar offer follows in both cases, so the menu always holds exactly two items.
 * Every action is also registered with a register category.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.gym;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

class MenuBuilder extends LocationMenuBuilder {

  /**
   * Receives the results of every action built here. GymUI passes itself.
   */
  private ActionResultListener resultListener;

  private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;

  MenuBuilder(ActionResultListener resultListener, LocationService locationService, MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
    super(locationService);
    this.resultListener = resultListener;
    this.actionItemSelected = actionItemSelected;
  }

  @Override
  public Map<Menu.MenuType, Menu> build(Menu dontCare) {
    List<MenuItem> menuItems = new ArrayList<MenuItem>();

    Player player = PlayerManager.getPlayer();
    String itemImageAtlas = "data/images/ingame/location/gym/gym_items.atlas";

    if (!(player.hasItem(Item.ItemType.GYM_CARD))) {
      // When the player already owns GYM_CARD, the else branch offers the workout in place of this
      // purchase.
      Item gymCard = new BaseItem(Item.ItemType.GYM_CARD, 500f, 28, itemImageAtlas, "Gym Membership", BaseItem.completeBreak);
      GameAction buyCard = new BuyAction(gymCard, LocationType.GYM, resultListener);
      menuItems.add(getActionMenuItem(buyCard, true, actionItemSelected));
      registerAction(buyCard, ActionsRegister.RegisterActionType.OTHER);
    } else {
      // A workout raises HEALTH by the standard action amount and spends the standard action time,
      // written as a negative TIME value.
      GameAction workout = new BaseAction(GameAction.ActionType.WORK_OUT, LocationType.GYM, resultListener, new GameValue(GameValue.ValueType.HEALTH, SharedConstants.STANDARD_ACTION_GAMEVALUE), new GameValue(
          GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
      menuItems.add(getActionMenuItem(workout, false, actionItemSelected));
      registerAction(workout, ActionsRegister.RegisterActionType.OTHER);
    }

    Item energyBar = new BaseItem(Item.ItemType.ENERGY_BAR, 130f, 0f, 0, itemImageAtlas, "Energy Bar", BaseItem.completeBreak);
    // The bar's effect is a HUNGER change of -6. Unlike the other two actions, it is registered as
    // BUY_FOOD rather than OTHER.
    GameAction buyBar = new BuyAction(energyBar, LocationType.GYM, resultListener, new GameValue(GameValue.ValueType.HUNGER, -6f));
    menuItems.add(getActionMenuItem(buyBar, true, actionItemSelected));
    registerAction(buyBar, ActionsRegister.RegisterActionType.BUY_FOOD);

    Menu mainMenu = new Menu(menuItems, Menu.MenuType.LOCATION_MAIN);
    add(mainMenu);
    return menus;
  }

}
