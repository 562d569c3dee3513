/*
 * Applies the weekly WORK_MORALE change while the player has a job, and fires the player once
 * morale falls to the limit.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.item.FiredItem;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public class WorkMoraleUpdater extends BaseGameValueUpdater {

    public WorkMoraleUpdater(Player player) {
        super(player, GameValue.ValueType.WORK_MORALE);
    }

    @Override
    public void update() {
        Job job = player.getJob();
        if (job != null) {
            GameValue workMorale = get(GameValue.ValueType.WORK_MORALE);
            workMorale.set(workMorale.getValue() + SharedConstants.WORK_MORALE_CHANGE_WEEK);
            // The FiredItem is built before setJob(null) because it reads getJob. Morale then
            // resets to 0, and CAREER is refreshed so it follows the lost job.
            if (workMorale.getValue() <= SharedConstants.WORK_MORALE_FIRED_LIMIT) {
                player.addItem(new FiredItem(player.getJob()));
                player.setJob(null);
                workMorale.set(0f);
                player.updateGameValue(GameValue.ValueType.CAREER);
            }
        }
    }

}
