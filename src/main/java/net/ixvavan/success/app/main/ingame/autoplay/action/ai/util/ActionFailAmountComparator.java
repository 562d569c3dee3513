/*
 * Orders actions by ascending requirement fail amount, returning zero when the amounts are equal.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action.ai.util;

import java.util.Comparator;

import net.ixvavan.success.app.main.ingame.action.GameAction;

public class ActionFailAmountComparator implements Comparator<GameAction> {

    @Override
    public int compare(GameAction action1, GameAction action2) {
        float failAmount1 = action1.getRequirementResult().getFailAmount();
        float failAmount2 = action2.getRequirementResult().getFailAmount();
        return (failAmount1 < failAmount2) ? -1 : 
                (failAmount1 > failAmount2) ? 1 : 0;
    }
}
