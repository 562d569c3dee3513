/*
 * Breaks into the computer opponent's home in a game against the computer, so the opponent comes
 * from PlayerManager. The burgle helper enters the home, breaks in with luck that prevents getting
 * caught, and waits for the opponent's items menu. The test steals a TV, checks that burglary is
 * then refused, and after removing the BURGLARY item breaks in again to break the stereo.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home;

import static net.ixvavan.success.app.main.ingame.screens.locations.Town.assertSaid;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.choose;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.enter;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.me;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.offers;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.open;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.screens.locations.Town;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.StereoItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.TVItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

/**
 * Breaking into the computer opponent's home.
 */
public class BurglaryTest {

    @BeforeClass
    public static void start() throws Exception {
        // false starts a game against the computer, which provides the opponent.
        Town.start(false);
    }

    @Test
    public void burglarsStealOrSmashTheOpponentsThings() throws Exception {
        HomeUI ui = HomeUI.getInstance();
        // The opponent is fetched on the render thread, like all other game state.
        Player opponent = run(PlayerManager::getOpponentToCurrent);
        Item stereo = new StereoItem();
        run(() -> {
            opponent.addItem(new TVItem());
            opponent.addItem(stereo);
        });
        // The TV and stereo are added before breaking in, so both appear in the opponent's items
        // menu.
        burgle(ui);
        open(ui, ItemType.TV);
        choose(ui, ActionType.STEAL, null);
        assertSaid(ui, "phrase.home.steal.ok");
        assertTrue(run(() -> me().hasItem(ItemType.TV) && !opponent.hasItem(ItemType.TV)));
        // The opponent is told of the theft through a STOLEN dialog message.
        assertTrue(run(() -> opponent.getDialogMessages().stream().anyMatch(m -> m.isMessageType(Message.MessageType.STOLEN))));
        // the crowbar keeps the player out for weeks
        enter(ui);
        open(ui, Menu.MenuType.OPPONENT_HOME);
        // After a burglary, the opponent-home menu no longer offers another one.
        assertFalse(offers(ui, a -> a.isType(ActionType.BURGLARY)));

        // Removing the BURGLARY item is what makes the burglary entry come back.
        run(() -> me().removeItem(me().getItem(ItemType.BURGLARY)));
        burgle(ui);
        open(ui, ItemType.STEREO);
        choose(ui, ActionType.BREAK, null);
        assertSaid(ui, "phrase.home.break.ok");
        // The stereo object kept from the start is checked directly, because breaking leaves it
        // with the opponent.
        assertTrue(stereo.isBroken());
    }

    /**
     * Breaks in without getting caught, into the opponent's things.
     */
    private static void burgle(HomeUI ui) throws Exception {
        enter(ui);
        open(ui, Menu.MenuType.OPPONENT_HOME);
        // At 0.99 almost no chance happens, so the break-in is not caught; finally restores real
        // rolls.
        Town.luck(0.99f);
        try {
            choose(ui, ActionType.BURGLARY, null);
        } finally {
            Town.luck(null);
        }
        // Returns only once the opponent's items menu is current and takes input.
        HeadlessGame.waitUntil(() -> ui.getMenuContainer().getCurrent().getMenuType() == Menu.MenuType.OPPONENT_ITEMS
                && !ui.getMenuContainer().isDisabled(), 20);
    }
}
