/*
 * Singleton screen for the supermarket location. Its constructor builds a MenuContainer from a
 * MenuBuilder and a list-style menu UI, then runs init. The builder receives this screen as its
 * purchase-result listener, along with the supermarket service and the inherited selection
 * callback. setupCharacter gives the location an animated character built from two sequences of
 * frame names. getService and getMidiFile supply the service singleton and the background music
 * file.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.supermarket;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;

public class SupermarketUI extends BaseLocationUI {

    private static SupermarketUI instance;

    private SupermarketUI() {
        // menuContainer is assigned before init() runs, and getService() already returns the
        // service singleton at this point.
        menuContainer = new MenuContainer(this, new MenuBuilder(this, getService(), actionItemSelected), new ListMenuUI());
        init();
    }

    public synchronized static SupermarketUI getInstance() {
        if (instance == null) {
            instance = new SupermarketUI();
        }
        return instance;
    }

    @Override
    public void setupCharacter() {
        // Both lists name frames in the character atlas, with names repeated to form longer
        // sequences; the third argument is null.
        CharacterActor character = new CharacterActor(
            "data/images/ingame/location/supermarket/character.atlas",
            Arrays.asList(
                        "Face5", "Face2", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8",
                "Face1", "Face7", "Face3", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8",
                "Face1", "Face2", "Face3", "Face5", "Face2", "Face8", "Face1", "Face2", "Face3",
                "Face5", "Face8", "Face6", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8",
                "Face1", "Face2", "Face3"
            ),
            Arrays.asList(
                "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4",
                "Face4", "Face4", "Face4", "Face6", "Face5",
                "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                "Face5", "Face5", "Face5", "Face5", "Face6",
                "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                "Face8", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face6"
            ),
            null
        );

        // Registers the character as this location's default one.
        setDefaultCharacter(character);
    }

    @Override
    public LocationService getService() {
        // The same singleton the MenuBuilder received, so the menus and the screen work on one
        // shared service.
        return SupermarketService.getInstance();
    }

    @Override
    public String getMidiFile() {
        return "acoustic.mid";
    }
}
