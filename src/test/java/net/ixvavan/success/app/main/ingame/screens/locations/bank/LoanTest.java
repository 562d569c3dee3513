/*
 * Covers a bank loan in one solo game: taking it, the weekly payment after interest, and paying it
 * off. The payment prompt comes at the week's end through LoanLightbox, and when cash runs short,
 * ActionLightbox asks for further payments from other sources. The second test builds the loan,
 * account and stereo directly on the player, then checks the order in which a short payment is
 * made up.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank;

import static net.ixvavan.success.app.main.ingame.screens.locations.Town.assertSaid;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.choose;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.enter;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.me;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.open;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.press;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.run;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.set;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.screens.locations.Town;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.BankAccountItem;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.LoanItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.StereoItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.ActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.LoanLightbox;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.util.I18N;

/**
 * A bank loan: taken at the bank, growing with interest, and paid each week.
 */
public class LoanTest {

    /**
     * Runs once, so both tests share one player and their loans.
     */
    @BeforeClass
    public static void start() throws Exception {
        Town.start(true);
    }

    @Test
    public void aLoanIsTakenOnceGrowsAndIsPaidWeekly() throws Exception {
        BankUI ui = BankUI.getInstance();
        set(ValueType.CASH, 0f);
        enter(ui);
        open(ui, Menu.MenuType.BANK_LOAN);
        // The first loan pays 1000 into the empty cash; a second request is refused while a loan
        // is held.
        choose(ui, ActionType.TAKE_LOAN, null);
        assertSaid(ui, "phrase.bank.take.loan.ok");
        choose(ui, ActionType.TAKE_LOAN, null);
        assertSaid(ui, "phrase.bank.take.loan.fail");
        // Cash is exactly 1000, so the refused request added nothing.
        assertEquals(1000f, value(ValueType.CASH), 0f);

        // a week's interest, then the weekly payment of 100
        set(ValueType.HUNGER, 0f);
        Town.nextWeek();
        // The week-end message names the weekly payment of 100; clicking it brings up the loan
        // dialog.
        HeadlessGame.clickText(I18N.getWithParams("item.bank.loan.payment", 100));
        press(LoanLightbox.getInstance(), ActionType.REPAY_LOAN);
        // 1000 - 100 = 900 cash after the payment.
        assertEquals(900f, value(ValueType.CASH), 0f);
        // A value of -950 fits 5% interest: -1000 - 50 + 100.
        assertEquals(-950f, run(() -> me().getItem(ItemType.BANK_LOAN).getValue()), 0.01f);

        // paid off in full at the bank
        set(ValueType.CASH, 1000f);
        enter(ui);
        open(ui, Menu.MenuType.BANK_LOAN);
        // The full payoff is told apart from the weekly 100 entry by its cost being above 100.
        choose(ui, a -> a.isType(ActionType.REPAY_LOAN) && a.getActionCost() > 100f);
        assertSaid(ui, "phrase.bank.repay.loan.ok");
        assertFalse(run(() -> me().hasItem(ItemType.BANK_LOAN)));
    }

    /**
     * With 30 cash against a 100 payment, the other 70 comes first from the account and then from
     * selling the stereo.
     */
    @Test
    public void aShortPaymentIsMadeUpFromTheAccountThenBySellingThings() throws Exception {
        BankAccountItem account = new BankAccountItem();
        Item stereo = new StereoItem();
        run(() -> {
            // The loan is 1000 at 0.05, and the account holds 40 before the week ends.
            me().addItem(new LoanItem(1000f, 0.05f));
            account.deposit(40f);
            me().addItem(account);
            me().addItem(stereo);
        });
        set(ValueType.CASH, 30f);
        set(ValueType.HUNGER, 0f);
        Town.nextWeek();
        // The stereo's value and the balance are read after the week's end, because those are what
        // the payment uses.
        float stereoValue = run(() -> stereo.getValue());
        float balance = account.getValue();
        // The short-cash version of the payment message is what triggers the fallbacks.
        HeadlessGame.clickText(I18N.getWithParams("item.bank.loan.payment.cash.under", 100));
        press(LoanLightbox.getInstance(), ActionType.REPAY_LOAN);
        // then the account's balance, then the stereo, whose value beyond what is still due
        // comes back
        press(ActionLightbox.getInstance(), ActionType.REPAY_LOAN);
        press(ActionLightbox.getInstance(), ActionType.REPAY_LOAN);
        assertEquals(0f, account.getValue(), 0f);
        assertFalse(run(() -> me().hasItem(ItemType.STEREO)));
        // Interest and payment match the first test: -1050 + 100 = -950.
        assertEquals(-950f, run(() -> me().getItem(ItemType.BANK_LOAN).getValue()), 0.01f);
        // The stereo covers 70 - balance and the rest comes back; with a balance of 40 and a
        // stereo worth 80, the cash ends at 50.
        assertEquals(stereoValue - (70f - balance), value(ValueType.CASH), 0.01f);
    }
}
