/*
 * Tests what happens after the player is caught selling cannabis at the university, in one solo
 * game shared by both tests. The caught helper adds cannabis, sets every chance to happen, sells,
 * and waits for the police menu to take input. From that menu, one test pays the bribe and the
 * other goes to jail, checking the cash, the week and the time that carry over.
 */
package net.ixvavan.success.app.main.ingame.screens.locations;

import static net.ixvavan.success.app.main.ingame.screens.locations.Town.assertSaid;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.choose;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.enter;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.me;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.offers;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.run;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.set;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.action.IllegalAction;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisItem;
import net.ixvavan.success.app.main.ingame.screens.locations.university.UniversityUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;

/**
 * Getting caught selling cannabis at the university: a bribe, or jail.
 */
public class PoliceTest {

    /**
     * Runs once, so both tests share one game and one player.
     */
    @BeforeClass
    public static void start() throws Exception {
        Town.start(true);
    }

    @Test
    public void aBribeBuysThePlayerFree() throws Exception {
        UniversityUI ui = UniversityUI.getInstance();
        set(ValueType.CASH, 5000f);
        // The sale is an IllegalAction that carries the bribe amount; being caught leaves the 5000
        // cash untouched.
        float bribe = ((IllegalAction) caught(ui)).getBribe();
        assertEquals(5000f, value(ValueType.CASH), 0f);
        // The bribe is offered as an entry whose item is of type BRIBE.
        choose(ui, a -> a.getItem().isType(ItemType.BRIBE));
        assertSaid(ui, "phrase.university.buy.ok.bribe");
        // Paying costs exactly the bribe, with no tolerance.
        assertEquals(5000f - bribe, value(ValueType.CASH), 0f);
        // The police menu must be left before the location can be used again.
        HeadlessGame.waitUntil(() -> ui.getMenuContainer().getCurrent().getMenuType() != Menu.MenuType.POLICE, 20);
    }

    @Test
    public void jailTakesTheRestOfTheWeek() throws Exception {
        UniversityUI ui = UniversityUI.getInstance();
        set(ValueType.CASH, 0f);
        set(ValueType.TIME, 20000f);
        // The week is read before being caught, so the wait below can detect the next week.
        int week = run(() -> Game.getInstance().getWeek());
        caught(ui);
        assertFalse(offers(ui, a -> a.getItem().isType(ItemType.BRIBE)));
        choose(ui, ActionType.GO_JAIL, null);
        assertSaid(ui, "phrase.university.go.jail.ok");
        // once the officer has spoken the turn ends, and the next week goes on from the jailed
        // week's time
        Town.ok();
        // Jail ends the turn; the wait lasts until the next week has started and is in turn.
        HeadlessGame.waitUntil(() -> Game.getInstance().getWeek() == week + 1 && Game.getInstance().isInTurn(), 20);
        // The 20000 time set before jail carries into the new week unchanged.
        assertEquals(20000f, value(ValueType.TIME), 0f);
        // The JAIL item does not outlast the jailed week.
        assertFalse(run(() -> me().hasItem(ItemType.JAIL)));
    }

    /**
     * Sells cannabis at the university and gets caught; returns the sale.
     */
    private static GameAction caught(UniversityUI ui) throws Exception {
        // Each call adds fresh cannabis, so the sale entry is there in both tests.
        run(() -> me().addItem(new CannabisItem(20f)));
        enter(ui);
        Town.open(ui, Menu.MenuType.CANNABIS_SALE);
        // A roll of 0 makes every chance happen, so the sale is always busted; finally restores
        // real rolls.
        Town.luck(0f);
        GameAction sale;
        try {
            sale = choose(ui, ActionType.SELL, ItemType.CANNABIS);
        } finally {
            Town.luck(null);
        }
        assertSaid(ui, "phrase.university.sell.busted_fail");
        // Returns only once the police menu is current and takes input, so callers can pick from
        // it at once.
        HeadlessGame.waitUntil(() -> ui.getMenuContainer().getCurrent().getMenuType() == Menu.MenuType.POLICE
                && !ui.getMenuContainer().isDisabled(), 20);
        return sale;
    }
}
