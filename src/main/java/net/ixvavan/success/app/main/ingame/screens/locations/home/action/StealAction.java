/*
 * Home action that moves an item from the opposing player to the current one, provided the item
 * still lasts. The same item object is added to the current player and removed from the opponent.
 * The opponent then gets the item's stolen message and a recomputed wealth career-goal total.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

public class StealAction extends BaseAction {

    public StealAction(Item item) {
        super(GameAction.ActionType.STEAL, LocationType.HOME);
        this.item = item;
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult = super.doAction(player, false, applyEffects);

        if (actionResult.isOK() && applyEffects) {
            // Only items with a positive week count or LASTS_FOREVER are moved; for any other item
            // both players stay unchanged.
            if (item.getLastsWeeks() > 0
                    || item.getLastsWeeks() == Item.LASTS_FOREVER) {
                player.addItem(item);
                Player opponentPlayer = PlayerManager.getOpponentToCurrent();
                opponentPlayer.removeItem(item);
                opponentPlayer.addDialogMessage(item.getStolenMessage());
                // The opponent's total is recomputed after the removal, so the stolen item is no
                // longer counted.
                opponentPlayer.updateWealthCareerGoalTotal();
            }
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }
}
