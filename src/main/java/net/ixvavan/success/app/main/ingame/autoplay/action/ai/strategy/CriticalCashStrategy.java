/*
 * Handles an immediate cash shortfall. When the player holds less than this week's food plus
 * clothes cost, it picks a way to raise the difference; otherwise it returns EmptyAction. The
 * order of choices is work, then account withdrawal, then a sell action, then a loan.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.GameValueStrategy;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.RandomUtil;

public class CriticalCashStrategy extends BaseActionStrategy implements ActionStrategy {

    /**
     * Ranks the register's sell actions when withdrawing is not possible.
     */
    private GameValueStrategy gameValueStrategy;

    public CriticalCashStrategy(ActionsRegister actionsRegister, GameValueStrategy gameValueStrategy) {
        this.actionsRegister = actionsRegister;
        this.gameValueStrategy = gameValueStrategy;
    }

    @Override
    public GameAction selectAction() {
        Player player = PlayerManager.getPlayer();
        float criticalCash = getCriticalCashForWeek();

        // For example, a critical amount of 120 with 50 cash passes a shortfall of 70.
        return !PlayerManager.getPlayer().hasCash(criticalCash) ? selectCashShortageAction(criticalCash - player.getCash()) : EmptyAction.getInstance();
    }

    GameAction selectCashShortageAction(float amountToGet) {
        GameAction withdraw = actionsRegister.getAction(ActionsRegister.RegisterActionType.ACCOUNT, GameAction.ActionType.WITHDRAW);
        GameAction loan = actionsRegister.getAction(ActionsRegister.RegisterActionType.LOAN, GameAction.ActionType.TAKE_LOAN);
        GameAction work = actionsRegister.getWorkAction();

        // Work is kept when canEarnAmountByWorking says one week of it covers the shortfall;
        // otherwise it is replaced. If no withdrawal, sell action or loan is available, the work
        // action is returned anyway.
        boolean canEarnAmountByWorking = canEarnAmountByWorking(work, amountToGet, 1);
        if(!canEarnAmountByWorking) {

            if(!withdraw.isEmpty()) {
                work = withdraw;
            } else {

                List<GameAction> bestActions = gameValueStrategy.getBestActionsBasedOnGameValue(ActionsRegister.getInstance().getSellActions(), true);
                GameAction selectedAction = RandomUtil.instance.getRandom(bestActions);

                if(selectedAction != null) {
                    work = selectedAction;
                } else if(!loan.isEmpty()) {
                    work = loan;
                }
            }
        }

        return work;
    }

    private float getCriticalCashForWeek() {
        return getFoodCost(0) + getClothesCost(0);
    }
}
