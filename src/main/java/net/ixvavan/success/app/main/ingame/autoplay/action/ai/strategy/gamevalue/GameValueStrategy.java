package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister.RegisterActionType;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.ActionStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.BaseActionStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.scoringstrategy.ScoringStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy.gamevalue.scoringstrategy.ScoringStrategyFactory;
import net.ixvavan.success.app.main.ingame.autoplay.location.LocationActor;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.ingame.values.GameValueService;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.RandomUtil;

/**
 * Strategy for doing the action with the best game value effect.
 */
public class GameValueStrategy extends BaseActionStrategy implements ActionStrategy {

	/**
	 * Fraction where a new scoring will be considered to be the same as the current best score. Ie. no cutoff occurs at this level when adding or discarding scores.
	 * Note! This rounding occurs after a normalization, so that the value 1 equals one standard action effect for any Value.
	 */
	private final float ROUND_LIMIT = 0.00005f;
	
	public GameValueStrategy(ActionsRegister actionsRegister) {
		this.actionsRegister  = actionsRegister;
	}

	@Override
	public GameAction selectAction() {
		
		// Only OTHER-type registered actions are candidates. Each step below narrows the list, and
		// an empty list ends in the empty action.
		List<GameAction> actionsToScore = actionsRegister.getActions(RegisterActionType.OTHER);
		
		// Pass 1: Execute for all possible actions and select the ones with the highest score. Choose randomly among them.
		List<GameAction> actions = getBestActionsBasedOnGameValue(actionsToScore, false);
		
		// Pick among all actions at a location (prioritize)
		actions = getActionsAtCurrentLocation(actions);
		
		// Filter out from over represented value effect groups. 
		actions = filterOutFromValuetypeGroups(actions);
		
		return selectRandom(actions);
	}

	private GameAction selectRandom(List<GameAction> bestActions) {
		// A null pick, as from an empty list, falls back to the empty action so null is not passed
		// on.
		GameAction selectedAction = RandomUtil.instance.getRandom(bestActions);
		
		if (selectedAction == null) {
			selectedAction = EmptyAction.getInstance();
		}
		
		return selectedAction;
	}
	
	/**
	 * With ignoreLowScore false, actions scoring below 0 are never picked, so the result can be
	 * empty.
	 */
	public List<GameAction> getBestActionsBasedOnGameValue(List<GameAction> actions, boolean ignoreLowScore) {
		return getBestActionsPass2(getBestActionsPass1(actions, ignoreLowScore));
	}

	/**
	 * Selects the kept actions with the highest score.
	 * 
	 * @param actions
	 * @param ignoreLowScore
	 * @return best Actions (based on positive scoring unless low scores are ignored)
	 */
	private List<GameAction> getBestActionsPass1(List<GameAction> actions, boolean ignoreLowScore) {
		Double bestGoalScore = null;
		List<GameAction> bestActions = new ArrayList<GameAction>();
		
		for (GameAction action : actions) {
			
			// Actions rejected by keepAction are never scored.
			if (keepAction(action)) {
				
				Double actionScore = getActionScore(action);
				
				// A score of exactly 0 is kept. getScore snaps near-zero sums to 0, so actions
				// that end at a goal are not dropped by float noise.
				if (actionScore >= 0  || ignoreLowScore) {
					
					
					// A new best must beat the current best by at least ROUND_LIMIT; within the
					// margin it joins the tie list. Example: best 1.0, 1.00003 ties, 1.0001
					// replaces. Lower scores outside the margin match neither branch and are
					// dropped.
					if (bestGoalScore == null || actionScore > bestGoalScore && ! equalsWithRoundingMargin(actionScore, bestGoalScore)) {
						bestActions.clear();
						bestActions.add(action);
						bestGoalScore = actionScore;
					}
					else if (equalsWithRoundingMargin(actionScore, bestGoalScore)) {
						bestActions.add(action);
					}
				}
			}
		}
		
		return bestActions;
	}
	
	/**
	 * Use a secondary metric for ties from pass1.
	 * 
	 * @param actions
	 */
	private List<GameAction> getBestActionsPass2(List<GameAction> actions) {
		// Only pass-1 ties reach this pass, and there is no negative-score cut here. It uses the
		// same margin rule on the secondary score.
		Double bestGoalScore = null;
		List<GameAction> bestActions = new ArrayList<GameAction>();
		
		for (GameAction action : actions) {
			
						Double actionScore = getSecondaryActionScore(action);
						
						if (bestGoalScore == null || actionScore > bestGoalScore && ! equalsWithRoundingMargin(actionScore, bestGoalScore)) {
							bestActions.clear();
							bestActions.add(action);
							bestGoalScore = actionScore;
						}
						else if (equalsWithRoundingMargin(actionScore, bestGoalScore)) {
							bestActions.add(action);
						}
		}
		
		return bestActions;
	}
	
	private boolean equalsWithRoundingMargin(Double val1, Double val2) {
		
		// Strict comparison: a difference of exactly ROUND_LIMIT does not count as equal.
		return Math.abs(val1-val2) < ROUND_LIMIT;
	}

	private List<GameAction> getActionsAtCurrentLocation(List<GameAction> actions) {
		List<GameAction> actionsAtCurrentLocation = new ArrayList<GameAction>(); 
		
		for (GameAction action : actions) {
			if (LocationActor.getInstance().isAtLocation(action.getLocation())) {
				actionsAtCurrentLocation.add(action);
			}
		}

		// Falls back to the full list when no candidate is at the current location, so this step
		// never empties a non-empty list.
		if (actionsAtCurrentLocation.size() > 0) {
			actions = actionsAtCurrentLocation;
		}
		
		return actions;
	}
	
	/**
	 * Tries to filter away actions effecting value types that are already in abundance.
	 * 
	 * @param actions
	 */
	List<GameAction> filterOutFromValuetypeGroups(List<GameAction> actions) {
		
		// Counts, per value type, how many actions have a positive scoring secondary effect on it.
		Map<ValueType,Integer> amountInCategories = new HashMap<ValueType,Integer>();
		Integer minInCategory = null;
		
		for (GameAction action : actions) {
			Collection<GameValue> gameValuesBeforeAction = getGameValuesBeforeAction();
			ScoringStrategy strategy = ScoringStrategyFactory.getInstance().getStrategy(action);
			List<GameValue> secondaryEffects = strategy.getSecondaryActionEffects(action, gameValuesBeforeAction);
		
			// Count actions and find the min count actions (if there is) per category. (counts if effect is better than 0)
			for (GameValue effect : secondaryEffects) {
				if (effect.isScoreValue() && effect.getValue() > 0) {
					ValueType type = effect.getValueType();
					
					if (!amountInCategories.containsKey(type)) {
						amountInCategories.put(type, 0);
					}
					
					// New counted action
					Integer amount = amountInCategories.get(type);
					amount += 1;
					amountInCategories.put(type, amount);
				}			
			}
			
		}
		
		// Get the min amount above the over represented one
		Collections.shuffle(actions);
		// minInCategory stays null when no action has a positive scoring effect, and then nothing
		// is pruned.
		for (Integer amount : amountInCategories.values()) {
			if (minInCategory == null) {
				minInCategory = amount;
			}
			else {
				minInCategory = Math.min(minInCategory, amount);
			}
		}
		
		List<GameAction> bestActions = new ArrayList<GameAction>();
		
		// The shuffle above decides which actions in a crowded type are discarded first, because
		// each prune lowers that type's count for the actions after it.
		for (GameAction action : actions) {
			
			// If over represented then discard
			boolean isOverRepresented = pruneOverrepresentedAction(action, amountInCategories, minInCategory);
			
			if (! isOverRepresented) {
				bestActions.add(action);
			}
		}
		
		return bestActions;
	}

	/**
	 * Decide if action effects on in an area where there is too many instances of.
	 * 
	 * @param action
	 * @param amountInCategories
	 * @param minInCategory
	 */
	private boolean pruneOverrepresentedAction(GameAction action, Map<ValueType, Integer> amountInCategories, Integer minInCategory) {
		
		// Example: type A counted 3, type B counted 1, so min is 1. A B action is kept. A-only
		// actions are pruned until A's count drops to 1 (3 to 2, then 2 to 1), and the third is
		// kept.
		if (minInCategory != null) {
			Collection<GameValue> gameValuesBeforeAction = getGameValuesBeforeAction();
			ScoringStrategy strategy = ScoringStrategyFactory.getInstance().getStrategy(action);
			List<GameValue> secondaryEffects = strategy.getSecondaryActionEffects(action, gameValuesBeforeAction);
			
			for (GameValue effect : secondaryEffects) {
				
				// If contains category with min action count then keep action
				if (effect.isScoreValue() && effect.getValue() > 0) {
					ValueType type = effect.getValueType();

					if (amountInCategories.get(type) <= minInCategory) {
						// One effect in a least-crowded type is enough to keep the action.
						return false;
					}
				}			
			}

			// Reduce the overrepresentation
			for (GameValue effect : secondaryEffects) {
				if (effect.isScoreValue() && effect.getValue() > 0) {
					ValueType type = effect.getValueType();
					
					Integer amount = amountInCategories.get(type);
					// Counts never go below 0.
					amount = Math.max(0, amount-1);
					amountInCategories.put(type, amount);
				}
			}
			
			// An action with no positive scoring effect also ends here, so it is discarded
			// whenever some type has a count.
			return true;
		}
		else {
			return false;
		}
	}
	
	private Double getActionScore(GameAction action) {
		Collection<GameValue> gameValuesBeforeAction = getGameValuesBeforeAction();
		ScoringStrategy strategy = ScoringStrategyFactory.getInstance().getStrategy(action);
		List<GameValue> actionEffects = strategy.getActionEffects(action, gameValuesBeforeAction);
		return getScore(actionEffects);
	}
	
	private Double getSecondaryActionScore(GameAction action) {
		Collection<GameValue> gameValuesBeforeAction = getGameValuesBeforeAction();
		ScoringStrategy strategy = ScoringStrategyFactory.getInstance().getStrategy(action);
		List<GameValue> secondaryEffects = strategy.getSecondaryActionEffects(action, gameValuesBeforeAction);
		return getScore(secondaryEffects);
	}
	
	/**
	 * Player values plus item effects. The goal total of that sum decides which set is scored
	 * against.
	 */
	private Collection<GameValue> getGameValuesBeforeAction() {
		Player player = PlayerManager.getPlayer();
		Collection<GameValue> playerGameValues = player.getGameValues().values();
		Collection<GameValue> itemGameValues = player.getItemGameValueEffects().values();
		List<GameValue> currentGameValuesWithItems = GameValueService.getInstance().add(playerGameValues, itemGameValues);
		Float goalTotalBeforeAction = GameValueService.getInstance().getGoalTotalFactor(currentGameValuesWithItems);
		Collection<GameValue> gameValuesBeforeAction = getCurrentGameValuesForScoring(playerGameValues, currentGameValuesWithItems, goalTotalBeforeAction);
		return gameValuesBeforeAction;
	}

	/**
	 * Get the total score for the value effects.
	 * 
	 * @param gameValues All game values (not onlu scoring ones. All other ones are ignored)
	 * @return score
	 */
	public double getScore(Collection<GameValue> gameValues) {
		
		// Only score values add up; an empty collection scores 0.
		double score = 0;
		
		for (GameValue gameValue : gameValues) {
			if (gameValue.isScoreValue()) {
				
				score += gameValue.getValue();
			}
		}
		
		// NOTE! We use this rounding. Otherwise we will get problems with several actions stopping at goal. They will appear to have scores slightly different from 0. IE (1/number of goalvalues ignored with this approach).  
		if (Math.abs(score) < ROUND_LIMIT) {
			score = 0;
		}
		
		return score;
	}

	private Collection<GameValue> getCurrentGameValuesForScoring(Collection<GameValue> playerGameValues, List<GameValue> currentGameValuesWithItems, Float goalTotalBeforeAction) {
		Collection<GameValue> gameValuesBeforeAction;
		
		// Ex items from values (they have not been used yet). The item effects are merged with the permanent values during scoring if the goal has not yet been reached.
		if (goalTotalBeforeAction == 1) {
			gameValuesBeforeAction = GameValueService.getInstance().clone(playerGameValues);
		}
		else {
			gameValuesBeforeAction = GameValueService.getInstance().clone(currentGameValuesWithItems);
		}
		
		// No minimum values for scoring.
		for (GameValue val : gameValuesBeforeAction) {
			val.setMin(-1*Float.MAX_VALUE);
		}
		
		return gameValuesBeforeAction;
	}

	private boolean keepAction(GameAction action) {

		// doAction runs for every candidate, even ones the rules below reject.
		ActionResult result = action.doAction(false, false);
		
		return result.isOK()
				// No go internet i strategic mode
		        && ! action.isType(ActionType.GO_INTERNET)

		        // Actions with a cost only if cash actions are allowed for them.
		        && ! (action.getActionCost() > 0 && !allowCashAction(action))
		        
				// Sell actions only if the sale is kept
				&& (! action.isType(ActionType.SELL) || keepSell(action)); 
	}

	/**
	 * Sell only items that are not clothes or default items, and not when the sale lowers a score value that has not passed its goal.
	 */
	private boolean keepSell(GameAction action) {
		
		// Clothes and the listed item types are never sold.
		boolean isKept = false;
		
		List<GameValue> effects = action.getGameValueEffects();
		Item item = action.getItem();
		
		if (!item.isClothes() && ! Arrays.asList(new ItemType[] {ItemType.FRIDGE, ItemType.COMPUTER, ItemType.FOOD, ItemType.GYM_CARD, ItemType.DUMBBELLS, ItemType.SOIL, ItemType.CANNABIS_SEEDS, ItemType.WATER_PIPE}).contains(item.getType())) {
			
			isKept = true;
			
			for (GameValue effect : effects) {
				ValueType type = effect.getValueType();
				GameValue gv = PlayerManager.getPlayer().getGameValue(type);
				
				 // A sale is refused if any scoring effect is negative while the player's own
				 // value, without item effects, is at or below its goal. Negative non-scoring
				 // effects do not block it.
				 if (type.isScoreValue() && effect.getValue() < 0 && gv.getValue() <= gv.getGoalValue()) {
					isKept = false;
					break;
				}
			}
		}
		
		return isKept;
	}
}
