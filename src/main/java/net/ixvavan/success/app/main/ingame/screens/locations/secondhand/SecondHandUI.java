/*
 * Runs the second-hand shop screen as a lazily created singleton, wiring a MenuContainer to this
 * package's MenuBuilder and a ListMenuUI before calling init(). It supplies the shop's character
 * animation, service and music file. Its message box handling shows the box at a fixed height and
 * removes it when OK is pressed.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.secondhand;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;

public class SecondHandUI extends BaseLocationUI {
    private static SecondHandUI instance;

    private SecondHandUI() {
        // The screen is its own result listener, and the builder reaches SecondHandService through
        // getService().
        menuContainer = new MenuContainer(this, new MenuBuilder(this, getService(), actionItemSelected), new ListMenuUI());

        init();
    }

    /**
     * synchronized so two threads calling at once cannot both build a screen.
     */
    public static synchronized SecondHandUI getInstance() {
        if (instance == null) {
            instance = new SecondHandUI();
        }
        return instance;
    }

    @Override
    public void setupCharacter() {
        // Two lists of region names from the shop's character atlas; the trailing null is passed
        // as given.
        CharacterActor character = new CharacterActor("data/images/ingame/location/second_hand/character.atlas",
                Arrays.asList("Face5", "Face2", "Face3", "Face1", "Face2", "Face5", "Face2", "Face3",
                        "Face1", "Face7", "Face8", "Face2", "Face5", "Face2", "Face3", "Face1", "Face2"),
                Arrays.asList("Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face4",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5",
                        "Face4", "Face4",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face6"), null);
        setDefaultCharacter(character);
    }

    @Override
    public LocationService getService() {
        return SecondHandService.getInstance();
    }

    @Override
    public String getMidiFile() {
        return "rhcou3.mid";
    }

    @Override
    protected void showMessageBox() {
        // Height is fixed at 220 for this shop before the box is added.
        messageBox.setBoxHeight(220);

        messageBox.setOkButtonCallback(new ButtonCallback() {
            @Override
            public boolean onClick() {
                // Pressing OK only detaches the box; nothing else runs before the callback returns
                // true.
                messageBox.remove();

                return true;
            }
        });

        addActor(messageBox);
    }
}
