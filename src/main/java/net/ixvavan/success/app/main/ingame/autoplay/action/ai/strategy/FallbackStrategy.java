/*
 * Makes the last-resort choice: the work action when one exists. If that is empty and time-up has
 * not been signaled, it returns the give-up action instead, and a missing give-up action throws a
 * RuntimeException. When time-up is signaled, the empty work action is returned as is.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.state.Game;

public class FallbackStrategy extends BaseActionStrategy implements ActionStrategy {

    public FallbackStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {
        GameAction selectedAction = actionsRegister.getWorkAction();
        if(selectedAction.isEmpty() && !Game.getInstance().isTimeUpSignaled()) {
            selectedAction = ActionsRegister.getInstance().getAction(ActionsRegister.RegisterActionType.GAME_FLOW, GameAction.ActionType.GIVE_UP);
            if(selectedAction.isEmpty()) {
                throw new RuntimeException("FallbackStrategy failed to get give up action!");
            }
        }

        return selectedAction;
    }
}
