/*
 * While the player is busted, chooses between going to jail and paying. The first GO_JAIL action
 * is the default, and any BUY action with an OK result replaces it, with the last such action
 * winning.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;

public class BustedStrategy extends BaseActionStrategy implements ActionStrategy {
	
	public BustedStrategy(ActionsRegister actionsRegister) {
		this.actionsRegister = actionsRegister;
	}

	@Override
	public GameAction selectAction() {
		List<GameAction> actions = this.actionsRegister.getActions(ActionsRegister.RegisterActionType.BUSTED);
		
		GameAction selectedAction = EmptyAction.getInstance();
		
		for (GameAction action : actions) {
			
			// The isEmpty check keeps the first jail action and stops a jail action listed after a
			// successful buy from replacing it.
			if (action.isType(GameAction.ActionType.GO_JAIL) && selectedAction.isEmpty()) {
				selectedAction = action;
			}
			
			// always prefer buy
			if (action.isType(GameAction.ActionType.BUY)) {
				ActionResult result = action.doAction(false, false);
				if (result.isOK()) {
					selectedAction = action;
				}
			}
			
		}

		return selectedAction;
	}
	
}
