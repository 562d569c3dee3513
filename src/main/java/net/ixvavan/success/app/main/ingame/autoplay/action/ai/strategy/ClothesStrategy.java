/*
 * Selects the computer player's action by passing straight to the inherited getBuyClothesAction
 * with true and 0, adding no checks of its own.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.strategy;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;

public class ClothesStrategy extends BaseActionStrategy implements ActionStrategy {

    public ClothesStrategy(ActionsRegister actionsRegister) {
        this.actionsRegister = actionsRegister;
    }

    @Override
    public GameAction selectAction() {
        return getBuyClothesAction(true, 0);
    }
}
