/*
 * Represents rent due on an item. The item's price is the rent amount, and its age in weeks shows
 * whether rent is overdue. A short payment brings a first warning on a first miss and forced item
 * sales once behind; getText and sellItems share these checks.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.message.impl;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.util.I18N;

public class RentMessage extends BaseMessage {

    private Item rentItem;

    public RentMessage(Item rentItem) {
        super(DialogType.RENT, MessageType.RENT);
        this.rentItem = rentItem;
    }

    public String getText(Float payAmount, boolean hasItems) {
        int rentAmountMsg = Math.round(rentItem.getPrice());
        // Three cases: a covered payment gives the due line; short and behind gives the
        // second-warning line, with or without items; short but not behind gives the first-warning
        // line.
        return isCompletePay(payAmount) ? I18N.getWithParams("item.rent.due", rentAmountMsg) :
                isBehind() ? // Behind in rent
                        hasItems ? I18N.getWithParams("item.rent.due.cash.under.second", rentAmountMsg) :
                                I18N.getWithParams("item.rent.due.cash.under.second.no.items", rentAmountMsg) :
                        I18N.getWithParams("item.rent.due.cash.under.first", rentAmountMsg);
    }

    public boolean sellItems(Float payAmount) {
        return !isCompletePay(payAmount) && isBehind();
    }

    public boolean isCompletePay(Float payAmount) {
        // Uses the same under-one-unit tolerance as loans: rent of 50 with 49.2 paid counts as
        // complete.
        return rentItem.getPrice() - payAmount < 1;
    }

    public boolean isBehind() {
        // Any age above zero weeks counts as behind, so a rent item at age 0 only gets the first
        // warning.
        return rentItem.getAgeWeeks() > 0;
    }

    public Item getRentItem() {
        return rentItem;
    }

}
