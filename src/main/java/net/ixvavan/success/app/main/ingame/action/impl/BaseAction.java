/*
 * Defines the common game action, which pairs a list of value effects, inherited from
 * GameValueEffects, with a requirement built from those same effects, plus an action type,
 * location, optional item and result listeners. The protected doAction(Player, ...) is the core
 * path. It returns a time-up result when time is signalled and the action has a TIME effect.
 * Otherwise it tests the requirement against the player's values, applies the effects only when
 * the test passes and effects are wanted, wraps the requirement in an ActionResult, and optionally
 * publishes it. Subclasses usually call it with publish false, do their own side effect, then
 * publish themselves.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.effect.GameValueEffects;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.ingame.values.requirement.single.EmptyBustedFailRequirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;

public class BaseAction extends GameValueEffects implements GameAction {
    protected static final Requirement BUSTED_FAIL = new EmptyBustedFailRequirement();
    /**
     * Null means no preceding action; the getter substitutes the EmptyAction singleton instead of
     * returning null.
     */
    private GameAction actionLeadingToThisAction;
    protected String label;
    protected Item item;
    protected ActionType actionType;
    protected LocationType location;
    /**
     * Constructors fill this with Arrays.asList views, which are fixed-size, so adding a listener
     * later throws UnsupportedOperationException.
     */
    protected List<ActionResultListener> resultListeners;
    protected Requirement requirement;

    /**
     * Type and location stay null here, and each effect also becomes part of the AND requirement.
     * The effects are copied into an ArrayList so subclasses can append to them.
     */
    public BaseAction(final GameValue ... valueEffects) {
        this(null, null, Arrays.asList(new ActionResultListener[0]), new ArrayList<GameValue>(Arrays.asList(valueEffects)),
            new AndRequirement().setAddrequirements(valueEffects));
    }

    /**
     * Starts with no effects and an empty requirement; subclasses assign gameValueEffects and
     * requirement themselves after this call.
     */
    protected BaseAction(final ActionType actionType, final LocationType location) {
        this(actionType, location, Arrays.asList(new ActionResultListener[0]), new ArrayList<GameValue>(), new AndRequirement());
    }

    public BaseAction(final ActionType actionType, final LocationType location, final GameValue ... valueEffects) {
        this(actionType, location, Arrays.asList(new ActionResultListener[0]), new ArrayList<GameValue>(Arrays.asList(valueEffects)),
            new AndRequirement().setAddrequirements(valueEffects));
    }

    /**
     * The delegated constructor has no item parameter, so the item is set afterwards.
     */
    public BaseAction(final ActionType actionType, final Item item, final LocationType location, final ActionResultListener resultListener, final GameValue ... valueEffects) {
        this(actionType, location, Arrays.asList(new ActionResultListener[] {resultListener}), new ArrayList<GameValue>(Arrays.asList(valueEffects)),
                new AndRequirement().setAddrequirements(valueEffects));

        this.item = item;
    }

    public BaseAction(final ActionType actionType, final LocationType location, final ActionResultListener resultListener, final GameValue ... valueEffects) {
        this(actionType, location, Arrays.asList(new ActionResultListener[] {resultListener}), new ArrayList<GameValue>(Arrays.asList(valueEffects)),
            new AndRequirement().setAddrequirements(valueEffects));
    }

    /**
     * Stores every argument as given. The requirement is not rebuilt if the effect list is later
     * changed or replaced.
     */
    public BaseAction(final ActionType actionType, final LocationType location, final List<ActionResultListener> resultListeners,
                  final List<GameValue> valueEffects, final Requirement requirement) {
        this.actionType = actionType;
        this.location = location;
        this.resultListeners = resultListeners;
        this.gameValueEffects = valueEffects;
        this.requirement = requirement;
    }

    @Override
    public ActionResult getRequirementResult() {
        final Player player = PlayerManager.getPlayer();
        this.requirement.test(player.getGameValues());

        return new ActionResult(this, this.requirement);
    }

    @Override
    public ActionResult doAction() {
        return doAction(PlayerManager.getPlayer(), true, true);
    }

    @Override
    public ActionResult doAction(final boolean publish, final boolean applyEffects) {
        return doAction(PlayerManager.getPlayer(), publish, applyEffects);
    }

    protected ActionResult doAction(final Player player, final boolean publish, final boolean applyEffects) {
        // time-up result if time is up and the action takes time
        final ActionResult actionResult;
        // A null TIME effect value means the action takes no time, so only timed actions are
        // blocked once time is up; in that case the requirement is never tested.
        if (Game.getInstance().isTimeUpSignaled() && getValueEffectValue(GameValue.ValueType.TIME) != null) {
            actionResult = ActionResult.getTimeUpResult(this);
        } else {
            this.requirement.test(player.getGameValues());
            // With applyEffects false the requirement is still tested, so the result reports pass
            // or fail without changing the player.
            if (this.requirement.passedTest() && applyEffects) {
                applyEffects(player);
            }

            actionResult = new ActionResult(this, this.requirement);
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }

    /**
     * Applies one value type only, and only if that single effect passes its own requirement
     * against the player's values; on success it is added to the player's value of that type.
     */
    protected void applyEffect(final Player player, final GameValue.ValueType valueType) {
        final Requirement singleValueRequirement = new AndRequirement().setAddrequirements(getValueEffect(valueType));
        singleValueRequirement.test(player.getGameValues());
        if (singleValueRequirement.passedTest()) {
            player.getGameValue(valueType).add(getValueEffect(valueType));
        }
    }

    protected void publishActionResult(final ActionResult actionResult, final Player player) {
        // The player is notified first, then each listener in list order.
        player.handleActionResult(actionResult);

        for (final ActionResultListener resultListener : this.resultListeners) {
            resultListener.handleActionResult(actionResult);
        }
    }

    @Override
    public ActionType getActionType() {
        return this.actionType;
    }

    @Override
    public String getLabel() {
        // An explicit label wins. Otherwise the item label is appended to the short label after
        // one space, or the short label is used alone when there is no item.
        return this.label != null ? this.label : this.item == null ? getShortLabel() : getShortLabel() + " " + this.item.getLabel();
    }

    @Override
    public String getShortLabel() {
        return this.label != null ? this.label : this.actionType.getName();
    }

    @Override
    public void setItem(final Item item) {
        this.item = item;
    }

    @Override
    public Item getItem() {
        return this.item;
    }

    @Override
    public Float getActionCost() {
        // Payments are stored as negative CASH effects, so a CASH effect of -50 gives a cost of
        // 50; with no CASH effect the cost is 0.
        final Float value = getValueEffectValue(GameValue.ValueType.CASH);
        return value == null ? 0F : -value;
    }

    @Override
    public boolean hasCost() {
        final Float cost = getActionCost();
        // Uses the absolute value, so a negative cost (income) also counts as having a cost.
        return Math.abs(cost) > 0;
    }

    @Override
    public void setResultListeners(final ActionResultListener ... resultListeners) {
        // Replaces all listeners with a fixed-size view of the array.
        this.resultListeners = Arrays.asList(resultListeners);
    }

    @Override
    public List<GameValue> getGameValueEffectsForScoring() {
        return getGameValueEffects();
    }

    @Override
    public boolean isType(final ActionType actionType) {
        // Calls equals on the argument, so a null type throws.
        return actionType.equals(getActionType());
    }

    @Override
    public boolean isEmpty() {
        return isType(ActionType.EMPTY_ACTION);
    }

    @Override
    public int compareTo(final GameAction o) {
        // Ranks every action equal; SellAction overrides this to sort itself last.
        return 0;
    }

    @Override
    public GameAction getActionLeadingToThisAction() {
        return this.actionLeadingToThisAction == null ? EmptyAction.getInstance() : this.actionLeadingToThisAction;
    }

    @Override
    public void setActionLeadingToThisAction(final GameAction actionLeadingToThisAction) {
        this.actionLeadingToThisAction = actionLeadingToThisAction;
    }

    @Override
    public boolean showPriceLabel() {
        return true;
    }

    @Override
    public LocationType getLocation() {
        return this.location;
    }

    @Override
    public String getCancelLabel() {
        return I18N.get("ui.cancel");
    }

    @Override
    public boolean equals(final Object o) {
        // Equality uses only action type, item and location; label, effects, listeners and
        // requirement are ignored. hashCode must stay in step with this.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BaseAction that = (BaseAction) o;

        if (actionType != that.actionType) return false;
        if (item != null ? !item.equals(that.item) : that.item != null) return false;
        if (location != that.location) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals.
        int result = actionType != null ? actionType.hashCode() : 0;
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
