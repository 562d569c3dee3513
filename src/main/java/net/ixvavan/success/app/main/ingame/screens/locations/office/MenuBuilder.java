/*
 * Builds the office location's menus: one main menu holding a single action to steal a stationary
 * item. Each build call creates a fresh item and a StealAction wired to the shared result
 * listener. It wraps the action as a menu item with the shared selection callback and registers it
 * under the STEAL action type. It then adds the menu to the inherited menus map, which it returns.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.office;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.office.action.StealAction;
import net.ixvavan.success.app.main.ingame.screens.locations.office.item.StationaryItem;

class MenuBuilder extends LocationMenuBuilder {

    /**
     * Handed to every StealAction that build creates, so the action can report its result.
     */
    private ActionResultListener resultListener;
    private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;

    MenuBuilder(ActionResultListener resultListener, LocationService locationService,
                MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
        super(locationService);
        this.resultListener = resultListener;
        this.actionItemSelected = actionItemSelected;
    }

    @Override
    public Map<Menu.MenuType, Menu> build(Menu currentMenu) {
        // location main menus
        List<MenuItem> menuItems = new ArrayList<>();

        // stealStationary
        Item stationary = new StationaryItem();
        GameAction stealStationary = new StealAction(stationary, resultListener);
        menuItems.add(getActionMenuItem(stealStationary, true, actionItemSelected));
        registerAction(stealStationary, ActionsRegister.RegisterActionType.STEAL);

        // add main menu
        Menu mainMenu = new Menu(menuItems, Menu.MenuType.LOCATION_MAIN);
        // The menu has to be added before returning, because menus is the inherited map this call
        // fills.
        add(mainMenu);

        return menus;
    }
}
