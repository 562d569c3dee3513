/*
 * Produces the full type-keyed menu map; MenuContainer calls clear and then build, passing the
 * shown menu, or null on the first build.
 */
package net.ixvavan.success.app.main.ingame.menu.builder;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.Menu.MenuType;

public interface MenuBuilder
{
    public Map<MenuType, Menu> build(Menu currentMenu);
    public void clear();
    public void update();
}
