/*
 * Action that pays all or part of the rent item from a rent message. The money comes from a sold
 * item's value, a bank account withdrawal or a plain cash amount. Each constructor sets item first
 * and then calls init, which registers a cash effect of minus the amount and picks up the rent
 * item. doAction lowers or clears the rent, refunds any overpayment, and then consumes the source
 * item.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.BankAccountItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RentMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class PayRentAction extends BaseAction {

    /**
     * Rent item taken from the message; its price holds the rent still owed.
     */
    private Item rentItem;
    private RentMessage rentMessage;
    /**
     * Amount this action pays; it is the only field equals compares beyond the base.
     */
    private Float payAmount;

    public PayRentAction(RentMessage rentMessage, Item sellItem, ActionResultListener resultListener) {
        super(GameAction.ActionType.PAY_RENT, null, resultListener);
        this.item = sellItem;
        init(rentMessage, sellItem.getValue());
    }

    public PayRentAction(RentMessage rentMessage, BankAccountItem bankAccountItem, float withdraw, ActionResultListener resultListener) {
        super(GameAction.ActionType.PAY_RENT, null, resultListener);
        this.item = bankAccountItem;
        init(rentMessage, withdraw);
    }

    public PayRentAction(RentMessage rentMessage, Float payAmount, ActionResultListener resultListener) {
        super(GameAction.ActionType.PAY_RENT, null, resultListener);
        init(rentMessage, payAmount);
    }

    private void init(RentMessage rentMessage, Float payAmount) {
        gameValueEffects.add(getCashEffect(payAmount));
        this.rentMessage = rentMessage;
        rentItem = rentMessage.getRentItem();
        this.payAmount = payAmount;
        // Only a plain cash payment that does not cover the rent gets a label showing the rounded
        // amount. This depends on the constructors assigning item before calling init.
        if (item == null && !rentMessage.isCompletePay(payAmount)) {
            label = I18N.getWithParams("action.pay.amount", Math.round(this.payAmount));
        }
    }

    private GameValue getCashEffect(float payAmount) {
        return new GameValue(GameValue.ValueType.CASH, -payAmount);
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (actionResult.isOK() && applyEffects) {
            // Rent of 300 paid with 100 leaves 200 as the new price; paid with 350 it leaves −50.
            float rentLeft = rentItem.getPrice() - payAmount;
            if (rentMessage.isCompletePay(payAmount)) {
                // An overpayment goes back to cash: a rentLeft of −50 adds 50.
                if (rentLeft < 0) {
                    player.getGameValue(GameValue.ValueType.CASH).add(-rentLeft);
                }
                rentItem.setPrice(0f);
                player.removeItem(rentItem);
            } else {
                rentItem.setPrice(rentLeft);
            }
            // The source is consumed after the rent is settled: a bank account has the amount
            // withdrawn, and any other item is removed from the player.
            if (item != null) {
                if (item.isType(Item.ItemType.BANK_ACCOUNT)) {
                    ((BankAccountItem)item).withdraw(payAmount);
                } else {
                    player.removeItem(item);
                }
            }
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }

    @Override
    public boolean showPriceLabel() {
        // The price label shows only when paying through an item or a bank account.
        return item != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PayRentAction that = (PayRentAction) o;

        return payAmount.equals(that.payAmount);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return 31 * result + payAmount.hashCode();
    }
}
