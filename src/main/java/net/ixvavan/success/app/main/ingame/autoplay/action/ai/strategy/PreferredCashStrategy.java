/*
 * Withdraws from the account when cash on hand falls below the minimum for
 * STANDARD_LOOK_WEEKS_AHEAD plus a 3000 price, and returns EmptyAction otherwise.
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

public class PreferredCashStrategy extends BaseActionStrategy implements ActionStrategy {

    public PreferredCashStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {
        float preferredCash = getMinimumCash(STANDARD_LOOK_WEEKS_AHEAD) + PriceGenerator.getPrice(3000f);
        // At the bank the target rises by a further 2000 price, so a player already there tops up
        // more.
        float preferredCashOnBank = preferredCash + PriceGenerator.getPrice(2000f);
        Player player = PlayerManager.getPlayer();

        // The withdraw action is returned even when it is empty.
        return !(player.hasCash(preferredCash) && (!LocationActor.getInstance().isAtLocation(LocationType.BANK) || player.hasCash(preferredCashOnBank))) ? actionsRegister.getAction(ActionsRegister.RegisterActionType.ACCOUNT, GameAction.ActionType.WITHDRAW) : EmptyAction.getInstance();
    }
}
