/*
 * Home action that turns seeds and soil into a new plants item. Before running the base action it
 * first rejects the attempt if the player cannot take one more plants item, and then if the player
 * has no soil. So when both apply, the max-plants failure is reported. The result is published at
 * the end on every branch.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisPlantsItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.EmptyFailRequirement;
import net.ixvavan.success.app.main.player.Player;

public class PlantSeedsAction extends BaseAction {

    /**
     * Shared failure requirements carrying the message keys for missing soil and for already
     * having the maximum number of plants.
     */
    private final static Requirement PLANT_FAIL_REQUIREMENT = new EmptyFailRequirement("fail.soil");
    private final static Requirement PLANT_FAIL_MAX = new EmptyFailRequirement("fail.has.max");

    public PlantSeedsAction() {
        super(GameAction.ActionType.PLANT_SEEDS,
                LocationType.HOME,
                new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult;
        // A rejection at either check never reaches the base action, so none of its effects,
        // including the time cost, are applied.
        if (!player.allowAddOne(Item.ItemType.CANNABIS_PLANTS)) {
            actionResult = new ActionResult(this, PLANT_FAIL_MAX);
        } else if (!player.hasItem(Item.ItemType.SOIL)) {
            actionResult = new ActionResult(this, PLANT_FAIL_REQUIREMENT);
        } else {
            actionResult = super.doAction(player, false, applyEffects);

            if (actionResult.isOK() && applyEffects) {
                Item seeds = player.getItem(Item.ItemType.CANNABIS_SEEDS);
                // The seeds and soil items are removed whole, not reduced by one, and a fresh
                // plants item is added.
                player.removeItem(seeds);
                player.removeItem(player.getItem(Item.ItemType.SOIL));
                player.addItem(new CannabisPlantsItem());
            }
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }
}
