/*
 * Picks a food purchase for a hungry computer player who has no FOOD item. Nothing is bought when
 * hunger is zero or below, when the player already has food, or when a difficulty-based roll
 * decides the player forgets to eat. Among BUY_FOOD actions whose doAction result is OK,
 * longer-lasting FOOD items win; otherwise the meal that best reduces hunger at the lowest cost is
 * chosen.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import java.util.List;

import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.state.ComputerPlayerState;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.RandomUtil;

public class HungerStrategy extends BaseActionStrategy implements ActionStrategy {

    public HungerStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {

        Player player = PlayerManager.getPlayer();
        float hunger = player.getGameValue(GameValue.ValueType.HUNGER).getValue();
        GameAction selectedAction;

        if (hunger <= 0f) {
            selectedAction = EmptyAction.getInstance();

        } else if (player.hasItem(Item.ItemType.FOOD)) {
            selectedAction = EmptyAction.getInstance();

        } else {
            // Missing a meal last week, or playing on HARD, always triggers eating. MEDIUM
            // remembers with a 17% roll and EASY with a 6% roll.
            boolean rememberToEat = (player.didNotEatLastWeek() || ComputerPlayerState.isDifficulty(Difficulty.HARD) || (ComputerPlayerState.isDifficulty(Difficulty.MEDIUM) && RandomUtil.instance.bool(0.17f)) || (ComputerPlayerState.isDifficulty(Difficulty.EASY) && RandomUtil.instance.bool(0.06f)));
            if (!rememberToEat) {
                selectedAction = EmptyAction.getInstance();

            } else {
                List<GameAction> actions = actionsRegister.getActions(ActionsRegister.RegisterActionType.BUY_FOOD);
                Float bestHungerResult = null;
                Float bestCostForBestHungerResult = null;
                selectedAction = EmptyAction.getInstance();

                for (GameAction action : actions) {

                    ActionResult result = action.doAction(false, false);
                    if (result.isOK()) {
                        Item item = action.getItem();
                        if (item.isType(Item.ItemType.FOOD)) {

                            // A FOOD item replaces the current choice when nothing is chosen yet
                            // or when it lasts more weeks. Items lasting more than one week must
                            // also pass allowCashAction.
                            if ((selectedAction.isEmpty() || item.getLastsWeeks() > selectedAction.getItem().getLastsWeeks()) && (item.getLastsWeeks() <= 1 || allowCashAction(action))) {
                                selectedAction = action;
                            }

                            continue;
                        } else if (!selectedAction.isEmpty() && selectedAction.getItem().isType(Item.ItemType.FOOD)) {
                            continue;
                        }

                        float hungerEffect = action.getValueEffect(GameValue.ValueType.HUNGER).getValue();
                        float hungerResult = hunger + hungerEffect;
                        float cost = action.getActionCost();

                        // The meal rule takes the first meal, then replaces it with a cheaper one
                        // when both results are zero or below, a cheaper one with an equal result,
                        // or a lower result while the best is still above zero. For example,
                        // hunger 30 with meals -20 for 10, -40 for 25 and -35 for 15 selects each
                        // in turn and ends on the last at cost 15.
                        if (bestHungerResult == null || (bestHungerResult <= 0 && hungerResult <= 0 && cost < bestCostForBestHungerResult) || (bestHungerResult == hungerResult && cost < bestCostForBestHungerResult) || (bestHungerResult > 0 && hungerResult < bestHungerResult)) {
                            bestHungerResult = hungerResult;
                            bestCostForBestHungerResult = cost;
                            selectedAction = action;
                        }
                    }
                }
            }
        }

        return selectedAction;
    }
}
