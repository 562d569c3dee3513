/*
 * Told when the container switches to another menu and whenever it rebuilds the shown menu; on a
 * switch, menuUpdated fires before menuChanged.
 */
package net.ixvavan.success.app.main.ingame.menu;

import net.ixvavan.success.app.main.ingame.menu.item.Menu;

public interface MenuListener
{
    public void menuChanged(Menu newMenu);
    public void menuUpdated(Menu currentMenu);
}
