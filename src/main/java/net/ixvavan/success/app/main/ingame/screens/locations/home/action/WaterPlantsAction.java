/*
 * Home action that marks one given plants item as watered, once the base result is OK and effects
 * are applied. The constructor passes no value effects, so this class adds no time or other cost
 * of its own. The result is published at the end, after the plants change.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisPlantsItem;
import net.ixvavan.success.app.main.player.Player;

public class WaterPlantsAction extends BaseAction implements GameAction {

    private CannabisPlantsItem cannabisPlants;

    public WaterPlantsAction(CannabisPlantsItem cannabisPlants) {
        super(GameAction.ActionType.WATER_PLANTS, LocationType.HOME);
        this.cannabisPlants = cannabisPlants;
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (actionResult.isOK() && applyEffects) {
            // Only the plants item passed to the constructor is marked.
            cannabisPlants.setWatered();
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }
}
