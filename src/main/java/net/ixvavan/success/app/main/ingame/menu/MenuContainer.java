/*
 * Tracks which menu of a type-keyed set is shown, rebuilds the set through a MenuBuilder whenever
 * the current menu is switched or refreshed, and pushes the result to a MenuUI. Selections arrive
 * from the UI through itemSelected: menu entries switch the current menu, and menuBack follows
 * each menu's super menu. Every switch records the old type as previous, which update falls back
 * to if a rebuild drops the current type. init must run before any method that reads the map,
 * since it stays null until then. While disabled, switching, going back and selecting do nothing.
 */
package net.ixvavan.success.app.main.ingame.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.menu.builder.MenuBuilder;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.Menu.MenuType;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.menu.ui.MenuUI;
import net.ixvavan.success.app.main.util.StringUtil;

public class MenuContainer implements MenuListener, ItemSelectedListener
{
    /**
     * Types rather than Menu objects, so after a rebuild getCurrent returns the new instance filed
     * under the same type.
     */
    private MenuType current;
    private MenuType previous;
    private Map<MenuType, Menu> menus;

    private MenuUI ui;
    private MenuListener menuListener;

    private boolean disabled = false;

    MenuBuilder menuBuilder;


    public MenuContainer(MenuListener menuListener, MenuBuilder menuBuilder, MenuUI ui)
    {
        this.menuListener = menuListener;
        this.menuBuilder = menuBuilder;
        this.ui = ui;

        // Routes the UI's item selections into itemSelected.
        this.ui.setItemSelectedListener(this);
    }

    public void init()
    {
        // Clearing first makes the builder start from a fresh map; build gets null because there
        // is no current menu to rebuild around.
        menuBuilder.clear();
        menus = menuBuilder.build(null);
    }


    public void add(Menu menu)
    {
        menus.put(menu.getMenuType(), menu);
    }

    public Menu get(MenuType menuType)
    {
        return menus.get(menuType);
    }

    public void clearItems()
    {
        // Empties the current menu's own item list in place, and throws a NullPointerException
        // when getCurrent returns null.
        getCurrent().getMenuItems().clear();
    }

    public void clear()
    {
        menus.clear();
    }


    public Menu getCurrent()
    {
        return menus.get(current);
    }

    private Menu getPrevious()
    {
        return menus.get(previous);
    }

    public MenuType getPreviousType()
    {
        return previous;
    }

    public boolean setCurrent(MenuType menuType)
    {
        // An unknown type gives null, which the private overload reports as no change.
        return isDisabled() ? false : setCurrent(get(menuType));
    }

    private boolean setCurrent(Menu menu)
    {
        boolean changed = true;

        if( null != menu && !isDisabled() )
        {
            // The type is recorded before the rebuild so that previous holds the old type. The
            // fallback in update relies on it.
            MenuType before = current;
            setCurrentMenuType(menu.getMenuType());

            // Rebuilds the whole map around the new menu; the returned menu can be the previous
            // one if the rebuild dropped the new type.
            menu = update(menu);

            // Compared with the type shown before the call. Re-selecting the current menu
            // therefore rebuilds it but reports no change. Likewise, going from ITEMS to
            // ITEM_ACTION reports no change when the rebuild lacks ITEM_ACTION and falls back to
            // ITEMS.
            changed = !menu.getMenuType().equals(before);

            if(changed)
            {
                // Scroll resets and menuChanged fires only on a real change, so refreshing the
                // same menu keeps the list position.
                ui.scrollAmountNoAnimation(0);
                menuListener.menuChanged(menu);
            }
        }
        else
        {
            changed = false;
        }

        return changed;
    }

    private void setCurrentMenuType(MenuType menuType)
    {
        previous = current;
        current = menuType;
    }


    public Actor getUIActor()
    {
        return ui.getActor();
    }
    public MenuUI getUI()
    {
        return ui;
    }

    public boolean menuBack()
    {
        boolean back = false;

        if(!isDisabled())
        {
            Menu currentMenu = getCurrent();
            if(null != currentMenu)
            {
                Menu superMenu = currentMenu.getSuperMenu();
                if(null != superMenu)
                {
                    // Switches by type, so the rebuilt instance in the map is shown, not the
                    // stored super menu object.
                    setCurrent(superMenu.getMenuType());

                    back = true;
                }
            }
        }

        return back;
    }


    /**
     * No-op; the container sends its own notices to the menuListener field instead.
     */
    @Override
    public void menuChanged(Menu newMenu)
    {
    }

    @Override
    public void menuUpdated(Menu currentMenu)
    {
    }

    public void disable()
    {
        disabled = true;
    }

    public void enable()
    {
        disabled = false;
    }

    public boolean isDisabled()
    {
        return disabled;
    }

    @Override
    public boolean itemSelected(MenuItem menuItem)
    {
        boolean changed = false;
        if(!isDisabled())
        {

            // Only MENU entries switch the current menu, but every entry still gets its own
            // itemSelected afterwards.
            if ( menuItem.getMenuItemType().equals(MenuItem.MenuItemType.MENU) )
            {
                Menu menu = (Menu)menuItem;
                changed = setCurrent(menu);
            }
            menuItem.itemSelected();
        }
        return changed;
    }

    public Menu update()
    {
        return update(getCurrent());
    }
    private Menu update(Menu currentMenu)
    {
        // With an empty map, for example after clear, nothing is rebuilt and the argument is
        // returned unchanged.
        if(null != currentMenu && menus.size() != 0)
        {
            menuBuilder.clear();
            menus = menuBuilder.build(currentMenu);


            // Fall back to the previous menu if the rebuilt menus no longer contain the current one
            currentMenu = menus.get(currentMenu.getMenuType());
            if(null == currentMenu)
            {
                currentMenu = getPrevious();
                // This swaps previous and current, so previous now names the type that was
                // dropped.
                setCurrentMenuType(previous);
            }

            // Only a menu that was found reaches the UI and the listener; the heading is refreshed
            // either way.
            if(null != currentMenu)
            {

                ui.setItems(currentMenu.getMenuItems());
                menuListener.menuUpdated(currentMenu);
            }
            updateHeading();

        }
        return currentMenu;
    }

    public MenuBuilder getMenuBuilder()
    {
        return menuBuilder;
    }

    public boolean isEmpty()
    {
        return menus.isEmpty();
    }

    public boolean showHeading()
    {
        Menu current = getCurrent();

        // Shows a heading only when there is a current menu whose heading StringUtil.isEmpty does
        // not reject.
        return current != null && !StringUtil.isEmpty(current.getHeading());

    }

    public void updateHeading()
    {
        if(showHeading())
        {

            ui.setHeading(getCurrent().getHeading());
        }
        else
        {
            // A single space rather than an empty string is set when no heading shows.
            ui.setHeading(" ");
        }
    }
}
