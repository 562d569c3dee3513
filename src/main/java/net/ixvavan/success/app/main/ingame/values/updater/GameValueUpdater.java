/*
 * Contract for objects that recompute one game value, named by getValueType.
 */
package net.ixvavan.success.app.main.ingame.values.updater;

import net.ixvavan.success.app.main.ingame.values.GameValue;

public interface GameValueUpdater {

    void update();
    GameValue.ValueType getValueType();
}
