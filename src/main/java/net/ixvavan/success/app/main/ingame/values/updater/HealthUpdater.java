/*
 * Adds a rest bonus to HEALTH when the player did few work actions this turn and holds no JAIL
 * item.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

public class HealthUpdater extends BaseGameValueUpdater {

    public HealthUpdater(Player player) {
        super(player, GameValue.ValueType.HEALTH);
    }

    @Override
    public void update() {
        addWorkHealthEffects();
    }

    private void addWorkHealthEffects() {
        int workActionCount = PlayerManager.getPlayer().getWorkActionCount();
        // Ten work actions give a factor of 1, and the float division makes 3 actions give 0.3.
        float workFactor = workActionCount / 10f;
        float restThreshold = 0.7f;
        if (workFactor < restThreshold && ! player.hasItem(Item.ItemType.JAIL)) {
            // The bonus shrinks linearly to zero at the threshold. For example, 3 actions give 1 -
            // 0.3/0.7 ≈ 0.57 of the standard amount, while 7 or more give nothing.
            float restFactor = 1 - (workFactor / restThreshold);
            float maxHealthBonus = SharedConstants.STANDARD_ACTION_GAMEVALUE;
            get(GameValue.ValueType.HEALTH).add(maxHealthBonus * restFactor);
        }
    }

}
