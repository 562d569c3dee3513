/*
 * Moves money from the player's bank account into cash. The base action adds the amount as cash,
 * and on success with effects applied the account drops by the same amount before the result is
 * published once.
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

public class WithdrawAction extends BaseAction {

	private final float amount;

	public WithdrawAction(ActionResultListener resultListener, float amount) {
		super(GameAction.ActionType.WITHDRAW, LocationType.BANK, resultListener, new GameValue(GameValue.ValueType.CASH, amount));
		this.amount = amount;
	}

	@Override
	public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
		// Publishing waits until after the account is reduced.
		ActionResult actionResult = super.doAction(player, false, applyEffects);

		if (actionResult.isOK() && applyEffects) {
			// The item found for BANK_ACCOUNT must be a BankAccountItem, or the cast throws
			// ClassCastException.
			BankAccountItem account = (BankAccountItem) player.getItem(Item.ItemType.BANK_ACCOUNT);
			account.withdraw(amount);
		}

		if (publish) {
			publishActionResult(actionResult, player);
		}
		return actionResult;
	}

	@Override
	public String getLabel() {
		// Rounding is for display only, e.g. 120.4 shows as $120.
		return getShortLabel() + " $" + Math.round(amount);
	}

}
