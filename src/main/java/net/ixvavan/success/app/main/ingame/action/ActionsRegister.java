/*
 * Singleton index of game actions held in two maps, one list per RegisterActionType and one per
 * LocationType. Both maps start with an empty list for every enum constant, so lookups never get
 * null. Lookups call doAction(false, false) on candidates and return the first action whose result
 * is OK, or the shared EmptyAction instead of null. reset rebuilds both maps, which drops every
 * registration.
 */
package net.ixvavan.success.app.main.ingame.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;

public class ActionsRegister {

    private static ActionsRegister instance;

    private Map<RegisterActionType, List<GameAction>> registerTypeActions;

    private Map<LocationType, List<GameAction>> locationToActions;

    private ActionsRegister() {
        init();
    }

    public static synchronized ActionsRegister getInstance() {
        if (instance == null) {
            instance = new ActionsRegister();
        }

        return instance;
    }

    /**
     * Replaces both maps outright, so any earlier registration is lost; reset relies on this.
     */
    private void init() {
        registerTypeActions = new HashMap<RegisterActionType, List<GameAction>>();
        for (RegisterActionType registerActionType : RegisterActionType.values()) {
            List<GameAction> actions = new ArrayList<GameAction>();
            registerTypeActions.put(registerActionType, actions);
        }

        locationToActions = new HashMap<LocationType, List<GameAction>>();
        for (LocationType locationType : LocationType.values()) {
            List<GameAction> actions = new ArrayList<GameAction>();
            locationToActions.put(locationType, actions);
        }
    }

    /**
     * An action that has a location is also indexed under it, so clearActionsFor(LocationType) can
     * find it. Duplicates are not checked, so adding the same action twice lists it twice.
     */
    public void addAction(GameAction action, RegisterActionType registerActionType) {
        if (action == null) {
            throw new IllegalArgumentException("Action is null");
        }
        registerTypeActions.get(registerActionType).add(action);

        LocationType location = action.getLocation();
        if (location != null) {
            locationToActions.get(location).add(action);
        }
    }

    public void clearActionsFor(RegisterActionType registerActionType) {
        registerTypeActions.get(registerActionType).clear();
    }

    /**
     * Removes that location's actions from every type list, then gives the location a fresh empty
     * list. removeAll drops every equal occurrence, so duplicates go too.
     */
    public void clearActionsFor(LocationType locationType) {
        List<GameAction> actions = locationToActions.get(locationType);
        for (RegisterActionType registerActionType : RegisterActionType.values()) {
            registerTypeActions.get(registerActionType).removeAll(actions);
        }
        locationToActions.put(locationType, new ArrayList<GameAction>());
    }

    /**
     * Returns a copy, so changes made by callers do not affect the register.
     */
    public List<GameAction> getActions(RegisterActionType registerActionType)  {
        List<GameAction> actions = new ArrayList<>(registerTypeActions.get(registerActionType));
        return actions;
    }

    public GameAction getWorkAction() {
        return getAction(RegisterActionType.OTHER, GameAction.ActionType.WORK);
    }

    /**
     * Scans in registration order and calls doAction on every candidate before checking its type.
     * The first action of the wanted type with an OK result is returned.
     */
    public GameAction getAction(RegisterActionType registerActionType, GameAction.ActionType actionType) {
        List<GameAction> actions = getActions(registerActionType);
        for(GameAction action : actions) {
            ActionResult result = action.doAction(false, false);
            if (action.isType(actionType) && result.isOK()) {
                return action;
            }

        }
        return EmptyAction.getInstance();
    }

    /**
     * Same scan, but also requires an item whose isType matches; actions without an item are
     * skipped.
     */
    public GameAction getAction(RegisterActionType registerActionType, GameAction.ActionType actionType, Item.ItemType itemType) {
        List<GameAction> actions = getActions(registerActionType);
        for (GameAction action : actions) {
            ActionResult result = action.doAction(false, false);
            if (action.isType(actionType) && result.isOK() && action.getItem() != null && action.getItem().isType(itemType)) {
                return action;
            }
        }
        return EmptyAction.getInstance();
    }

    /**
     * Unlike getAction, this checks the BUY type before calling doAction, and it compares the item
     * type with equals rather than isType.
     */
    public GameAction getBuyAction(Item.ItemType itemType) {
        List<GameAction> actions = getActions(RegisterActionType.OTHER);
        for(GameAction action : actions) {
            if(action.isType(GameAction.ActionType.BUY)) {
                ActionResult result = action.doAction(false, false);
                Item item = action.getItem();
                if (result.isOK() && item != null && item.getType().equals(itemType)) {
                    return action;
                }
            }
        }
        return EmptyAction.getInstance();
    }

    /**
     * Returns every OTHER-registered SELL action with an OK result, or an empty list; it never
     * returns EmptyAction.
     */
    public List<GameAction> getSellActions() {
        List<GameAction> sellActions = new ArrayList<>();
        List<GameAction> actions = getActions(RegisterActionType.OTHER);
        for(GameAction action : actions) {
            if(action.isType(GameAction.ActionType.SELL)) {
                ActionResult result = action.doAction(false, false);
                if(result.isOK()) {
                    sellActions.add(action);
                }
            }
        }
        return sellActions;
    }

    public void reset() {
        init();
    }

    public enum RegisterActionType {
        OTHER,
        APPLY_JOB,
        BUY_FOOD,
        EDUCATION_ENROLL,
        EDUCATION_STUDY,
        OPPONENT_HOME,
        BUY_CLOTHES,
        BUSTED,
        ACCOUNT,
        LOAN,
        BURGLARY,
        CANNABIS,
        GAME_FLOW,
        STEAL
    }

}
