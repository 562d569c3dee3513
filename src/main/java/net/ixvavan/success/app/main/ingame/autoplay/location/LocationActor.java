/*
 * Moves the player between the map screen and locations, and reports which location screen is
 * showing. Screen switches and moves are queued on AutoPlayScheduled rather than done at once.
 * Reaching a location takes two calls to gotoLocation. The first switches to the map if another
 * screen is showing; a later call, made while the map shows, schedules the move to that location's
 * map item.
 */
package net.ixvavan.success.app.main.ingame.autoplay.location;

import net.ixvavan.success.app.main.ingame.autoplay.scheduled.AutoPlayScheduled;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.ScheduledCallback;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.map.MapLocationItem;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.UIManager;

public class LocationActor {
    private static LocationActor instance;

    private LocationActor() {
    }

    public static synchronized LocationActor getInstance() {
        if (instance == null) {
            instance = new LocationActor();
        }
        return instance;
    }

    public void gotoMapScreen() {
        // Unlike the dialog and menu callbacks, this one does not call AutoPlayController.act
        // after switching.
        AutoPlayScheduled.getInstance().schedule(new ScheduledCallback() {
            public void onRun() {
                UIManager.getInstance().setGameUI(MapUI.getInstance());
            }
        });
    }

    /**
     * Returns the shown game UI when it is a location screen, and null on the map or any other
     * screen.
     */
    public BaseLocationUI getCurrentLocation() {
        BaseGameUI ui = UIManager.getInstance().getGameUI();
        if (ui instanceof BaseLocationUI) {
            ui = (BaseLocationUI) ui;
        } else {
            ui = null;
        }
        return (BaseLocationUI) ui;
    }

    public boolean isAtLocation(LocationType actionLocation) {
        boolean atLocation = true;
        // A null location type counts as already being there, so the result is true without
        // checking the screen.
        if (actionLocation != null) {
            BaseLocationUI currentLocation = getCurrentLocation();
            if (currentLocation == null || !actionLocation.equals(currentLocation.getService().getLocationType())) {
                atLocation = false;
            }
        }
        return atLocation;
    }

    public void gotoLocation(LocationType locationType) {
        // Compared by identity with the MapUI singleton.
        if (UIManager.getInstance().getGameUI() == MapUI.getInstance()) {
            gotoLocationOnMap(locationType);
        } else {
            gotoMapScreen();
        }
    }

    private void gotoLocationOnMap(LocationType locationType) {
        // Looked up now, outside the callback; a location type missing from the map yields null,
        // which is then passed to goTo.
        final MapLocationItem mapLocationItem = MapUI.getInstance().getLocationToMapItem().get(locationType);
        AutoPlayScheduled.getInstance().schedule(new ScheduledCallback() {
            public void onRun() {
                PlayerManager.getPlayer().goTo(mapLocationItem);
                // Sends an input event to whichever screen is current once goTo has run.
                UIManager.getInstance().getGameUI().onInput();
            }
        });
    }
}
