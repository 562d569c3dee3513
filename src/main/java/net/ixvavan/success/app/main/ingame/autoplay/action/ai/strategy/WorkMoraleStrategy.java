/*
 * Chooses work only when work morale plus the weekly change is projected to be at or below the
 * fired limit. It returns EmptyAction otherwise, or when no work action exists.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

public class WorkMoraleStrategy extends BaseActionStrategy implements ActionStrategy {

    public WorkMoraleStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {
        GameAction work = actionsRegister.getWorkAction();
        if(!doWork(work)) {
            work = EmptyAction.getInstance();
        }

        return work;
    }

    private boolean doWork(GameAction work) {
        if(!work.isEmpty()) {
            Player player = PlayerManager.getPlayer();
            // The test uses <=, so ending the week exactly at the limit already triggers work.
            float workMoraleAtEndOfWeek = player.getGameValue(GameValue.ValueType.WORK_MORALE).getValue() + SharedConstants.WORK_MORALE_CHANGE_WEEK;
            if(workMoraleAtEndOfWeek <= SharedConstants.WORK_MORALE_FIRED_LIMIT) {
                return true;
            }
        }

        return false;
    }
}
