/*
 * Builds the supermarket's location menu. Each build call creates new item instances: two food
 * packs, garden soil, a newspaper, beer and donuts. Each item is wrapped in a BuyAction tied to
 * the supermarket and the shared result listener, and the actions become the entries of one
 * LOCATION_MAIN menu. Every action is also registered under a register category, and the returned
 * map is the inherited menus field that add fills.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.supermarket;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.supermarket.item.BeerItem;
import net.ixvavan.success.app.main.ingame.screens.locations.supermarket.item.DonutsItem;
import net.ixvavan.success.app.main.ingame.screens.locations.supermarket.item.FoodItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;

class MenuBuilder extends LocationMenuBuilder {
    /**
     * Handed to every BuyAction so purchase results reach the owner; SupermarketUI passes itself
     * here.
     */
    private ActionResultListener resultListener;
    /**
     * Passed to getActionMenuItems so that selecting a menu entry reports back to the UI that
     * supplied it.
     */
    private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;

    MenuBuilder(ActionResultListener resultListener,
            LocationService locationService,
            MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {

        super(locationService);

        this.resultListener = resultListener;
        this.actionItemSelected = actionItemSelected;
    }

    @Override
    public Map<Menu.MenuType, Menu> build(Menu currentMenu) {

        String atlas = "data/images/ingame/location/supermarket/supermarket_items.atlas";
        // Arguments are price, lastsWeeks, count and atlas: a 1-week pack at 175 and a 3-week pack
        // at 525, which is the same 175 per week.
        Item food1w = new FoodItem(175.0f, 1, 1, atlas);
        Item food3w = new FoodItem(525.0f, 3, 3, atlas);
        // Soil uses LASTS_FOREVER as its duration and costs 50.
        Item soil = new BaseItem(Item.ItemType.SOIL, 50.0f, Item.LASTS_FOREVER, atlas, "Garden Soil", BaseItem.completeBreak);
        // Costs 3 and is given a HAPPINESS game value of 1.0.
        Item newspaper = new BaseItem(Item.ItemType.NEWSPAPER, 3.0f, 1, 0, atlas, "Newspaper", BaseItem.completeBreak,
                new GameValue(GameValue.ValueType.HAPPINESS, 1.0f));

        GameAction buyFood1w = new BuyAction(food1w, LocationType.SUPERMARKET, resultListener);
        GameAction buyFood3w = new BuyAction(food3w, LocationType.SUPERMARKET, resultListener);
        // Beer and donuts set their own price, duration and atlas in their constructors.
        GameAction buyBeer = new BuyAction(new BeerItem(), LocationType.SUPERMARKET, resultListener);
        GameAction buyDonuts = new BuyAction(new DonutsItem(), LocationType.SUPERMARKET, resultListener);
        GameAction buySoil = new BuyAction(soil, LocationType.SUPERMARKET, resultListener);
        GameAction buyNewspaper = new BuyAction(newspaper, LocationType.SUPERMARKET, resultListener);

        // This list sets the menu order, which differs from the order the actions were created in:
        // food first, then newspaper, donuts and beer, with soil last.
        List<? extends GameAction> actions = Arrays.asList(buyFood1w, buyFood3w, buyNewspaper,
                buyDonuts, buyBeer, buySoil);
        List<MenuItem> menuItems = getActionMenuItems(actions, true, actionItemSelected);
        Menu mainMenu = new Menu(menuItems, Menu.MenuType.LOCATION_MAIN);
        add(mainMenu);

        // Both food packs share the BUY_FOOD category; every other purchase is registered as
        // OTHER.
        registerAction(buyFood1w, ActionsRegister.RegisterActionType.BUY_FOOD);
        registerAction(buyFood3w, ActionsRegister.RegisterActionType.BUY_FOOD);
        registerAction(buyBeer, ActionsRegister.RegisterActionType.OTHER);
        registerAction(buyDonuts, ActionsRegister.RegisterActionType.OTHER);
        registerAction(buySoil, ActionsRegister.RegisterActionType.OTHER);
        registerAction(buyNewspaper, ActionsRegister.RegisterActionType.OTHER);

        // Holds the menu added above, keyed by its menu type.
        return menus;
    }
}
