/*
 * Represents a loan payment that is due, holding the loan item and the amount still owed. Callers
 * test an available payment against that amount: isCompletePay and sellItems decide whether the
 * debt is covered or items must be sold. getText picks the matching localized line, and repay
 * lowers the owed amount in place.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.LoanItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.util.I18N;

public class LoanMessage extends BaseMessage {

    private LoanItem loanItem;
    private float shouldPayAmount;

    public LoanMessage(LoanItem loanItem, float shouldPayAmount) {
        super(DialogType.LOAN, MessageType.LOAN);
        this.loanItem = loanItem;
        this.shouldPayAmount = shouldPayAmount;
    }

    /**
     * The text always shows the owed amount rounded, never the payment. The key depends on whether
     * the payment covers the debt and, if not, whether the player has items to sell.
     */
    public String getText(float payAmount, boolean hasItems) {
        int payAmountMsg = Math.round(shouldPayAmount);
        return isCompletePay(payAmount) ? I18N.getWithParams("item.bank.loan.payment", payAmountMsg) :
                hasItems ? I18N.getWithParams("item.bank.loan.payment.cash.under", payAmountMsg) :
                I18N.getWithParams("item.bank.loan.payment.cash.under.no.items", payAmountMsg);
    }

    public boolean sellItems(Float payAmount) {
        return !isCompletePay(payAmount);
    }

    /**
     * A shortfall under one unit counts as paid in full: owing 100.4 and paying 99.5 leaves 0.9,
     * so the payment is complete.
     */
    public boolean isCompletePay(Float payAmount) {
        return shouldPayAmount - payAmount < 1;
    }

    public LoanItem getLoanItem() {
        return loanItem;
    }

    public float getShouldPayAmount() {
        return shouldPayAmount;
    }

    /**
     * Changes the owed amount itself, so later checks and text use the reduced balance.
     */
    public void repay(Float payAmount) {
        shouldPayAmount -= payAmount;
    }
}
