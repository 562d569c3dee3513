/*
 * Holds a savings balance as an item. Deposit and withdraw adjust the value directly, and each end
 * of turn compounds it by 1.6 percent before the base end-turn handling runs.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class BankAccountItem extends BaseItem {
	
	private static final float interest = 1.6f;
	
	public BankAccountItem() {
		super(Item.ItemType.BANK_ACCOUNT, 50f, Item.LASTS_FOREVER, 0, 
				"data/images/ingame/location/bank/bank_items.atlas", "Piggy Bank",
				I18N.getWithParams("item.bank.account.info", interest), new GameValue[0]);
		
		// The account starts empty, whatever the base constructor stored in value.
		value = 0f;
	}
	
	public void deposit(float amount) {
		value += amount;
	}
	
	@Override
	public BaseItemMessage updateAtEndTurn(Player player) {
		// The interest is a percent, not a fraction, e.g. a balance of 100 becomes 101.6.
		value = value * ((100 + interest) / 100);
		return super.updateAtEndTurn(player);
	}
	
	@Override
	public Float getValue() {
		return value;
	}
	
	public void withdraw(float amount) {
		// No balance check is made here; the calling action decides whether the withdrawal goes
		// ahead.
		value -= amount;
	}
	
	@Override
	public String getLabel() {
		return I18N.getWithParams("item.bank.account.detail", Math.round(value));
	}
	
}
