/*
 * Receives a chosen menu item; MenuContainer's implementation returns whether the current menu
 * changed.
 */
package net.ixvavan.success.app.main.ingame.menu;

import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;

public interface ItemSelectedListener
{
    public boolean itemSelected(MenuItem menuItem);
}
