/*
 * Sells an item, or part of its amount, for a positive CASH effect equal to the item's current
 * value. The price effect is recomputed in doAction and in getActionCost because the value changes
 * over time. On success with effects applied, the whole item is removed, or its amount is reduced
 * and the item removed once none is left. Effects merge with the item's sell effects, and
 * compareTo places sells after other actions.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValueService;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.player.Player;

public class SellAction extends BaseAction {
    /**
     * Null means the whole item is sold; otherwise the quantity to sell.
     */
    protected Float amount;

    public SellAction(final Item item, final LocationType location) {
        // Passes mutable ArrayLists, because the protected constructor appends the price effect to
        // the effect list.
        this(item, location, null, ActionType.SELL, new ArrayList<ActionResultListener>(), new ArrayList<GameValue>());
    }

    protected SellAction(final Item item, final LocationType location, final Float amount, final ActionType actionType,
                         final List<ActionResultListener> resultListeners, final List<GameValue> valueEffects) {
        super(actionType, location);

        this.item = item;
        this.amount = amount;
        this.resultListeners = resultListeners;

        // The price is computed from item and amount, so both are assigned first.
        valueEffects.add(getItemPriceEffect());

        this.gameValueEffects = valueEffects;
        this.requirement = new AndRequirement().setAddrequirements(valueEffects);
    }

    private GameValue getItemPriceEffect() {
        final Float priceEffect;
        // Without an amount the whole item value is paid; with one, only the value of that amount.
        if (this.amount == null) {
            priceEffect = this.item.getValue();
        } else {
            priceEffect = this.item.getValue(this.amount);
        }
        return new GameValue(GameValue.ValueType.CASH, priceEffect);
    }

    @Override
    public ActionResult doAction(final Player player, final boolean publish, final boolean applyEffects) {
        // The item loses value week by week, so its price is taken when it is sold.
        setValueEffect(getItemPriceEffect());
        final ActionResult result = super.doAction(player, false, applyEffects);
        if (result.isOK() && applyEffects) {
            // Runs only after a passed test with effects applied, so a failed or preview sale
            // keeps the item.
            removeItem(player);
        }

        if (publish) {
            publishActionResult(result, player);
        }

        return result;
    }

    protected void removeItem(final Player player) {
        if (this.amount == null) {
            player.removeItem(this.item);
        } else {
            // addAmount returns what is left: selling 3 of 5 leaves 2 and the item stays, while
            // selling all 5 leaves exactly 0 and removes it.
            final Float amountLeft = item.addAmount(-amount);
            if (amountLeft == 0F) {
                player.removeItem(this.item);
            }
        }
    }

    @Override
    public Item getItem() {
        return this.item;
    }

    @Override
    public Float getActionCost() {
        // The price shown is the item's value now, as doAction pays it.
        setValueEffect(getItemPriceEffect());
        return super.getActionCost();
    }

    @Override
    public int compareTo(final GameAction o) {
        return 1; // sell action always last...
    }

    @Override
    public List<GameValue> getGameValueEffects() {
        final List<GameValue> actionEffects = super.getGameValueEffects();
        // Uses the item's sell effects, not its ordinary effects as BuyAction does.
        final List<GameValue> itemEffects = getItem().getSellGameValueEffects();
        return GameValueService.getInstance().merge(actionEffects, itemEffects);
    }
}
