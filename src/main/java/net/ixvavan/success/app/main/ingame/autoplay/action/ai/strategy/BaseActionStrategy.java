/*
 * Shared budgeting helpers for the AI strategies. getMinimumCash adds the projected food, rent and
 * clothes costs for a look-ahead window, plus all debts. allowCashAction permits a purchase only
 * if cash covers that minimum for the standard three weeks plus the purchase price. The clothes
 * helpers pick the cheapest registered clothes purchase that matches a dress code. Both the cost
 * estimate and the subclasses use them to decide whether clothes must be bought.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import java.util.List;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.market.PriceGenerator;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItem;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

public abstract class BaseActionStrategy implements ActionStrategy {

	/**
	 * Set by each subclass constructor. The base class never assigns it, and
	 * getBuyClothesActionFor reads ActionsRegister.getInstance() instead.
	 */
	protected ActionsRegister actionsRegister;
	
	/**
	 * Number of weeks of upkeep that every purchase checked through allowCashAction must leave
	 * covered.
	 */
	protected final int STANDARD_LOOK_WEEKS_AHEAD = 3;

	protected float getMinimumCash(int weeksAhead) {
		Player player = PlayerManager.getPlayer();
		return getFoodCost(weeksAhead) + getRentCost(weeksAhead) + getClothesCost(weeksAhead) + player.getDebts();
	}

	float getFoodCost(int weeksAhead) {
		// The weekly food price is run through PriceGenerator, starting from 200.
		float weekFoodCost = PriceGenerator.getPrice(200f); // default food cost
		float totalCost = getThisWeeksFoodCost(weekFoodCost);
		
		Player player = PlayerManager.getPlayer();
		int needFoodForWeeks = weeksAhead;
		if (player.hasItem(Item.ItemType.FOOD)) { // can eat this week without buying
			Item food = player.getItem(Item.ItemType.FOOD);
			// Food owned now feeds this week and covers lastsWeeks-1 further weeks. For example, a
			// 3-week look-ahead with food lasting 2 weeks leaves 3-(2-1)=2 weeks to pay for.
			needFoodForWeeks -= food.getLastsWeeks() - 1;
		}
		// Clamped at zero so that long-lasting food never pulls the total below this week's cost.
		totalCost += Math.max(needFoodForWeeks, 0) * weekFoodCost;
		return totalCost;
	}

	float getThisWeeksFoodCost(float weekFoodCost) {
		Player player = PlayerManager.getPlayer();
		float totalCost = 0f;
		float hunger = player.getGameValue(GameValue.ValueType.HUNGER).getValue();
		if (hunger <= 0 || player.hasItem(Item.ItemType.FOOD)){ 
			// nothing to eat today or get food while eating
		}
		else {
			// Charged in proportion to current hunger relative to HUNGER_START_WEEK. For example,
			// hunger at half that level costs half a week's food.
			totalCost += (hunger / SharedConstants.HUNGER_START_WEEK) * weekFoodCost;
		}
		return totalCost;
	}

	float getRentCost(int weeksAhead) {
		// Rent falls due every fourth week. Week 5 gives 4-1=3 weeks until it is due and week 8
		// gives 4, so the full rent is counted only if it falls within the look-ahead.
		int rentDueInWeeks = 4 - (Game.getInstance().getWeek() % 4);
		return rentDueInWeeks <= weeksAhead ? PriceGenerator.getPrice(SharedConstants.RENT_COST) : 0f;
	}

	float getClothesCost(int weeksAhead) {
		GameAction action = getBuyClothesAction(false, weeksAhead);
		return action.isEmpty() ? 0 : action.getActionCost();
	}
	
	protected GameAction getBuyClothesAction(boolean resultMustBeOK, int weeksAhead) {
		GameAction action;
		
		Player player = PlayerManager.getPlayer();
		boolean needsClothesNow = false;
		// The job's dress code comes first, then being naked forces casual clothes, and only after
		// that is wear checked. clothesOkForJob returns true when there is no job, so getJob is
		// never null inside this first branch.
		if (!clothesOkForJob()) {
			action = getBuyClothesActionFor(player.getJob().getDressCode(), resultMustBeOK, true);
		}
		else if (player.isNaked()) {
			action = getBuyClothesActionFor(DressCode.CASUAL, resultMustBeOK, true);
		}
		else {
			ClothesItem clothes = player.getClothes();

			if ((clothes.getLastsWeeks() - 1 <= weeksAhead)) { // clothes wear out within the looked-ahead weeks
				// Second-hand shops are allowed only when one week of wear is left. With a
				// look-ahead of 3, clothes lasting 4 weeks trigger a purchase (4-1=3) and clothes
				// lasting 5 weeks do not.
				needsClothesNow = player.getClothes().getLastsWeeks() == 1 ? true : false;
				action = getBuyClothesActionFor(clothes.getDressCode(), resultMustBeOK, needsClothesNow);
			}
			else {
				action = EmptyAction.getInstance();
			}
		}
		
		return action;
	}
	
	private boolean clothesOkForJob() {
		Player player = PlayerManager.getPlayer();
		Job job = player.getJob();
		boolean okFor;
		
		if (job != null) {
			DressCode dressCode = job.getDressCode();
			okFor = dressCode.isOKFor(player.getClothes());
		}
		else { 
			okFor = true;
		}
		
		return okFor;
	}

	// prefer cheapest clothes matching the dress code
	protected GameAction getBuyClothesActionFor(DressCode dressCode, boolean resultMustBeOK, boolean needsClothesNow) {
		List<GameAction> actions = ActionsRegister.getInstance().getActions(ActionsRegister.RegisterActionType.BUY_CLOTHES);

		Float minCost = null;
		GameAction chosenAction = EmptyAction.getInstance();
		for (GameAction action : actions) {
			
			if (!needsClothesNow) { // allow buying second-hand clothes only if clothes are needed now
				LocationType location = action.getLocation();
				if (location == LocationType.SECOND_HAND) {
					continue;
				}
			}
			
			ActionResult result = action.doAction(false, false);
			// With resultMustBeOK false, purchases that would fail still count, so the cost
			// estimates include them.
			if (!result.isOK() && resultMustBeOK) {
				continue;
			}
			Item item = action.getItem();
			if (item == null || !item.isClothes()) {
				// Every BUY_CLOTHES action must carry a clothes item; anything else aborts the
				// selection with a RuntimeException.
				throw new RuntimeException("Item not clothes.");
			}
			ClothesItem clothes = (ClothesItem) item;
			// The strict less-than keeps the first of several equally cheap matches.
			if (dressCode.isOKFor(clothes) && (minCost == null || action.getActionCost() < minCost)) {
				minCost = action.getActionCost();
				chosenAction = action;
			}
		}
		return chosenAction;
	}

	protected boolean allowCashAction(Float cost) {
		Player player = PlayerManager.getPlayer();

		// For example, an upkeep minimum of 800 and a cost of 150 require player.hasCash(950).
		float minCashForBuying = getMinimumCash(STANDARD_LOOK_WEEKS_AHEAD) + cost;

		boolean hasCash = player.hasCash(minCashForBuying);

		return hasCash;
	}

	protected boolean allowCashAction(GameAction cashAction) {
		// An empty action is never allowed, so callers can pass a buy action for something
		// unavailable without checking it first.
		if (cashAction.isEmpty()) {
			return false;
		}
		return allowCashAction(cashAction.getActionCost());
	}


	protected boolean canEarnAmountByWorking(GameAction work, float amount, int lookWeeksAhead) {
		Player player = PlayerManager.getPlayer();
		Job job = player.getJob();
		// False without a job or with an empty work action; otherwise the job decides whether the
		// amount can be earned within the given weeks.
		return job != null && !work.isEmpty() && job.canEarnAmountByWorking(amount, lookWeeksAhead);
	}


}
