/*
 * Builds the bank location screen as a lazily created singleton on top of BaseLocationUI. Its
 * constructor wires a bank MenuBuilder and a ListMenuUI into a MenuContainer before calling
 * init(). The overrides supply the animated bank character, the bank service and the music file.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;

public class BankUI extends BaseLocationUI {

    private static BankUI instance;

    private BankUI() {
        super();

        // The container must exist before init() runs; the screen itself is passed as the
        // ActionResultListener so action results come back here, and getService() already resolves
        // to the bank service.
        menuContainer = new MenuContainer(this, new MenuBuilder(this, getService(), actionItemSelected),
                new ListMenuUI());
        init();
    }

    /**
     * Synchronized lazy creation, so every caller shares one bank screen.
     */
    public static synchronized BankUI getInstance() {
        if (instance == null) {
            instance = new BankUI();
        }
        return instance;
    }

    @Override
    public void setupCharacter() {
        // Loads the bank character atlas and passes two sequences of region names, 38 and 87
        // entries long, with null as the last argument.
        CharacterActor character = new CharacterActor("data/images/ingame/location/bank/character.atlas", Arrays.asList(
                "Face5", "Face7", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8", "Face1", "Face2",
                "Face3", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3",
                "Face5", "Face2", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8", "Face6", "Face8",
                "Face1", "Face2", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3"),
                Arrays.asList("Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4",
                        "Face4", "Face4", "Face5", "Face5", "Face5", "Face6", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face6"), null);
        // Hands the built character to the base class as this screen's default character.
        setDefaultCharacter(character);
    }

    @Override
    public LocationService getService() {
        // Returns the shared BankService singleton, the same one handed to MenuBuilder in the
        // constructor.
        return BankService.getInstance();
    }

    @Override
    public String getMidiFile() {
        return "mozart1.mid";
    }    
}
