package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.scoringstrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.ingame.values.GameValueService;
import net.ixvavan.success.app.main.player.PlayerManager;

/**
 * Default scoring: effects of the action itself, judged against the values passed in.
 */
public class BaseStrategy implements ScoringStrategy{

	@Override
	public List<GameValue> getActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction) {
		List<GameValue> actionEffects = GameValueService.getInstance().clone(action.getGameValueEffectsForScoring());
		Map<ValueType, GameValue> effectMap = GameValueService.getInstance().getMap(actionEffects);
		
		// Make cash to wealth (but do not replace the score value. Just add wealth to the score values.)
		if (effectMap.containsKey(ValueType.CASH)) {
			// CASH is kept and the same amount is added as a WEALTH effect.
			List<GameValue> wealthEffect = Arrays.asList(new GameValue(ValueType.WEALTH,
							                               effectMap.get(ValueType.CASH).getValue()));
			actionEffects = GameValueService.getInstance().merge(actionEffects, wealthEffect);
		}					    	
		
		// A way to cut down on actions that are getting to much game time/simulated time.
		List<GameValue> timeEffects = getActionValueEffectsForTime(action, gameValuesBeforeAction);
		List<GameValue> actionEffectsWithTime = GameValueService.getInstance().merge(actionEffects, timeEffects);
		List<GameValue> gameValuesAfterActionWithTime = GameValueService.getInstance().add(gameValuesBeforeAction, actionEffectsWithTime);
		
		// Make sure we do not give points for effects above the goal. 
		truncateEffectsOverGoal(actionEffects, gameValuesBeforeAction, gameValuesAfterActionWithTime);
		
		// Make sure all goal values has the same weight in general
		actionEffectsWithTime = GameValueService.getInstance().merge(actionEffects, timeEffects);
		// After this, 1 means one standard action effect of that type. CASH is converted too.
		normalize(actionEffectsWithTime);
		
		return actionEffectsWithTime;
	}

	@Override
	public List<GameValue> getSecondaryActionEffects(GameAction action, Collection<GameValue> gameValuesBeforeAction) {
		
		List<GameValue> actionEffects = GameValueService.getInstance().clone(action.getGameValueEffectsForScoring());
		Map<ValueType, GameValue> effectMap = GameValueService.getInstance().getMap(actionEffects);
		
		// Make cash to wealth (but do not replace the score value. Just add wealth to the score values.)
		if (effectMap.containsKey(ValueType.CASH)) {
			List<GameValue> wealthEffect = Arrays.asList(new GameValue(ValueType.WEALTH,
							                               effectMap.get(ValueType.CASH)
							                               .getValue()));
			actionEffects = GameValueService.getInstance().merge(actionEffects, wealthEffect);
			// Rebuilt so the WEALTH entry read and zeroed below is the one in the merged list.
			effectMap = GameValueService.getInstance().getMap(actionEffects);
		}
		
		// The secondary score carries no time penalty.
		List<GameValue> gameValuesAfterAction = GameValueService.getInstance().add(gameValuesBeforeAction, actionEffects);
		
		// Make sure we do not give points for effects above the goal. 
		truncateEffectsOverGoalForSecondaryScore(actionEffects, gameValuesBeforeAction, gameValuesAfterAction);
		
		// Make sure all goal values has the same weight in general
		normalize(actionEffects);
		
		// Consider spent wealth the cost of the action: the other score values are divided by it.
		if (effectMap.containsKey(ValueType.WEALTH)) {
			
			// This is read after normalize, so it is in standard units. Example: wealth -2 and
			// health 1 give health 0.5 and wealth 0.
			float wealthEffect = effectMap.get(ValueType.WEALTH).getValue();
			
			if (wealthEffect < 0) {
				wealthEffect = Math.abs(wealthEffect);
				
				for (GameValue effect : actionEffects) {
					if (effect.isScoreValue() && effect.getValueType() != ValueType.WEALTH) {
						effect.set(effect.getValue()/wealthEffect);
					}
				}
				
				effectMap.get(ValueType.WEALTH).set(0f);
			}
		}
		
		
		return actionEffects;
	}
	/**
	 * Make sure all goal values has the same weight in general 
	 */
	private void normalize(List<GameValue> actionEffects) {
		for (GameValue effect : actionEffects) {
			if (effect.isScoreValue() || effect.getValueType() == ValueType.CASH) {
				effect.set(effect.getStandardValue().floatValue());
			}
		}
	}
	
	/**
	 * This function make sure we do not get points for doing actions to increase values above the goal value
	 */
	private void truncateEffectsOverGoal(List<GameValue> actionEffects, Collection<GameValue> gameValuesBeforeAction, List<GameValue> gameValuesAfterAction) {
		
		Map<ValueType, GameValue> valuesBefore = GameValueService.getInstance().getMap(gameValuesBeforeAction);
		Map<ValueType, GameValue> valuesAfter  = GameValueService.getInstance().getMap(gameValuesAfterAction);
		float cost = 0;
		float reward = 0;
		
		// Calculate ratio cost/reward. Determine if we want to choose more reward in general or not based on this.
		for (GameValue effect : actionEffects) {
			if (effect.getValueType() == ValueType.WEALTH) {
				cost -= effect.getValue(); // negative
			}
			else if (effect.isScoreValue())  {
				ValueType type = effect.getValueType();
				GameValue valueBefore = valuesBefore.get(type);
				GameValue valueAfter = valuesAfter.get(type);
				reward += (getTruncatedValue(effect, valueBefore, valueAfter))/effect.getValueType().getStandardActionValue();
			}
		}
		
		// cost is positive when wealth is spent, since a negative WEALTH effect is subtracted.
		float rewardCostRatio = reward/(cost/ValueType.WEALTH.getStandardActionValue());
		
		// Change effect above goal
		for (GameValue effect : actionEffects) {
			ValueType type = effect.getValueType();
			
			if (type.isScoreValue()) {
				
				// Negative WEALTH effects are the cost and are never truncated.
				if (type != ValueType.WEALTH || effect.getValue() >= 0) {
					
					GameValue valueBefore = valuesBefore.get(type);
					GameValue valueAfter  = valuesAfter.get(type);
					
					// Crossing the goal is capped only for costly, low-ratio actions. Example:
					// cost 400, ratio 0.5, value 8, goal 10, effect 5 gives effect 2. Otherwise
					// the full effect stays.
					if (! valueBefore.isGoalReached() && valueAfter.isGoalReached() && cost > 300 && rewardCostRatio < 0.75) {
						effect.set(valueBefore.getGoalValue() - valueBefore.getValue());
					}
					
					if (valueBefore.isGoalReached() &&  valueAfter.isGoalReached()) {
						effect.set(0f);
					}
					
					if (valueBefore.isGoalReached() && ! valueAfter.isGoalReached()) {
						// Falling below a reached goal scores the shortfall, a negative amount in
						// raw units.
						effect.set(valueAfter.getValue() - valueAfter.getGoalValue());
					}
				}
			}
		}
	}

	private float getTruncatedValue(GameValue effect, GameValue valueBefore, GameValue valueAfter) {
		// Used only for the ratio; unlike the loop below, it always caps at the goal.
		if (! valueBefore.isGoalReached() && valueAfter.isGoalReached()) {
			return (valueBefore.getGoalValue() - valueBefore.getValue());
		}
		else if (valueBefore.isGoalReached() &&  valueAfter.isGoalReached()) {
			return 0;
		}
		else if (valueBefore.isGoalReached() && ! valueAfter.isGoalReached()) {
			return (valueAfter.getValue() - valueAfter.getGoalValue());
		}
		return effect.getValue();
	}
	
	/**
	 * This function make sure we do not get points for doing actions to increase values above the goal value
	 */
	private void truncateEffectsOverGoalForSecondaryScore(List<GameValue> actionEffects, Collection<GameValue> gameValuesBeforeAction, List<GameValue> gameValuesAfterAction) {
		
		Map<ValueType, GameValue> valuesBefore = GameValueService.getInstance().getMap(gameValuesBeforeAction);
		Map<ValueType, GameValue> valuesAfter  = GameValueService.getInstance().getMap(gameValuesAfterAction);
		
		// Change effect above goal
		for (GameValue effect : actionEffects) {
			ValueType type = effect.getValueType();
			
			if (type.isScoreValue()) {
				
				if (type != ValueType.WEALTH || effect.getValue() >= 0) {
					
					GameValue valueBefore = valuesBefore.get(type);
					GameValue valueAfter  = valuesAfter.get(type);
					
					if (valueBefore.isGoalReached() &&  valueAfter.isGoalReached()) {
						effect.set(0f);
					}
					
					if (valueBefore.getValue() > valueBefore.getGoalValue() && ! valueAfter.isGoalReached()) {
						effect.set(valueAfter.getValue() - valueAfter.getGoalValue());
					}
				}
			}
		}
	}
	
	private List<GameValue> getActionValueEffectsForTime(GameAction action, Collection<GameValue> gameValuesBeforeAction) {
		
		Map<ValueType, GameValue> valuesBefore = GameValueService.getInstance().getMap(gameValuesBeforeAction);
		Float valueFactor = getTimeValueEffectFactor(action);
		// The time penalty is never positive.
		valueFactor = Math.min(valueFactor, 0);
		
		// Distribute the value factor evenly over the score values whose goal is not reached
		int numValuesNotReached = 0;
		for (ValueType type : ValueType.SCORE_VALUES) {
			if (! valuesBefore.get(type).isGoalReached() ) {
				numValuesNotReached += 1;
			}
		}
		// If every goal is reached, the loop below adds no effects, so this fraction goes unused.
		Float factorFraction = valueFactor / numValuesNotReached;
		
		List<GameValue> effects = new ArrayList<GameValue>();
		
		for (ValueType type : ValueType.SCORE_VALUES) {
			
			if (! valuesBefore.get(type).isGoalReached() ) {
				// Example: factor -1.5 with 3 goals unreached gives -0.5 standard actions to each.
				float effectTypeValue = type.getStandardActionValue() * factorFraction;
				effects.add(new GameValue(type, effectTypeValue));
			}
		}
		
		return effects;
	}

	private Float getTimeValueEffectFactor(GameAction action) {
		GameValue timevalue = action.getValueEffect(ValueType.TIME);
		Float factor;

		if (timevalue != null) {
			// Counted in units of 5000 time, capped by the player's remaining time. Example:
			// effect -10000 with 7500 left gives 1.5 units, so factor -1.5.
			float numberStandardActions = Math.min(Math.abs(timevalue.getValue()) , PlayerManager.getPlayer().getGameValue(ValueType.TIME).getValue())/SharedConstants.STANDARD_ACTION_TIME;
			factor = -1f*numberStandardActions;
		}
		else {
			factor = 0f;
		}
		return factor;
	}
	
}
