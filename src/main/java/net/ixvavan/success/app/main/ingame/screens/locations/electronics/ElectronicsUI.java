/*
 * Lazily created singleton screen for the electronics location. Its constructor wires a
 * MenuContainer with a package-local MenuBuilder and a ListMenuUI, then calls init. It ties the
 * screen to ElectronicsService, builds its animated character from one atlas and two frame-name
 * lists, and names its music file.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.electronics;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;

public class ElectronicsUI extends BaseLocationUI {

    /**
     * Stays null until getInstance first builds the screen.
     */
    private static ElectronicsUI instance;

    private ElectronicsUI() {
        // The builder receives this screen as its ActionResultListener and the inherited
        // actionItemSelected callback, so buy results and menu selections route back here.
        this.menuContainer = new MenuContainer(this,
                new MenuBuilder(this, this.getService(), actionItemSelected),
                new ListMenuUI());

        // Runs after menuContainer is assigned, so the container already exists when init runs.
        init();
    }

    /**
     * Synchronized so concurrent first calls cannot construct the screen, and its menu container,
     * twice.
     */
    public synchronized static ElectronicsUI getInstance() {
        if(instance == null) {
            instance = new ElectronicsUI();
        }

        return instance;
    }

    @Override
    public void setupCharacter() {
        // A new actor is built on every call; the two literal lists are sequences of region names
        // for the given atlas, and the third argument is passed as null.
        CharacterActor c = new CharacterActor("data/images/ingame/location/electronics/character.atlas",
                Arrays.asList("Face5", "Face2", "Face8", "Face1", "Face2", "Face3", "Face5",
                        "Face8", "Face1", "Face7", "Face3", "Face8", "Face1", "Face2", "Face3",
                        "Face5", "Face8", "Face1", "Face2", "Face3", "Face5", "Face2", "Face8",
                        "Face1", "Face2", "Face3", "Face5", "Face8", "Face6", "Face8", "Face1",
                        "Face2", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3"),
                Arrays.asList("Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face6", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face6"),
                null);

        // The actor becomes the screen's default character through the inherited setter.
        this.setDefaultCharacter(c);
    }

    @Override
    public LocationService getService() {
        // Also called from the constructor while building MenuBuilder, which works because
        // ElectronicsService.getInstance is static and does not depend on this screen.
        return ElectronicsService.getInstance();
    }

    @Override
    public String getMidiFile() {
        // Only a bare file name is returned; resolving it to a path is left to the caller.
        return "7am.mid";
    }
}
