/*
 * Illegal home action where the player burgles with a crowbar item. On success the item goes to
 * the player, and a random draw decides whether the result becomes a busted failure. The bribe and
 * the jail time for the IllegalAction side come from market prices, and the jail length is built
 * on the bribe.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import com.badlogic.gdx.audio.Sound;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.IllegalAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.market.PriceGenerator;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.RandomUtil;

public class BurglaryAction extends BaseAction implements IllegalAction {

    /**
     * Share of burglaries that end busted; its reciprocal also scales the bribe, so 0.25 gives a
     * factor of 4.
     */
    public final static Float BUSTED_CHANCE = 0.25f;
    private final Sound burglary;

    public BurglaryAction(ActionResultListener resultListener) {
        super(GameAction.ActionType.BURGLARY, LocationType.HOME, resultListener);
        label = I18N.get("action.burglary.label");
        item = new BaseItem(Item.ItemType.BURGLARY,
                Float.valueOf(0f),
                4,
                "data/images/ingame/location/home/home_items.atlas",
                "Crowbar",
                I18N.get("action.burglary.label.info")
        );
        // Each burglary costs one standard action of time.
        setValueEffect(GameValue.ValueType.TIME, Float.valueOf(-SharedConstants.STANDARD_ACTION_TIME));

        burglary = SFXHandler.get("burglary.mp3");
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult result = super.doAction(player, false, applyEffects);
        if (result.isOK() && applyEffects) {
            // The item is added before the busted draw, so the player keeps it even when the
            // result is replaced by BUSTED_FAIL.
            player.addItem(item);
            boolean busted = RandomUtil.instance.bool(BUSTED_CHANCE);
            if (busted) {
                result = new ActionResult(this, BUSTED_FAIL);
            } else {
                // The sound plays only for a burglary that was not busted.
                SFXHandler.play(burglary);
            }
        }
        if (publish) {
            publishActionResult(result, player);
        }
        return result;
    }

    @Override
    public Float getBribe() {
        float burglaryCost = PriceGenerator.getPrice(SharedConstants.MEDIUM_WORK_EARNING);
        // The gain over the burglary cost is multiplied by 1/BUSTED_CHANCE and rounded to the
        // nearest hundred: with prices of 900 and 350, (550 × 4) / 100 = 22, giving 2200.
        return Math.round(((PriceGenerator.getPrice(900f) - burglaryCost) * (1f / BUSTED_CHANCE)) / 100) * 100f;
    }

    @Override
    public int getJailTimeWeeks() {
        // Jail weeks are the bribe divided by one week's earnings, rounded up: a 2200 bribe
        // against 500 a week gives 4.4, so 5 weeks.
        return (int) Math.ceil(getBribe() / PriceGenerator.getPrice(SharedConstants.MEDIUM_WEEK_EARNINGS));
    }

    @Override
    public String getShortLabel() {
        return actionType.getName();
    }
}
