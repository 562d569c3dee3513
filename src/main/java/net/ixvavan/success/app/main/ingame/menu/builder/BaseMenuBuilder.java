/*
 * Shared base for menu builders. It holds the type-keyed map that subclasses fill, and clear
 * replaces that map with a new one that keeps only the carried-over types. Helpers turn game
 * actions into ActionMenuItems and hand actions to the ActionsRegister singleton under a
 * registration type. clear must run before add, since the map starts out null.
 */
package net.ixvavan.success.app.main.ingame.menu.builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister.RegisterActionType;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.Menu.MenuType;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;

public abstract class BaseMenuBuilder implements MenuBuilder
{
    // Menus carried over when the builder is cleared
    private static final List<MenuType> keepMenus = Arrays.asList(MenuType.POLICE);

    /**
     * Null until the first clear, so calling add before clear throws a NullPointerException.
     */
    protected Map<MenuType, Menu> menus;

    public void add(Menu menu)
    {
        menus.put(menu.getMenuType(), menu);
    }


    @Override
    public void clear()
    {
        menus = getNewMenuMap();
    }

    @Override
    public void update()
    {
    }

    protected Map<MenuType, Menu> getNewMenuMap()
    {
        Map<MenuType, Menu> menus = new HashMap<>();
        // On the first clear there is no old map, so nothing is carried over.
        if(null != this.menus)
        {
            for (MenuType type : keepMenus)
            {
                // Copies the same Menu instance, so a kept menu keeps its items and super menu;
                // with POLICE and ITEMS in the old map, the new map holds only POLICE.
                Menu menu = this.menus.get(type);
                if(null != menu)
                {
                    menus.put(type, menu);
                }
            }
        }
        return menus;
    }

    /**
     * getActionMenuItems calls this for each action, so an override changes both.
     */
    protected MenuItem getActionMenuItem(GameAction action, boolean showDialog, MenuItem.ItemSelected<ActionMenuItem> actionItemSelected)
    {
        return new ActionMenuItem(action, showDialog, actionItemSelected);
    }

    protected List<MenuItem> getActionMenuItems(List<? extends GameAction> actions, boolean showDialog, MenuItem.ItemSelected<ActionMenuItem> actionItemSelected)
    {
        // Keeps the order of the actions; an empty list gives an empty item list.
        List<MenuItem> menuItems = new ArrayList<>();

        for(GameAction action : actions)
        {
            menuItems.add(getActionMenuItem(action, showDialog, actionItemSelected));
        }
        return menuItems;
    }


    protected void registerAction(GameAction action, RegisterActionType registerActionType)
    {
        ActionsRegister.getInstance().addAction(action, registerActionType);
    }
    protected void registerActions(List<? extends GameAction> actions, RegisterActionType registerActionType)
    {
        // Calls the register directly rather than through registerAction, so overriding
        // registerAction does not affect this loop.
        for(GameAction action : actions)
        {
            ActionsRegister.getInstance().addAction(action, registerActionType);
        }
    }
}
