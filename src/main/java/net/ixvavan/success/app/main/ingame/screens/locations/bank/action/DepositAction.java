/*
 * Deposits cash into the player's bank account. The base action applies a cash effect of minus the
 * amount. Only when that succeeds with effects applied does the account balance grow by the same
 * amount, and then the result is published if asked.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank.action;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.BankAccountItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public class DepositAction extends BaseAction {

	private final float amount;

	public DepositAction(ActionResultListener resultListener, float amount) {
		// The cash effect is negative so the base action takes the deposit out of hand cash, e.g.
		// a deposit of 200 applies -200 cash.
		super(GameAction.ActionType.DEPOSIT, LocationType.BANK, resultListener, new GameValue(GameValue.ValueType.CASH, -amount));
		this.amount = amount;
	}

	@Override
	public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
		// Publishing is held back here and done at the end, so it happens at most once, after the
		// account has been updated.
		ActionResult actionResult = super.doAction(player, false, applyEffects);

		if (actionResult.isOK() && applyEffects) {
			// The item found for BANK_ACCOUNT must be a BankAccountItem, or the cast throws
			// ClassCastException.
			BankAccountItem account = (BankAccountItem) player.getItem(Item.ItemType.BANK_ACCOUNT);
			account.deposit(amount);
		}

		if (publish) {
			publishActionResult(actionResult, player);
		}
		return actionResult;
	}

	@Override
	public String getLabel() {
		// Rounding is for display only, e.g. an amount of 49.6 shows as $50.
		return getShortLabel() + " $" + Math.round(amount);
	}

}
