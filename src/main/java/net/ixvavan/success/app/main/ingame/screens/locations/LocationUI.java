/*
 * Declares what a location screen offers beyond InGameUI: showing action dialogs, clearing talk
 * text, exposing its menu container and the location service behind it.
 */
package net.ixvavan.success.app.main.ingame.screens.locations;

import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.screens.InGameUI;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;

public interface LocationUI extends InGameUI {
    @Override
    void showActionDialog(ActionMessage actionMessage);
    void clearTalkText();

    @Override
    MenuContainer getMenuContainer();
    LocationService getService();
}
