/*
 * Home action that smokes from one given cannabis item. It needs a water pipe first. Then the base
 * applies its happiness, health and time effects, a fixed amount comes off the cannabis item, and
 * a STONED item is added only if the player lacks one. The pipe check comes before the base
 * action, so without a pipe no effects apply.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.EmptyFailRequirement;
import net.ixvavan.success.app.main.player.Player;

public class SmokeCannabisAction extends BaseAction {
    private final static Requirement FAIL_PIPE = new EmptyFailRequirement("fail.pipe");
    /**
     * Amount removed from the cannabis item per smoke.
     */
    private final float SMOKE_AMOUNT = 5f;

    private CannabisItem cannabisItem;

    public SmokeCannabisAction(CannabisItem cannabisItem) {
        super(GameAction.ActionType.SMOKE_CANNABIS,
                LocationType.HOME,
                new GameValue(GameValue.ValueType.HAPPINESS, 0.54768825f),
                new GameValue(GameValue.ValueType.HEALTH, -0.09128137f),
                new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
        this.cannabisItem = cannabisItem;
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult;

        if (!player.hasItem(Item.ItemType.WATER_PIPE)) {
            actionResult = new ActionResult(this, FAIL_PIPE);
        } else {
            actionResult = super.doAction(player, false, applyEffects);
            if (actionResult.isOK() && applyEffects) {
                // An amount of 12 leaves 7. Amounts of 5 and 3 leave 0 and −2, and both remove the
                // item instead of storing a zero or negative amount.
                float amount = cannabisItem.getAmount() - SMOKE_AMOUNT;
                if (amount <= 0) {
                    player.removeItem(cannabisItem);
                } else {
                    cannabisItem.setAmount(amount);
                }
                // Like DRUNK for beer, STONED is added through addIfNotExists.
                player.addIfNotExists(new BaseItem(Item.ItemType.STONED, 1));
            }
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }
}
