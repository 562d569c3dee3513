/*
 * Recomputes GOAL_TOTAL from a factor that GameValueService derives over all of the player's
 * values.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValueService;
import net.ixvavan.success.app.main.player.Player;

public class GoalTotalUpdater extends BaseGameValueUpdater {

    public GoalTotalUpdater(Player player) {
        super(player, GameValue.ValueType.GOAL_TOTAL);
    }

    @Override
    public void update() {
        final Float goalTotalFactor = GameValueService.getInstance().getGoalTotalFactor(player.getGameValues().values());
        GameValue total = get(GameValue.ValueType.GOAL_TOTAL);
        // The factor scales the value's range maximum, so a factor of 0.5 with a maximum of 100
        // stores 50.
        total.set(goalTotalFactor * total.getRangeValue().getMax());
    }

    public GameValue.ValueType getValueType() {
        return valueType;
    }

}
