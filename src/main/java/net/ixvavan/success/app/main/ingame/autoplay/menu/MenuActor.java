/*
 * Walks a location's menu one level at a time toward the entry for a wanted action.
 * navigateToAction searches the current menu depth-first for an item that leads to the action. If
 * one is found, that item is selected; otherwise the menu goes back one level. Each step is
 * scheduled and ends with AutoPlayController.act(false), so one call moves at most one level.
 */
package net.ixvavan.success.app.main.ingame.autoplay.menu;

import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.location.LocationActor;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.AutoPlayScheduled;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.ScheduledCallback;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;

public class MenuActor {
    private static MenuActor instance;

    private MenuActor() {
    }

    public static synchronized MenuActor getInstance() {
        if (instance == null) {
            instance = new MenuActor();
        }
        return instance;
    }

    public void navigateToAction(GameAction action) {
        // Requires a location screen; on the map or any other screen this throws.
        BaseLocationUI locationUI = LocationActor.getInstance().getCurrentLocation();
        if (locationUI == null) {
            throw new RuntimeException("tried to go navigate to action when not at location.");
        }
        Menu menu = locationUI.getMenuContainer().getCurrent();
        MenuItem menuItem = getMenuItemLeadingToAction(menu, action);
        if (menuItem != null) {
            navigateInMenu(menuItem);
        } else {
            navigateBack();
        }
    }

    /**
     * Returns the item at this menu's own level, not the deepest match. For Main > Shop > Buy,
     * searching Main returns the Shop submenu, and that is what gets selected.
     */
    private MenuItem getMenuItemLeadingToAction(Menu menu, GameAction action) {
        MenuItem returnItem = null;
        for (MenuItem menuItem : menu.getMenuItems()) {
            MenuItem.MenuItemType menuType = menuItem.getMenuItemType();
            if (menuType.equals(MenuItem.MenuItemType.MENU)) {
                // A submenu is chosen when anything beneath it matches, at any depth.
                if (getMenuItemLeadingToAction((Menu) menuItem, action) != null) {
                    returnItem = menuItem;
                }
            } else if (isActionMenuItemFor(action, menuItem)) {
                returnItem = menuItem;
            }
            if (returnItem != null) {
                break;
            }
        }
        return returnItem;
    }

    /**
     * An action item matches in either of two ways. Its action may equal the one leading to the
     * wanted action. Or it may equal the wanted action, with either no item on both sides or items
     * on both sides with equal getLastsWeeks values.
     */
    private boolean isActionMenuItemFor(GameAction action, MenuItem menuItem) {
        MenuItem.MenuItemType menuType = menuItem.getMenuItemType();
        if (menuType.equals(MenuItem.MenuItemType.ACTION)) {
            ActionMenuItem actionMenuItem = (ActionMenuItem) menuItem;
            if (actionMenuItem.getGameAction().equals(action.getActionLeadingToThisAction())) {
                return true;
            }

            GameAction menuAction = actionMenuItem.getGameAction();
            Item menuActionItem = menuAction.getItem();
            Item actionItem = action.getItem();

            // An item on only one side fails this test, and so do two items whose lasts-weeks
            // values differ, even when the actions are equal.
            if (menuAction.equals(action) && ((menuActionItem == null && actionItem == null) ||
                    (menuActionItem != null && actionItem != null && menuActionItem.getLastsWeeks().equals(actionItem.getLastsWeeks())))) {
                return true;
            }
        }
        return false;
    }

    private void navigateInMenu(final MenuItem menuItem) {
        AutoPlayScheduled.getInstance().schedule(new ScheduledCallback() {
            public void onRun() {
                // Read again at run time, since the callback runs later than navigateToAction's
                // check.
                BaseLocationUI currentLocation = LocationActor.getInstance().getCurrentLocation();
                if (currentLocation == null) {
                    throw new RuntimeException("tried to navigate in menu when not on location.");
                }
                MenuContainer menu = currentLocation.getMenuContainer();
                // Selecting the item changes the menu, so a redraw is requested before control
                // returns to AutoPlayController.
                menu.itemSelected(menuItem);
                Renderer.getInstance().setDirty();
                AutoPlayController.getInstance().act(false);
            }
        });
    }

    private void navigateBack() {
        AutoPlayScheduled.getInstance().schedule(new ScheduledCallback() {
            public void onRun() {
                BaseLocationUI currentLocation = LocationActor.getInstance().getCurrentLocation();
                if (currentLocation == null) {
                    throw new RuntimeException("tried to go back in menu when not on location.");
                }
                // Goes back one menu level on the screen current at run time; like navigateInMenu,
                // this then requests a redraw and calls act(false).
                currentLocation.onBack();
                Renderer.getInstance().setDirty();
                AutoPlayController.getInstance().act(false);
            }
        });
    }
}
