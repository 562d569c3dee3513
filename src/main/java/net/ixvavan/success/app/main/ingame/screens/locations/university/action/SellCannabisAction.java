/*
 * Sells an amount of the item at the university as an illegal action with a fixed chance of being
 * caught. doAction first lets SellAction complete the sale silently. On a successful, applied sale
 * it may roll a bust that takes back the earned cash and replaces the result, and only then is the
 * player informed. getBribe and getJailTimeWeeks derive the cost of being caught from the sale's
 * profit.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university.action;

import java.util.ArrayList;
import java.util.Arrays;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.IllegalAction;
import net.ixvavan.success.app.main.ingame.action.impl.SellAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.market.PriceGenerator;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.RandomUtil;

public class SellCannabisAction extends SellAction implements IllegalAction {

    /**
     * This is a ten percent chance per applied sale, and getBribe scales profit by its inverse.
     */
    private final Float bustedChance = 0.1f;

    public SellCannabisAction(Item item, Float amount, ActionResultListener actionResultListener) {
        super(item, LocationType.UNIVERSITY, amount, GameAction.ActionType.SELL, Arrays.asList(actionResultListener), new ArrayList<>());
    }

    @Override
    public ActionResult doAction(final Player player, boolean informPlayer, boolean applyEffects) {
        // Informing is held back here so that a bust can replace the result before anything is
        // published.
        ActionResult result = super.doAction(player, false, applyEffects);

        if (result.isOK() && applyEffects) {
            boolean busted = RandomUtil.instance.bool(bustedChance);
            if (busted) {
                // The sale's CASH effect is the amount just credited, so adding its negative
                // undoes the earnings.
                float cashEarned = getValueEffect(GameValue.ValueType.CASH).getValue();
                player.getGameValue(GameValue.ValueType.CASH).add(-cashEarned);
                result = new ActionResult(this, BUSTED_FAIL);
            }
        }
        if (informPlayer) {
            publishActionResult(result, player);
        }
        return result;
    }

    @Override
    public String getLabel() {
        int price = Math.round(item.getValue(amount));
        return getActionType().getName() + " " + amount.intValue() + " " + I18N.get("phrase.grams") + " "
                + I18N.get("phrase.for") + " $" + price;
    }

    @Override
    public Float getBribe() {
        float productionCost = PriceGenerator.getPrice(30.32034f);
        // Production cost shrinks in proportion for amounts below the standard sell amount, so
        // half the standard amount halves it, while larger amounts keep the full cost.
        if (amount < SharedConstants.CANNABIS_STANDARD_SELL_AMOUNT) {
            productionCost *= amount / SharedConstants.CANNABIS_STANDARD_SELL_AMOUNT;
        }

        float profit = item.getValue(amount) - productionCost;

        // Profit is multiplied by ten and rounded to the nearest hundred, so a profit of 57 gives
        // 570, then round(5.7) = 6, which yields 600.
        return Math.round((profit * (1f/bustedChance)) / 100f) * 100f;
    }

    @Override
    public int getJailTimeWeeks() {
        float weekJailCost = PriceGenerator.getPrice(SharedConstants.MEDIUM_WEEK_EARNINGS);

        // This rounds up, so a bribe of 600 against a weekly cost of 250 means 3 weeks.
        return (int) Math.ceil(getBribe() / weekJailCost);
    }
}
