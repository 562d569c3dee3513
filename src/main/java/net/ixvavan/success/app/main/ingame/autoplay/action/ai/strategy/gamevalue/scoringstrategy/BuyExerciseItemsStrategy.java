/*
 * Scores a purchase of dumbbells or a gym card by handing the base scoring strategy a work-out
 * action in place of the purchase. Both effect methods swap only the action and pass the starting
 * values through unchanged, so every truncation, time cost and normalization comes from the base
 * strategy.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.scoringstrategy;

import java.util.Collection;
import java.util.List;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;

class BuyExerciseItemsStrategy implements ScoringStrategy {

	/**
	 * Does all the scoring; this class only chooses which action it scores.
	 */
	private BaseStrategy baseStrategy;

	BuyExerciseItemsStrategy(BaseStrategy baseStrategy) {
		this.baseStrategy = baseStrategy;
	}
	
	@Override
	public List<GameValue> getActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction) {
		
		return baseStrategy.getActionEffects(getActionToScore(action), gameValuesBeforeAction);
	}

	@Override
	public List<GameValue> getSecondaryActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction) {

		return baseStrategy.getSecondaryActionEffects(getActionToScore(action), gameValuesBeforeAction);
	}

	/**
	 * Scores buying an exercise item as the work out it makes possible.
	 */
	private GameAction getActionToScore(GameAction action) {
		GameAction actionToScore;
		
		// Dumbbells map to a home work-out with a fixed health gain, costing one standard action
		// of time.
		if (action.getItem().isType(ItemType.DUMBBELLS)) {
			actionToScore = new BaseAction(ActionType.WORK_OUT, LocationType.HOME, new GameValue(ValueType.HEALTH, 0.41076612f), new GameValue(ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
		}
		else if (action.getItem().isType(ItemType.GYM_CARD)) {
			// A gym card maps to a gym work-out with the standard health gain and the same time
			// cost.
			actionToScore = new BaseAction(ActionType.WORK_OUT, LocationType.GYM, new GameValue(ValueType.HEALTH, SharedConstants.STANDARD_ACTION_GAMEVALUE), new GameValue(ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
		}
		else {
			// Any other item type fails here, during both primary and secondary scoring.
			throw new IllegalArgumentException("Action for buy gym card, dumbbells expected.");
		}
		return actionToScore;
	}

}
