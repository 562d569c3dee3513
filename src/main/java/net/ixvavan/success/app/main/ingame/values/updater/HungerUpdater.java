/*
 * Resets HUNGER to the weekly start amount each time it runs, whatever its previous value was.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public class HungerUpdater extends BaseGameValueUpdater {

    public HungerUpdater(Player player) {
        super(player, GameValue.ValueType.HUNGER);
    }

    @Override
    public void update() {
        GameValue hunger = get(GameValue.ValueType.HUNGER);
        hunger.set(SharedConstants.HUNGER_START_WEEK);
    }
}
