/*
 * Home action that breaks an opponent's item through the held item's breakOpponentItem(). It runs
 * the base action with publishing off, then publishes its own result at the end, after the break.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.player.Player;

public class BreakAction extends BaseAction {

    public BreakAction(Item item) {
        super(GameAction.ActionType.BREAK, LocationType.HOME);
        this.item = item;
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult = super.doAction(player, false, applyEffects);

        // Nothing breaks unless the base result is OK and effects are applied, so a run with
        // applyEffects false changes no items.
        if (actionResult.isOK() && applyEffects) {
            // Only an item with a positive week count or marked LASTS_FOREVER can break; any other
            // count, such as 0, is skipped.
            if (item.getLastsWeeks() > 0
                    || item.getLastsWeeks() == Item.LASTS_FOREVER) {
                item.breakOpponentItem();
            }
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }
}
