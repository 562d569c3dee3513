/*
 * Builds the electronics shop's main menu. build creates sixteen BuyAction objects, one per item,
 * turns them into menu items with the selection callback, wraps them in a LOCATION_MAIN menu added
 * to this builder, registers the same actions under RegisterActionType.OTHER and returns the
 * inherited menus map. Most items are plain BaseItem instances sharing one atlas path and a single
 * HAPPINESS GameValue of 1; the rest use dedicated item classes. Every BuyAction reports to the
 * same ActionResultListener passed in at construction.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.electronics;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.ComputerItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.FridgeItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.StereoItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.TVItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.VideoGameItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.math.RangeFloat;

/**
 * Package-private; constructed by ElectronicsUI, which passes itself as the listener.
 */
class MenuBuilder extends LocationMenuBuilder {

    /**
     * Handed unchanged to every BuyAction created in build.
     */
    private ActionResultListener resultListener;
    /**
     * Callback given to getActionMenuItems so each generated menu item reports its selection
     * through it.
     */
    private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;

    MenuBuilder(ActionResultListener resListener, LocationService service, MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
        super(service);
        this.resultListener = resListener;
        this.actionItemSelected = actionItemSelected;
    }

    @Override
    public Map<Menu.MenuType, Menu> build(Menu currentMenu) {
        // One RangeFloat instance is shared by every BaseItem and the FridgeItem below; changing
        // these bounds changes them for all of them together.
        RangeFloat breakRange = new RangeFloat(0.05f, 1.1f);

        // Each BaseItem gets an item type, four numbers, the atlas path, a display label and a
        // one-element GameValue array; the DVD player passes 0.03 where the other BaseItems pass
        // 0.05 for the same argument.
        List<BuyAction> mainActions = Arrays.asList(
            new BuyAction(new BaseItem(Item.ItemType.DVD_PLAYER, 500f, 0.03f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "DVD Player",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.SMART_PHONE, 700f, 0.05f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "Smartphone",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new TVItem(), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new VideoGameItem(), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new StereoItem(), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.PROJECTOR, 1200f, 0.05f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "Projector",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new ComputerItem(), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.TOASTER, 70f, 0.05f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "Toaster",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.MICRO, 250f, 0.05f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "Microwave",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.BLENDER, 150f, 0.05f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "Mixer",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.VACUUM, 300f, 0.05f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "Vacuum Cleaner",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.ESPRESSO_MACHINE, 500f, 0.05f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "Coffee Machine",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.FREEZER, 500f, 0.05f, breakRange, 8,
                    "data/images/ingame/location/electronics/electronics_items.atlas", "Freezer",
                    new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.DISH_WASHER, 750f, 0.05f, breakRange, 8,
                "data/images/ingame/location/electronics/electronics_items.atlas", "Dishwasher",
                new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new FridgeItem(800f, 0.05f, breakRange, 8), LocationType.ELECTRONICS, resultListener),
            new BuyAction(new BaseItem(Item.ItemType.WASHING_MACHINE, 1000f, 0.05f, breakRange, 8,
                "data/images/ingame/location/electronics/electronics_items.atlas", "Laundry",
                new GameValue[]{new GameValue(GameValue.ValueType.HAPPINESS, 1f)}), LocationType.ELECTRONICS, resultListener)
        );
        // Converts the actions with the flag set to true and the shared selection callback; the
        // resulting items back the main menu.
        List<MenuItem> mainItems = getActionMenuItems(mainActions, true, actionItemSelected);

        // The menu is typed LOCATION_MAIN, which is the key it takes in the returned map.
        Menu mainMenu = new Menu(mainItems, Menu.MenuType.LOCATION_MAIN);
        // Adds the menu to the builder's inherited collection, which is what build returns.
        this.add(mainMenu);

        // Registers the very same BuyAction instances that back the menu items, so a selected item
        // and its registered action are one object.
        this.registerActions(mainActions, ActionsRegister.RegisterActionType.OTHER);

        // Each call to build creates fresh actions and items, then returns the inherited menus
        // field rather than a new map.
        return this.menus;
    }
}
