/*
 * Moves surplus cash out of the player's hands. Once cash reaches the minimum for
 * STANDARD_LOOK_WEEKS_AHEAD plus a 9000 price, or while at the bank that total minus a 3500 price,
 * it returns the account BUY action, or DEPOSIT when BUY is empty. Otherwise it returns
 * EmptyAction.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.location.LocationActor;
import net.ixvavan.success.app.main.ingame.market.PriceGenerator;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

public class MaxCashStrategy extends BaseActionStrategy implements ActionStrategy {

    public MaxCashStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {
        float maximumCash = getMinimumCash(STANDARD_LOOK_WEEKS_AHEAD) + PriceGenerator.getPrice(9000f);
        // Being at the bank lowers the threshold, so surplus is stored when the player is already
        // there.
        float maximumCashOnBank = maximumCash - PriceGenerator.getPrice(3500f);

        Player player = PlayerManager.getPlayer();
        GameAction selectedAction;
        if(player.hasCash(maximumCash) || (LocationActor.getInstance().isAtLocation(LocationType.BANK) && player.hasCash(maximumCashOnBank))) {
            selectedAction = actionsRegister.getAction(ActionsRegister.RegisterActionType.ACCOUNT, GameAction.ActionType.BUY);
            // Deposit may itself be empty, in which case an empty action is returned.
            GameAction deposit = actionsRegister.getAction(ActionsRegister.RegisterActionType.ACCOUNT, GameAction.ActionType.DEPOSIT);
            if(selectedAction.isEmpty()) {
                selectedAction = deposit;
            }
        } else {
            selectedAction = EmptyAction.getInstance();
        }

        return selectedAction;
    }
}
