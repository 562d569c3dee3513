/*
 * Home action that eats one donut. After the base applies its happiness, health and time effects,
 * the DONUTS stack shrinks by one. The base runs with publishing off, and this class publishes the
 * result at the end.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public class EatDonutAction extends BaseAction {

    public EatDonutAction() {
        super(GameAction.ActionType.EAT,
                LocationType.HOME,
                new GameValue(GameValue.ValueType.HAPPINESS, SharedConstants.STANDARD_ACTION_GAMEVALUE),
                new GameValue(GameValue.ValueType.HEALTH, -0.045640685f),
                new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (actionResult.isOK() && applyEffects) {
            // Expects a DONUTS item to be present whenever the base result is OK.
            Item donuts = player.getItem(Item.ItemType.DONUTS);
            int count = donuts.getCount();
            --count;
            // With 2 donuts the count becomes 1; with 1 the count reaches 0, and the whole item is
            // removed rather than left empty.
            if (count > 0) {
                donuts.setCount(count);
            } else {
                player.removeItem(donuts);
            }
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }
}
