/*
 * Builds the clothes shop menu. Each build creates three clothes items, with images chosen for the
 * player's gender, and wraps each in a BuyAction for this location. The actions become the menu
 * items of a LOCATION_MAIN menu and are registered under BUY_CLOTHES. The result listener and the
 * item-selection callback come from the screen through the constructor and go to every action and
 * menu item. getAssetName maps a dress code and gender to the region name of the item's image.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.clothes;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItem;
import net.ixvavan.success.app.main.player.PlayerManager;

class MenuBuilder extends LocationMenuBuilder {

  private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;
  /**
   * Receives the outcome of each BuyAction; it is set once in the constructor.
   */
  private ActionResultListener resultListener;

  MenuBuilder(ActionResultListener resultListener, LocationService locationService, MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
    super(locationService);

    this.resultListener = resultListener;
    this.actionItemSelected = actionItemSelected;
  }

  @Override
  public Map<Menu.MenuType, Menu> build(Menu currentMenu) {

    // Read on every build, so the offered images follow the player's gender at that moment.
    boolean isMale = PlayerManager.getPlayer().isMale();

    // The price variable is reused for all three items: 120 for casual, 180 for business casual
    // and 600 for business wear; each item gets 6 as its number of lasting weeks.
    Float price = 120.0f;
    String atlas = "data/images/ingame/location/clothes/clothes_items_preload.atlas";

    Item casualClothes = new ClothesItem(Item.ItemType.CASUAL_CLOTHES, price, 6, DressCode.CASUAL, atlas,
      getAssetName(DressCode.CASUAL, isMale));

    price = 180.0f;
    Item businessCasual = new ClothesItem(Item.ItemType.BUSINESS_CASUAL_CLOTHES, price, 6,
      DressCode.BUSINESS_CASUAL, atlas, getAssetName(DressCode.BUSINESS_CASUAL, isMale));

    price = 600.0f;
    Item businessWear = new ClothesItem(Item.ItemType.BUSINESS_WEAR, price, 6, DressCode.BUSINESS, atlas,
      getAssetName(DressCode.BUSINESS, isMale));

    // The order here sets the order of the menu items and of the registered actions.
    final List<? extends GameAction> actions = Arrays.asList(
      new BuyAction(casualClothes, LocationType.CLOTHES, resultListener),
      new BuyAction(businessCasual, LocationType.CLOTHES, resultListener),
      new BuyAction(businessWear, LocationType.CLOTHES, resultListener));

    final List<MenuItem> menuItems = getActionMenuItems(actions, true, actionItemSelected);
    final Menu mainMenu = new Menu(menuItems, Menu.MenuType.LOCATION_MAIN);
    add(mainMenu);

    // The same action objects back both the menu items and the register.
    registerActions(actions, ActionsRegister.RegisterActionType.BUY_CLOTHES);

    return menus;
  }

  /**
   * The returned strings are passed as atlas region names and must match them exactly, spelling
   * included. Any other dress code, such as NONE, throws RuntimeException; for example, BUSINESS
   * with isMale false gives "Woman - Bussiness".
   */
  private String getAssetName(DressCode dressCode, boolean isMale) {
    String assetName;
    if (isMale) {
      switch (dressCode) {
        case CASUAL:
          assetName = "Men - Casual";
          break;
        case BUSINESS_CASUAL:
          assetName = "Men - Bussiness Casual";
          break;
        case BUSINESS:
          assetName = "Men - Bussiness";
          break;
        default:
          throw new RuntimeException("Invalid clothes type");
      }
    } else {
      switch (dressCode) {
        case CASUAL:
          assetName = "Woman - Casual";
          break;
        case BUSINESS_CASUAL:
          assetName = "Woman - Business Casual";
          break;
        case BUSINESS:
          assetName = "Woman - Bussiness";
          break;
        default:
          throw new RuntimeException("Invalid clothes type");
      }
    }
    return assetName;
  }

}
