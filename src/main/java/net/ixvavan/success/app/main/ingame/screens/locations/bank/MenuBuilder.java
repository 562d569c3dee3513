/*
 * Builds the bank screen's menu tree from the current player state each time build runs. A main
 * menu gets two submenus: an account menu offering either account opening or deposit and
 * withdrawal, and a loan menu offering a new loan plus, when one is held, partial or full
 * repayment. Every menu is added to the inherited menus map that build returns, and each submenu's
 * actions are registered under its own action type. One deposit, withdrawal or partial payment
 * moves at most 100, and a new loan is offered at 1000.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.action.DepositAction;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.action.PayLoanAction;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.action.TakeLoanAction;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.action.WithdrawAction;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.BankAccountItem;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.LoanItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.LoanMessage;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;

class MenuBuilder extends LocationMenuBuilder {

    /**
     * Passed to every action created here so that action results reach the screen owning this
     * builder.
     */
    private ActionResultListener resultListener;
    private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;

    /**
     * Per-step cap for deposits, withdrawals and partial loan payments.
     */
    private static final float DEPOSIT_WITHDRAW_AMOUNT = 100f;
    private static final float LOAN_AMOUNT = 1000f;

    MenuBuilder(ActionResultListener resultListener, LocationService locationService,
            MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
        super(locationService);
        this.resultListener = resultListener;
        this.actionItemSelected = actionItemSelected;
    }

    @Override
    public Map<Menu.MenuType, Menu> build(Menu currentMenu) {
        Menu mainMenu = getMainMenu();
        Menu accountMenu = getAccountMenu(this.resultListener, mainMenu);
        mainMenu.addItem(accountMenu);
        Menu loanMenu = getLoanMenu(this.resultListener, mainMenu);
        mainMenu.addItem(loanMenu);
        return menus;
    }

    private Menu getMainMenu() {
        Menu mainMenu = new Menu(Menu.MenuType.LOCATION_MAIN);
        // Registers the main menu in the inherited map first; the submenus add themselves the same
        // way.
        add(mainMenu);
        return mainMenu;
    }

    private Menu getAccountMenu(ActionResultListener resultListener, Menu superMenu) {

        Player player = PlayerManager.getPlayer();

        List<MenuItem> menuItems = new ArrayList<>();
        List<GameAction> actions = new ArrayList<>();

        // Stays null while the player has no account, which later picks the generic label and
        // passes no item to the Menu.
        Item account = null;
        if (!player.hasItem(Item.ItemType.BANK_ACCOUNT)) { // Player has not yet a bank account: add the "open account" item
            Item newAccount = new BankAccountItem();
            GameAction openAccount = new BuyAction(I18N.get("action.open"), newAccount, LocationType.BANK, resultListener);
            menuItems.add(new ActionMenuItem(openAccount, true, actionItemSelected));
            actions.add(openAccount);
        } else {
            account = player.getItem(Item.ItemType.BANK_ACCOUNT);
            Float cash = player.getCash();
            if (cash > 0f) { // Player has cash: add the deposit action (at most 100)
                // Math.min caps the amount: cash 40 gives a deposit of 40, cash 250 a deposit of
                // 100; cash is an unboxed Float, so a null would throw here.
                GameAction deposit = new DepositAction(resultListener, Math.min(DEPOSIT_WITHDRAW_AMOUNT, cash));
                menuItems.add(new ActionMenuItem(deposit, actionItemSelected));
                actions.add(deposit);
            }
            // When both cash and balance are zero, the account menu ends up with no items at all.
            Float balance = account.getValue();
            if (balance > 0f) { // Player has money in the account: add the withdraw action (at most 100)
                GameAction withdraw = new WithdrawAction(resultListener, Math.min(DEPOSIT_WITHDRAW_AMOUNT, balance));
                menuItems.add(new ActionMenuItem(withdraw, actionItemSelected));
                actions.add(withdraw);
            }
        }

        String label;
        if (account != null) {
            label = account.getLabel();
        } else {
            label = I18N.get("item.bank.account");
        }
        String shortLabel = account != null ? account.getShortLabel() : I18N.get("item.bank.account");
        Menu menu = new Menu(menuItems, label, shortLabel, superMenu, account, Menu.MenuType.BANK_ACCOUNT);
        add(menu);
        // Registers only the actions offered in this build, under the ACCOUNT type.
        registerActions(actions, ActionsRegister.RegisterActionType.ACCOUNT);
        return menu;
    }

    private Menu getLoanMenu(ActionResultListener resultListener, Menu superMenu) {
        List<GameAction> actions = new ArrayList<>();
        List<MenuItem> menuItems = new ArrayList<>();

        // Taking a loan is offered on every build, even while a loan is already held.
        TakeLoanAction takeLoan = new TakeLoanAction(resultListener, LOAN_AMOUNT, LoanItem.INTEREST);
        actions.add(takeLoan);
        menuItems.add(new ActionMenuItem(takeLoan, true, actionItemSelected));

        LoanItem loan = null;
        Player player = PlayerManager.getPlayer();
        if (player.hasItem(Item.ItemType.BANK_LOAN)) {
            loan = (LoanItem) player.getItem(Item.ItemType.BANK_LOAN);
            // The loan's value is negated to get the amount owed, so a value of -350 gives 350.
            float loanAmount = -loan.getValue();
            // Owing 350 gives a partial payment of 100; owing 80 gives 80, which already equals
            // the whole debt.
            float payAmount = Math.min(DEPOSIT_WITHDRAW_AMOUNT, loanAmount);
            if (player.hasCash(payAmount)) {
                PayLoanAction payLoan = new PayLoanAction(new LoanMessage(loan, payAmount), payAmount,
                        LocationType.BANK, resultListener, true);
                actions.add(payLoan);
                menuItems.add(new ActionMenuItem(payLoan, false, actionItemSelected));
            }
            // Full payment is added only when the debt exceeds 100, since otherwise the partial
            // item already pays all of it; with 350 owed and 400 cash, both a 100 and a 350 item
            // appear.
            if (player.hasCash(loanAmount) && loanAmount > DEPOSIT_WITHDRAW_AMOUNT) {
                payAmount = loanAmount;
                PayLoanAction payLoanComplete = new PayLoanAction(new LoanMessage(loan, payAmount), payAmount,
                    LocationType.BANK, resultListener, true);
                actions.add(payLoanComplete);
                menuItems.add(new ActionMenuItem(payLoanComplete, false, actionItemSelected));
            }
        }

        String label;
        if (loan != null) {
            label = loan.getLabel();
        } else {
            label = I18N.get("item.bank.loan");
        }
        String shortLabel = loan != null ? loan.getShortLabel() : I18N.get("item.bank.loan");
        Menu menu = new Menu(menuItems, label, shortLabel, superMenu, loan, Menu.MenuType.BANK_LOAN);
        add(menu);
        // Loan actions are registered under the LOAN type, apart from the account actions.
        registerActions(actions, ActionsRegister.RegisterActionType.LOAN);
        return menu;
    }

}
