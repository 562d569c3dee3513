/*
 * Buys, in priority order, a fridge, a computer or a water pipe. Each is bought only when
 * allowCashAction says three weeks of upkeep stay covered after the purchase. The fridge is bought
 * whenever affordable on hard, with a 6% chance on medium and a 3% chance on easy. The pipe also
 * requires the player to own cannabis.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.state.ComputerPlayerState;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.RandomUtil;

public class BuySpecialItemsStrategy extends BaseActionStrategy implements ActionStrategy {

	public BuySpecialItemsStrategy(ActionsRegister actionsRegister) {
		this.actionsRegister = actionsRegister;
	}

	@Override
	public GameAction selectAction() {
		GameAction buyFridge = this.actionsRegister.getBuyAction(Item.ItemType.FRIDGE);
		GameAction buyComputer;
		GameAction buyPipeAction;
		
		GameAction action;
		
		if (buyFridge(buyFridge)) {
			action = buyFridge;
		}
		else if (allowCashAction(buyComputer = this.actionsRegister.getBuyAction(Item.ItemType.COMPUTER))) {
			action = buyComputer;
		}
		else if (allowCashAction(buyPipeAction = this.actionsRegister.getBuyAction(Item.ItemType.WATER_PIPE)) && PlayerManager.getPlayer().hasItem(Item.ItemType.CANNABIS)) {
			action = buyPipeAction;
		}
		else {
			action = EmptyAction.getInstance();
		}
		
		return action;
	}

	private boolean buyFridge(GameAction buyFridge) {
		return ComputerPlayerState.isDifficulty(Difficulty.HARD) && allowCashAction(buyFridge) 
				|| ComputerPlayerState.isDifficulty(Difficulty.MEDIUM) && allowCashAction(buyFridge) && RandomUtil.instance.bool(0.06f)
				|| ComputerPlayerState.isDifficulty(Difficulty.EASY) && allowCashAction(buyFridge) && RandomUtil.instance.bool(0.03f);
	}
}
