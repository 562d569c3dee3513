/*
 * Chooses one cannabis-related action per call for the computer player by walking a fixed priority
 * list and returning the first step that passes: harvest, water, sell, buy seeds, buy soil, plant
 * seeds, and otherwise EmptyAction. Each step asks ActionsRegister for its action and treats an
 * empty action as unavailable. Harvesting, watering and selling also depend on the
 * ComputerPlayerState difficulty and on RandomUtil rolls, so repeated calls in the same state can
 * return different actions.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.location.LocationActor;
import net.ixvavan.success.app.main.ingame.autoplay.state.ComputerPlayerState;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisPlantsItem;
import net.ixvavan.success.app.main.ingame.screens.locations.university.action.SellCannabisAction;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.RandomUtil;

public class CannabisStrategy extends BaseActionStrategy implements ActionStrategy {

    public CannabisStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {
        Player player = PlayerManager.getPlayer();
        GameAction action;

        if(player.hasItem(Item.ItemType.CANNABIS_PLANTS)) {
            action = actionsRegister.getAction(ActionsRegister.RegisterActionType.CANNABIS, GameAction.ActionType.HARVEST);
            if (harvestPlants(action)) {
                return action;
            }
        }

        // Plants are checked again because the harvest step may have declined. The cast assumes
        // the CANNABIS_PLANTS item is a CannabisPlantsItem.
        if(player.hasItem(Item.ItemType.CANNABIS_PLANTS)) {
            CannabisPlantsItem plants = (CannabisPlantsItem)player.getItem(Item.ItemType.CANNABIS_PLANTS);
            // Watering is considered only once the plants have gone at least one week unwatered.
            if(plants.getNotWateredInWeeks()>0) {
                action = actionsRegister.getAction(ActionsRegister.RegisterActionType.CANNABIS, GameAction.ActionType.WATER_PLANTS);
                if (waterPlants(action)) {
                    return action;
                }
            }
        }

        if(player.hasItem(Item.ItemType.CANNABIS)) {
            GameAction sellCB = actionsRegister.getAction(ActionsRegister.RegisterActionType.CANNABIS, GameAction.ActionType.SELL, Item.ItemType.CANNABIS);
            GameValue wealth = player.getGameValue(GameValue.ValueType.WEALTH);
            boolean isAtUniversity = LocationActor.getInstance().isAtLocation(LocationType.UNIVERSITY);

            // A sale needs all of these: a non-empty action, a passing roll (40% at the
            // university, 5% elsewhere), a remaining wealth gap at least as large as the sale's
            // cash effect, and allowCashAction accepting the bribe. For example, a goal of 10000,
            // wealth of 9800 and a sale worth 300 leave a gap of 200, so nothing is sold. The cast
            // runs only after the emptiness check has passed.
            if(!sellCB.isEmpty() && (isAtUniversity && RandomUtil.instance.bool(0.4f) || (!isAtUniversity && RandomUtil.instance.bool(0.05f))) && wealth.getGoalValue() - wealth.getValue() >= sellCB.getValueEffect(GameValue.ValueType.CASH).getValue() && allowCashAction(((SellCannabisAction) sellCB).getBribe())) {
                return sellCB;
            }
        }

        // Seeds and soil are bought only with a COMPUTER item, only while no plants exist, and
        // only while growCannabis reports the happiness goal unmet. Seeds are tried before soil.
        if(player.hasItem(Item.ItemType.COMPUTER)) {
            GameAction buySeedsAction = actionsRegister.getBuyAction(Item.ItemType.CANNABIS_SEEDS);
            if ((!player.hasItem(Item.ItemType.CANNABIS_SEEDS) && !player.hasItem(Item.ItemType.CANNABIS_PLANTS)) && allowCashAction(buySeedsAction) && growCannabis()) {
                return buySeedsAction;
            }

            GameAction buySoilAction = actionsRegister.getBuyAction(Item.ItemType.SOIL);
            if ((!player.hasItem(Item.ItemType.SOIL) && !player.hasItem(Item.ItemType.CANNABIS_PLANTS)) && allowCashAction(buySoilAction)&& growCannabis()) {
                return buySoilAction;
            }
        }

        // Planting needs seeds and no existing plants.
        if(player.hasItem(Item.ItemType.CANNABIS_SEEDS) && !player.hasItem(Item.ItemType.CANNABIS_PLANTS)) {
            action = actionsRegister.getAction(ActionsRegister.RegisterActionType.CANNABIS, GameAction.ActionType.PLANT_SEEDS);
            if(!action.isEmpty()) {
                return action;
            }
        }

        return EmptyAction.getInstance();
    }

    /**
     * True while HAPPINESS has not reached its goal, which gates starting a new crop.
     */
    private boolean growCannabis() {
        Player player = PlayerManager.getPlayer();
        return !player.getGameValue(GameValue.ValueType.HAPPINESS).isGoalReached();
    }

    /**
     * Fully ripe plants (factor exactly 1) are always harvested. MEDIUM may also harvest above 0.8
     * and EASY above 0.75, each with a 6% roll per call, while HARD waits for full ripeness.
     */
    private boolean harvestPlants(GameAction harvest) {
        CannabisPlantsItem plants = (CannabisPlantsItem)PlayerManager.getPlayer().getItem(Item.ItemType.CANNABIS_PLANTS);
        float ripeFactor = plants.getRipeFactor();
        return !harvest.isEmpty() && (ripeFactor == 1f || (ComputerPlayerState.isDifficulty(Difficulty.MEDIUM) && ripeFactor > 0.8f && RandomUtil.instance.bool(0.06f)) || (ComputerPlayerState.isDifficulty(Difficulty.EASY) && ripeFactor > 0.75f && RandomUtil.instance.bool(0.06f)));
    }

    /**
     * HARD always waters, MEDIUM does with a 20% roll and EASY with a 15% roll. An empty action is
     * never chosen.
     */
    private boolean waterPlants(GameAction waterPlants) {
        return (!waterPlants.isEmpty() && ComputerPlayerState.isDifficulty(Difficulty.HARD)) || (!waterPlants.isEmpty() && ComputerPlayerState.isDifficulty(Difficulty.MEDIUM) && RandomUtil.instance.bool(0.2f)) || (!waterPlants.isEmpty() && ComputerPlayerState.isDifficulty(Difficulty.EASY) && RandomUtil.instance.bool(0.15f));
    }
}
