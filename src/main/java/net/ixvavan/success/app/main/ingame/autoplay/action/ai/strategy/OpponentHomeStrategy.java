/*
 * Picks the action at the opponent's home with the highest estimated cash damage. selectAction
 * scores each OPPONENT_HOME action whose doAction result is OK with getCashValueFor and keeps the
 * highest. Stealing scores twice the item's value, breaking scores an expected loss from the
 * item's break range, and a fridge adds the opponent's food value to either.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class OpponentHomeStrategy extends BaseActionStrategy implements ActionStrategy {

    public OpponentHomeStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {

        List<GameAction> actions = actionsRegister.getActions(ActionsRegister.RegisterActionType.OPPONENT_HOME);
        Float maxCashValue = null;
        GameAction selectedAction = EmptyAction.getInstance();

        for(GameAction action : actions) {
            ActionResult result = action.doAction(false, false);
            float cashValue = getCashValueFor(action);
            // Ties keep the earlier action, since only a strictly higher value replaces it.
            if(result.isOK() && (maxCashValue == null || cashValue > maxCashValue)) {
                selectedAction = action;
                maxCashValue = cashValue;
            }
        }

        return selectedAction;
    }

    float getCashValueFor(GameAction action) {
        float breakSuccessValue;
        Item item;

        if(action.isType(GameAction.ActionType.STEAL)) {
            item = action.getItem();
            breakSuccessValue = item.getValue() * 2;

            if(item.isType(Item.ItemType.FRIDGE)) {
                Item food = PlayerManager.getOpponentToCurrent().getItem(Item.ItemType.FOOD);
                if(food != null) {
                    breakSuccessValue += food.getValue();
                }
            }

        } else if(action.isType(GameAction.ActionType.BREAK)) {
            item = action.getItem();
            breakSuccessValue = getMinimalBreakCost(item);

            if(item.isType(Item.ItemType.FRIDGE)) {
                Item food = PlayerManager.getOpponentToCurrent().getItem(Item.ItemType.FOOD);
                if(food != null) {
                    breakSuccessValue += food.getValue();
                }
            }

        } else {
            // Any other action type scores 0, yet it is still chosen if it is the first OK action.
            breakSuccessValue = 0;
        }

        return breakSuccessValue;
    }

    /**
     * The expected loss is the whole value with chance chanceOverOne, and otherwise the average
     * partial repair cost capped at the value. For example, a range of 0.5 to 1.5, value 100 and
     * price 80 give 0.5*100 + 60*0.5 = 80.
     */
    float getMinimalBreakCost(Item item) {
        float value = item.getValue();
        RangeFloat breakRange = item.getOpponentBreakRange();

        float avgBreakAmount = getAveragePartialBreakAmount(breakRange);
        float avgRepairCost = avgBreakAmount * item.getCurrentPrice();

        float chanceOverOne = getChanceOverOne(breakRange);
        float chanceUnderOne  = 1f - chanceOverOne;

        return chanceOverOne * value + Math.min(value, avgRepairCost) * chanceUnderOne;
    }

    float getAveragePartialBreakAmount(RangeFloat breakRange) {
        float min = breakRange.getMin();
        float max = breakRange.getMax();

        // Returns the midpoint of the part of the range at or below 1, or 0 when the whole range
        // is above 1; 0.5 to 1.5 gives 0.75.
        return (min > 1f) ? 0f : (Math.min(1f, max) - min) / 2f + min;
    }

    float getChanceOverOne(RangeFloat breakRange) {
        float result = 1f;
        float min = breakRange.getMin();
        float max = breakRange.getMax();

        if(!(min > 1f)) {
            if(max < 1f) {
                result = 0f;
            } else {
                // This is the share of the range above 1, capped at 1; 0.5 to 1.5 gives 0.5.
                float chance = (max - 1f) / (max - min);
                result = Math.min(1f, chance);
            }
        }

        return result;
    }
}
