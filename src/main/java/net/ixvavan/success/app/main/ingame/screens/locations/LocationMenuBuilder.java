/*
 * Base for menu builders tied to one location. It keeps that location's service, and clear both
 * replaces the menu map with a fresh one and drops every action registered under the location
 * type.
 */
package net.ixvavan.success.app.main.ingame.screens.locations;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.menu.builder.BaseMenuBuilder;

public abstract class LocationMenuBuilder extends BaseMenuBuilder {

    protected LocationService locationService;

    protected LocationMenuBuilder(LocationService locationService) {
        this.locationService = locationService;
    }

    @Override
    public void clear() {
        menus = getNewMenuMap();
        ActionsRegister.getInstance().clearActionsFor(locationService.getLocationType());
    }

}
