/*
 * Sets the player's CAREER value from the current job's total requirement amount, or to zero when
 * the player has no job.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public class CareerUpdater extends BaseGameValueUpdater {

    public CareerUpdater(Player player) {
        super(player, GameValue.ValueType.CAREER);
    }

    @Override
    public void update() {
        Job job = player.getJob();
        // A null job, as left behind when WorkMoraleUpdater fires the player, drops career to 0.
        if (job != null) {
            player.getGameValue(GameValue.ValueType.CAREER).set(job.getTotalRequirementAmount());
        } else {
            player.getGameValue(GameValue.ValueType.CAREER).set(0f);
        }
    }
}
