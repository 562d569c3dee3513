/*
 * Keeps enough cash for STANDARD_LOOK_WEEKS_AHEAD weeks. Below getMinimumCash for that span, it
 * returns work if canEarnAmountByWorking says work covers the shortfall within the span, or a
 * withdrawal when one is available; with enough cash it returns EmptyAction.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

public class MinCashStrategy extends BaseActionStrategy implements ActionStrategy {

    public MinCashStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {
        Player player = PlayerManager.getPlayer();
        float minimumCash = getMinimumCash(STANDARD_LOOK_WEEKS_AHEAD);

        return !PlayerManager.getPlayer().hasCash(minimumCash) ? selectCashShortageAction(minimumCash - player.getCash()) : EmptyAction.getInstance();
    }

    GameAction selectCashShortageAction(float amountToGet) {
        GameAction withdraw = actionsRegister.getAction(ActionsRegister.RegisterActionType.ACCOUNT, GameAction.ActionType.WITHDRAW);
        GameAction work = actionsRegister.getWorkAction();

        boolean canEarnAmountByWorking = canEarnAmountByWorking( work, amountToGet, STANDARD_LOOK_WEEKS_AHEAD);
        // There is no sell or loan step here. When withdrawal is empty, the work action is
        // returned even if it cannot cover the gap.
        if(!canEarnAmountByWorking) {
            if(!withdraw.isEmpty()) {
                work = withdraw;
            }
        }

        return work;
    }
}
