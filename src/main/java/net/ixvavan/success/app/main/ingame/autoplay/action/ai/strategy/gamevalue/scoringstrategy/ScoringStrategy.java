package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.scoringstrategy;

import java.util.Collection;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.values.GameValue;

/**
 * Implementations in this package may score a synthetic action built from the given one.
 * gameValuesBeforeAction is passed through unchanged.
 */
public interface ScoringStrategy {

    /**
     * Returns the expected effects of the given action.
     */
    List<GameValue> getActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction);

    /**
     * Returns the secondary effects of the given action.
     */
    List<GameValue> getSecondaryActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction);

}
