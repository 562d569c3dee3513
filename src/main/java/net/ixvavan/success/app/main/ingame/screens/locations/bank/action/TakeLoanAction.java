/*
 * Grants a bank loan. A player who already holds a loan item fails at once, without the base
 * checks. Otherwise the base action adds the loan amount as cash, and on success with effects
 * applied the player receives the loan item built in the constructor.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank.action;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.LoanItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.EmptyFailRequirement;
import net.ixvavan.success.app.main.player.Player;

public class TakeLoanAction extends BaseAction {

	private static final Requirement FAIL_HAS_LOAN = new EmptyFailRequirement("fail.loan.has.loan");
	private final float amount;

	public TakeLoanAction(ActionResultListener resultListener, float amount, float interest) {
		super(GameAction.ActionType.TAKE_LOAN, LocationType.BANK, resultListener, new GameValue(GameValue.ValueType.CASH, amount));
		// The loan item is built once per action, so every successful run adds this same instance.
		super.item = new LoanItem(amount, interest);
		this.amount = amount;
	}

	@Override
	public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
		ActionResult actionResult;

		if (player.hasItem(Item.ItemType.BANK_LOAN)) {
			// This is returned as a failed result and is still published below if requested.
			actionResult = new ActionResult(this, FAIL_HAS_LOAN);
		} else {
			actionResult = super.doAction(player, false, applyEffects);
			if (actionResult.isOK() && applyEffects) {
				player.addItem(getItem());
			}
		}
		if (publish) {
			publishActionResult(actionResult, player);
		}
		return actionResult;
	}

	@Override
	public String getLabel() {
		// The amount is not rounded, so float concatenation prints an amount of 500 as $500.0.
		return getShortLabel() + " $" + amount;
	}

	@Override
	public boolean showPriceLabel() {
		return false;
	}

}
