/*
 * Contract for entries in a menu list: a label, a kind that MenuContainer checks for MENU, a
 * selection hook, and an unavailable flag.
 */
package net.ixvavan.success.app.main.ingame.menu.item;

public interface MenuItem
{
    String getLabel();

    MenuItemType getMenuItemType();

    void itemSelected();

    boolean isUnavailable();

    enum MenuItemType
    {
        ACTION, MENU, LABEL, MAIN_MENU_ITEM;
    }

    /**
     * Lets the callback receive the selected entry typed as its own class.
     */
    interface ItemSelected<T extends MenuItem>
    {
        void callback(T menuItem);
    }
}
