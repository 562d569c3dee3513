/*
 * Drives the office location screen as a lazily created singleton whose constructor wires a
 * MenuContainer to this package's MenuBuilder and a ListMenuUI before calling init(). The screen
 * supplies its own character animation, service, music file and reaction to menu changes. Whenever
 * the main location menu becomes current, it restores the default character, runs the character
 * and menu tweens and schedules the AI's turn. When a police bust finishes, it records the firing
 * as a dialog message and an item, clears the player's job, shows the next queued message and
 * hides the menu.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.office;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.FiredItem;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class OfficeUI extends BaseLocationUI {
    /**
     * Single shared screen, created on the first getInstance() call.
     */
    private static OfficeUI instance;

    private OfficeUI() {
        // The screen itself is passed in as the builder's result listener, and getService()
        // resolves to the OfficeService singleton.
        menuContainer = new MenuContainer(this, new MenuBuilder(this, getService(), actionItemSelected), new ListMenuUI());

        init();
    }

    /**
     * synchronized so two threads calling at once cannot both see null and build two screens.
     */
    public static synchronized OfficeUI getInstance() {
        if (instance == null) {
            instance = new OfficeUI();
        }
        return instance;
    }

    @Override
    public void setupCharacter() {
        // Two lists of region names from the office character atlas; the trailing null is passed
        // as given.
        final CharacterActor character = new CharacterActor("data/images/ingame/location/office/character.atlas", Arrays.asList("Face5", "Face2", "Face8", "Face1", "Face7", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3", "Face5", "Face2", "Face8", "Face1", "Face2", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3"),
                Arrays.asList("Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face6",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
                        "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5"), null);
        setDefaultCharacter(character);
    }

    @Override
    public LocationService getService() {
        return OfficeService.getInstance();
    }

    @Override
    public String getMidiFile() {
        return "toy1.mid";
    }

    @Override
    public void onShow(final boolean sameNonLoadUI) {
        super.onShow(sameNonLoadUI);

        updateMenuUI();
    }

    @Override
    public void menuChanged(final Menu newMenu) {
        final Menu.MenuType menuType = newMenu.getMenuType();
        // Only the main location menu triggers the reset; switching to any other menu type leaves
        // the character and tweens as they are.
        if (Menu.MenuType.LOCATION_MAIN.equals(menuType)) {
            setCharacter(defaultCharacter);
            setupCharacterTween();
            setupMenuTween();

            scheduleAIAct();
        }
    }

    @Override
    protected void showPolice(final GameAction action) {
        // Forwards to the two-argument showPolice with the menu that is current at the moment of
        // the bust.
        showPolice(action, menuContainer.getCurrent());
    }

    @Override
    protected void onBustedComplete() {
        final Image image = AssetUtil.getInstance().getImage("data/images/ingame/common/ingame_common.atlas", "Fired");
        final InfoMessage message = new InfoMessage(I18N.getWithParams("phrase.office.fired.stealing"), image);
        final Player player = PlayerManager.getPlayer();
        player.addDialogMessage(message);
        // The FiredItem must be built from getJob() before setJob(null) below, otherwise it would
        // receive null instead of the job being lost.
        player.addItem(new FiredItem(player.getJob()));
        player.setJob(null);

        // Shows the message queued above before the menu is hidden.
        showNextDialogMessage();

        hideMenu();
    }
}
