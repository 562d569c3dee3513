/*
 * Pays down a bank loan from one of three sources: selling an item, withdrawing from the bank
 * account, or the player's own cash. Every constructor goes through init, which records a cash
 * effect of minus the payment and keeps the loan message and its loan item. When the base action
 * succeeds with effects applied, doAction reduces both the loan and the message by the payment,
 * refunds any overpayment, and drops a loan left under one dollar. It then draws the payment from
 * the account or removes the sold item.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank.action;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.BankAccountItem;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.LoanItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.LoanMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class PayLoanAction extends BaseAction {

	private LoanItem loanItem;
	private LoanMessage loanMessage;
	private Float payAmount;
	private boolean isOwnPayment;

	public PayLoanAction(LoanMessage loanMessage, Item sellItem, LocationType location, ActionResultListener resultListener) {
		super(GameAction.ActionType.REPAY_LOAN, location, resultListener);
		// The sold item's value becomes the payment, and the item is taken from the player once
		// the repayment is applied.
		super.item = sellItem;
		init(loanMessage, sellItem.getValue());
		isOwnPayment = false;
	}

	public PayLoanAction(LoanMessage loanMessage, BankAccountItem bankAccountItem, float withdraw, ActionResultListener resultListener) {
		// This variant has no location, and doAction draws the bank account down by the withdraw
		// amount.
		super(GameAction.ActionType.REPAY_LOAN, null, resultListener);
		super.item = bankAccountItem;
		init(loanMessage, withdraw);
		isOwnPayment = false;
	}

	/**
	 * own payment
	 */
	public PayLoanAction(LoanMessage loanMessage, float payAmount, LocationType location, ActionResultListener resultListener, boolean isOwnPayment) {
		super(GameAction.ActionType.REPAY_LOAN, location, resultListener);
		init(loanMessage, payAmount);
		// Only this constructor can set isOwnPayment, which marks the loan as repaid this week so
		// LoanItem skips its next weekly demand.
		this.isOwnPayment = isOwnPayment;
	}

	private void init(LoanMessage loanMessage, Float payAmount) {
		gameValueEffects.add(getCashEffect(payAmount));
		this.loanMessage = loanMessage;
		loanItem = loanMessage.getLoanItem();
		this.payAmount = payAmount;
	}

	private GameValue getCashEffect(float payAmount) {
		return new GameValue(GameValue.ValueType.CASH, -payAmount);
	}

	@Override
	public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
		ActionResult actionResult = super.doAction(player, false, applyEffects);

		if (actionResult.isOK() && applyEffects) {
			float loanLeft = loanItem.repay(payAmount);
			loanMessage.repay(payAmount);

			if (isOwnPayment) {
				loanItem.setRepaidThisWeek(true);
			}

			// A negative amount still due after repaying means the player paid more than was due.
			// Its negation is a positive refund, e.g. -20 adds 20 cash, and it no longer pays off
			// the loan.
			if (loanMessage.getShouldPayAmount() < 0) {
				// Overpaid amount is given back to the player
				player.getGameValue(GameValue.ValueType.CASH).add(-loanMessage.getShouldPayAmount());
				// Repaying the negative due amount moves the loan value back by that much. When it
				// matches the overshoot, loanLeft lands at 0, e.g. value -50 paid 100 becomes 50,
				// and repaying -50 then gives 0.
				loanLeft = loanItem.repay(loanMessage.getShouldPayAmount());
			}

			// Anything under one dollar counts as paid off, which also covers float remainders
			// such as 0.3.
			if (loanLeft < 1d) {
				player.removeItem(loanItem);
			}

			// Both funding constructors set item. The own-payment one leaves it null, so only the
			// cash effect pays.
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
	public String getLabel() {
		return super.getShortLabel() + " $" + Math.round(payAmount);
	}

	@Override
	public String getShortLabel() {
		// The amount-specific text is used only for a partial payment not funded by an item.
		// Item-funded and complete payments keep the base label.
		return item == null && !loanMessage.isCompletePay(payAmount) ? 
				I18N.getWithParams("action.repay.loan.amount", Math.round(payAmount)) : super.getShortLabel();
	}

	@Override
	public boolean showPriceLabel() {
		return item != null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		PayLoanAction that = (PayLoanAction) o;

		if (isOwnPayment != that.isOwnPayment) return false;
		// Float.equals is used here, so 0.0 and -0.0 differ. The loan item and message are not
		// compared in this method.
		return payAmount.equals(that.payAmount);
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + payAmount.hashCode();
		result = 31 * result + (isOwnPayment ? 1 : 0);
		return result;
	}
}
