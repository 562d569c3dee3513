/*
 * Node in a menu tree that is itself a menu item, so a menu can sit in another menu's item list
 * and open when selected. It holds its items, an optional heading and label, an optional parent
 * used for going back, and an optional game item it concerns. MenuType identifies the menu and is
 * the key that MenuContainer and the builders file it under. Two menus of one type therefore
 * replace each other in those maps.
 */
package net.ixvavan.success.app.main.ingame.menu.item;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.item.Item;

public class Menu implements MenuItem
{
    public enum MenuType
    {
        MAIN, NEW_GAME, CONTINUE, CONTINUE_INTERNET,
        SIGNUP_LOGIN,
        CANNABIS_SALE,
        JOBS_BANK, JOBS_CLOTHES, JOBS_ELECTRONICS, JOBS_FAST_FOOD, JOBS_SUPERMARKET,
        JOBS_GYM, JOBS_OFFICE, JOBS_SECOND_HAND, JOBS_UNIVERSITY, JOBS_EMPLOYMENT,
        OPPONENT_HOME,
        ITEMS, OPPONENT_ITEMS,
        ITEM_ACTION, OPPONENT_ITEM_ACTION,
        LOCATION_MAIN, POLICE,
        BANK_ACCOUNT, TRADE, BANK_LOAN,
    }

    private List<MenuItem> menuItems;
    private String heading;
    private String label;
    private Menu superMenu;
    private Item item;
    private MenuType menuType;


    public Menu(MenuType menuType)
    {
        // Gets its own mutable list, so addItem works.
        this(new ArrayList<>(), null, null, null, null, menuType);
    }

    /**
     * Stores the given list itself, not a copy, so addItem and MenuContainer.clearItems change the
     * caller's list too.
     */
    public Menu(List<MenuItem> menuItems, MenuType menuType)
    {
        this(menuItems, null, null, null, null, menuType);
    }

    public Menu( String heading, String label, Menu superMenu,Item item, MenuType menuType)
    {
        this(new ArrayList<>(), heading, label, superMenu, item, menuType);
    }

    public Menu(List<MenuItem> menuItems, String heading, String label, Menu superMenu, Item item, MenuType menuType)
    {
        this.menuItems = menuItems;
        this.heading = heading;
        this.label = label;
        this.superMenu = superMenu;
        this.item = item;
        this.menuType = menuType;

        // Checked only when assertions are enabled with -ea; otherwise a null type is accepted.
        assert(menuType != null);
    }


    @Override
    public String getLabel()
    {
        return label;
    }

    public String getHeading()
    {
        return heading;
    }

    @Override
    public String toString()
    {
        return getLabel();
    }

    public List<MenuItem> getMenuItems()
    {
        // Returns the live list, which MenuContainer.clearItems empties in place.
        return menuItems;
    }

    public Menu getSuperMenu()
    {
        return superMenu;
    }

    public MenuType getMenuType()
    {
        return menuType;
    }

    public Item getItem()
    {
        return item;
    }

    @Override
    public MenuItemType getMenuItemType()
    {
        return MenuItemType.MENU;
    }

    /**
     * Empty; MenuContainer switches menus itself before calling this.
     */
    @Override
    public void itemSelected()
    {
    }

    public void addItem(MenuItem menuItem)
    {
        menuItems.add(menuItem);
    }

    @Override
    public boolean isUnavailable()
    {
        // Menus are never shown as unavailable.
        return false;
    }

    /**
     * A menu already in a map stays filed under its old type key.
     */
    public void setMenuType(MenuType menuType)
    {
        this.menuType = menuType;
    }
}
