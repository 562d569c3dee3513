/*
 * Buys an item by adding a negative CASH effect equal to the item price to the action's effects
 * and requiring all of them. Before that requirement is tested, doAction checks the player's item
 * limit and any missing dependent items. On success with effects applied, it gives the player the
 * item if the item has a lasting duration. Label, effects and scoring effects all combine the
 * action with its item.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValueService;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.EmptyFailRequirement;
import net.ixvavan.success.app.main.player.Player;

public class BuyAction extends BaseAction {
    /**
     * Shared requirements used only as the reason in a failed result; they are never tested.
     */
    private final static Requirement MAX_ITEMS_FAIL_REQUIREMENT = new EmptyFailRequirement("fail.max.items");
    private final static Requirement DEPENDENT_ITEMS_FAIL_REQUIREMENT = new EmptyFailRequirement("fail.dependent.items");

    public BuyAction(final String label, final Item item, final LocationType location, final ActionResultListener resultListener, final GameValue... valueEffects) {
        this(ActionType.BUY, label, item, location, Arrays.asList(new ActionResultListener[]{resultListener}), new ArrayList<GameValue>(Arrays.asList(valueEffects)));
    }

    public BuyAction(final Item item, final LocationType location, final ActionResultListener resultListener, final GameValue... valueEffects) {
        this(ActionType.BUY, null, item, location, Arrays.asList(new ActionResultListener[]{resultListener}), new ArrayList<GameValue>(Arrays.asList(valueEffects)));
    }

    /**
     * The item must be set before getCashEffect runs because the price comes from it. valueEffects
     * must be mutable, since the cash effect is appended to it. The requirement is built after
     * that append, so the price is tested along with the other effects.
     */
    protected BuyAction(final ActionType actionType, final String label, final Item item, final LocationType location, final List<ActionResultListener> resultListeners, final List<GameValue> valueEffects) {
        super(actionType, location);


        this.label = label;
        this.item = item;
        this.resultListeners = resultListeners;
        valueEffects.add(getCashEffect());

        this.gameValueEffects = valueEffects;
        this.requirement = new AndRequirement().setAddrequirements(valueEffects);
    }

    private GameValue getCashEffect() {
        // A price of 30 becomes a CASH effect of -30.
        return new GameValue(GameValue.ValueType.CASH, -item.getPrice());
    }

    @Override
    public ActionResult doAction(final Player player, final boolean publish, final boolean applyEffects) {
        final ActionResult actionResult;
        // Checks run in order: item limit, then dependent items, then the normal requirement. Both
        // early failures return without publishing and without testing the requirement.
        if (!player.allowAdd(this.item)) {
            actionResult = new ActionResult(this, MAX_ITEMS_FAIL_REQUIREMENT);
        } else if (player.getMissingDependentItems(this.item.getType()).size() > 0) {
            actionResult = new ActionResult(this, DEPENDENT_ITEMS_FAIL_REQUIREMENT);
        } else {
            // Publishing is deferred so the item is already added when the player and listeners
            // see the result.
            actionResult = super.doAction(player, false, applyEffects);
            // Items whose lastsWeeks is 0 or another negative value are paid for but never added.
            if (actionResult.isOK() && applyEffects && (this.item.getLastsWeeks() > 0 || this.item.getLastsWeeks() == Item.LASTS_FOREVER)) { // add item. If lastsWeeks is -2 we always add it.
                player.addItem(this.item);
            }

            if (publish) {
                publishActionResult(actionResult, player);
            }
        }

        return actionResult;
    }

    @Override
    public Item getItem() {
        return this.item;
    }

    @Override
    public String getLabel() {
        // intValue truncates the price, so 19.99 is shown as "$19".
        return this.label != null ? this.label : this.item.getLabel() + " $" + this.item.getPrice().intValue();
    }

    @Override
    public List<GameValue> getGameValueEffects() {
        final List<GameValue> actionEffects = super.getGameValueEffects();
        final List<GameValue> itemEffects = getItem().getGameValueEffects();
        return GameValueService.getInstance().merge(actionEffects, itemEffects);
    }

    @Override
    public List<GameValue> getGameValueEffectsForScoring() {
        // Scoring uses the item's value without inflation as the cash effect, not its current
        // price.
        final List<GameValue> actionEffects = Arrays.asList(new GameValue[]{new GameValue(GameValue.ValueType.CASH, -item.getValueWithoutInflation())});
        final List<GameValue> itemEffects = getItem().getGameValueEffects();
        return GameValueService.getInstance().merge(actionEffects, itemEffects);
    }

    @Override
    public String toString() {
        return "Buy " + item.getType().getName();
    }
}
