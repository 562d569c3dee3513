/*
 * Decides whether the computer player commits the burglary offered in the register. The burglary
 * is valued as the best cash value that OpponentHomeStrategy assigns to any shown, currently
 * possible action on the opponent's items. That value is divided by the expected loss, which is
 * the bribe times the busted chance. A ratio above 1 suffices on every difficulty. Medium and easy
 * also accept ratios above 0.6 and 0.2 with an 8% chance. Every case also needs an OK result and
 * an affordable bribe.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import java.util.List;

import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.state.ComputerPlayerState;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.BurglaryAction;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.RandomUtil;

public class BurglaryStrategy extends BaseActionStrategy implements ActionStrategy {
	
	private final OpponentHomeStrategy opponentHomeStrategy;

	public BurglaryStrategy(ActionsRegister actionsRegister, OpponentHomeStrategy opponentHomeStrategy) {
		this.actionsRegister = actionsRegister;
		this.opponentHomeStrategy = opponentHomeStrategy;
	}

	@Override
	public GameAction selectAction() {
		List<GameAction> actions = this.actionsRegister.getActions(ActionsRegister.RegisterActionType.BURGLARY);

		if (actions.size() > 0) {
			// Only the first registered burglary action is considered.
			BurglaryAction burglary = (BurglaryAction) actions.get(0);
			if (takeAction(burglary)) {
				return burglary;
			}
		}

		return EmptyAction.getInstance();
	}

	float getValueOfBestOpponentItemAction(List<Item> opponentItems) {
		
		// Starts at zero, so with no usable opponent item the reward is zero and none of the
		// conditions in takeAction can pass.
		float maxValue = 0f;
		
		for (Item item : opponentItems) {
			if (item.show(false)) {
				List<GameAction> itemActions = item.getActions(false);
				for (GameAction action : itemActions) {
					ActionResult result = action.doAction(false, false);
					if (result.isOK()) {
						maxValue = Math.max(maxValue, this.opponentHomeStrategy.getCashValueFor(action));
					}
				}
			}
		}
		
		return maxValue;
	}

	private boolean takeAction(BurglaryAction burglary) {
		ActionResult result = burglary.doAction(false, false);
		
		float burglaryValue = getValueOfBestOpponentItemAction(PlayerManager.getOpponentToCurrent().getItems()); 
		float averageCostOfBurglary = burglary.getBribe() * BurglaryAction.BUSTED_CHANCE;
		// For example, items worth 300, a bribe of 500 and a busted chance of 0.5 give 300/250 =
		// 1.2, which is enough on any difficulty.
		float reward = burglaryValue / averageCostOfBurglary;
		
		return result.isOK() && reward > 1 && allowCashAction(burglary.getBribe())
				|| ComputerPlayerState.isDifficulty(Difficulty.MEDIUM) && result.isOK() && reward > 0.6 && RandomUtil.instance.bool(0.08f) && allowCashAction(burglary.getBribe())
				|| ComputerPlayerState.isDifficulty(Difficulty.EASY) && result.isOK() && reward > 0.2 && RandomUtil.instance.bool(0.08f) && allowCashAction(burglary.getBribe());
	}

}
