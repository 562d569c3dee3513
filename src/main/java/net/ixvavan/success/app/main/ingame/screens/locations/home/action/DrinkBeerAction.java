/*
 * Home action that drinks one beer. The base applies the happiness, health and time effects given
 * in the constructor. Then one BEER is taken from the player's stack and a DRUNK item is added
 * only if the player lacks one. The base is called with publishing off, and this class publishes
 * at the end, after the stack changes.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;

public class DrinkBeerAction extends BaseAction {

    public DrinkBeerAction() {
        super(GameAction.ActionType.DRINK,
                LocationType.HOME,
                new GameValue(GameValue.ValueType.HAPPINESS, SharedConstants.STANDARD_ACTION_GAMEVALUE),
                new GameValue(GameValue.ValueType.HEALTH, -0.045640685f),
                new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (actionResult.isOK() && applyEffects) {
            // Expects the player to hold a BEER item whenever the base result is OK.
            Item beer = player.getItem(Item.ItemType.BEER);
            int count = beer.getCount() - 1;
            // A stack of 3 drops to 2; a stack of 1 reaches 0, and the item is removed rather than
            // kept at a zero count.
            if (count > 0) {
                beer.setCount(count);
            } else {
                player.removeItem(beer);
            }
            player.addIfNotExists(new BaseItem(Item.ItemType.DRUNK, 1));
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }
}
