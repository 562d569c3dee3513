/*
 * Shared base for updaters that each recompute one of a player's game values. It keeps the player
 * and the value type it stands for, and get looks up any value in the player's value map.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

abstract class BaseGameValueUpdater implements GameValueUpdater {
    final Player player;
    final GameValue.ValueType valueType;

    public BaseGameValueUpdater(Player player, GameValue.ValueType valueType) {
        super();
        this.player = player;
        this.valueType = valueType;
    }

    protected GameValue get(GameValue.ValueType valueType) {
        return player.getGameValues().get(valueType);
    }

    public GameValue.ValueType getValueType() {
        return valueType;
    }
}
