/*
 * Models stealing an item at the office as an illegal action: the base action runs first, and a
 * random roll then decides between being caught and keeping the item. The item's value sets the
 * bribe, and the bribe against a week's medium earnings sets the jail time.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.office.action;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.IllegalAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.market.PriceGenerator;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.RandomUtil;

public class StealAction extends BaseAction implements IllegalAction {
    /**
     * One-in-ten chance per successful steal, and also the divisor that scales the bribe.
     */
    public static final Float BUSTED_CHANCE = 0.1f;

    public StealAction(final Item item, final ActionResultListener resultListener) {
        super(GameAction.ActionType.STEAL, item, LocationType.OFFICE, resultListener);
    }

    @Override
    public ActionResult doAction(final Player player, final boolean publish, final boolean applyEffects) {
        // publish is forced to false so only the final result, possibly replaced by BUSTED_FAIL,
        // is published once.
        ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (actionResult.isOK() && applyEffects) {
            final boolean busted = RandomUtil.instance.bool(BUSTED_CHANCE);
            if (busted) {
                actionResult = new ActionResult(this, BUSTED_FAIL);
            } else {
                player.addItem(item);
            }
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }
        return actionResult;
    }

    @Override
    public Float getBribe() {
        // Value times ten, rounded to the nearest hundred: a value of 250 gives 25 hundreds, so
        // 2500; a value of 4 rounds to 0.
        return (float) Math.round(item.getValue() * (1.0f / BUSTED_CHANCE) / 100) * 100;
    }

    @Override
    public int getJailTimeWeeks() {
        // Rounded up, so a bribe of 2500 against a weekly price of 1000 gives 2.5, i.e. 3 weeks.
        return (int) Math.ceil(getBribe() / PriceGenerator.getPrice(SharedConstants.MEDIUM_WEEK_EARNINGS));
    }
}
