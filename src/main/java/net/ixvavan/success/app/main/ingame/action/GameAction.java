/*
 * Contract for an in-game action. It exposes a label, location, type, cost, optional item and game
 * value effects, and doAction produces an ActionResult. Actions are Comparable, can hold result
 * listeners, and can record the action that led to them.
 */
package net.ixvavan.success.app.main.ingame.action;

import java.util.List;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.I18N;

public interface GameAction extends Comparable<GameAction>  {

    void setResultListeners(ActionResultListener... listeners);

    List<GameValue> getGameValueEffects();

    List<GameValue> getGameValueEffectsForScoring();

    GameValue getValueEffect(GameValue.ValueType type);

    public String getLabel();

    public LocationType getLocation();

    String getShortLabel();

    ActionType getActionType();

    boolean isType(ActionType actionType);

    ActionResult getRequirementResult();

    Float getActionCost();
    
    boolean hasCost();
    
    boolean showPriceLabel();

    ActionResult doAction();

    /**
     * The two flags are force and skipRequirements. ActionsRegister passes false for both when it
     * picks candidate actions by their result.
     */
    ActionResult doAction(boolean force, boolean skipRequirements);

    Item getItem();

    void setItem(Item item);

    boolean isEmpty();
    
    String getCancelLabel();

    GameAction getActionLeadingToThisAction();

    void setActionLeadingToThisAction(GameAction internetAction);

    /**
     * Each constant holds a key suffix, and its display name is read once, when the enum is
     * initialised, from "action." plus that suffix; for example, WATCH_TV reads action.watch.tv. A
     * later change of I18N text does not update the names.
     */
    enum ActionType {
        EMPTY_ACTION("empty"),
        BUY("buy"),
        WORK("work"),
        REPAIR("repair"),
        THROW("throw.away"),
        PAY("pay"),
        PAY_RENT("pay.rent"),
        WITHDRAW("withdraw"),
        DEPOSIT("deposit"),
        TAKE_LOAN("take.loan"),
        REPAY_LOAN("repay.loan"),
        WORK_OUT("workout"),
        STUDY("study"),
        ENROLL("enroll"),
        APPLY_FOR_JOB("apply.for.job"),
        SELL("sell"),
        GO_INTERNET("go.internet"),
        PLANT_SEEDS("plant.seeds"),
        HARVEST("harvest"),
        BURGLARY("burglary"),
        STEAL("steal"),
        BREAK("break"),
        WATCH_TV("watch.tv"),
        PLAY_GAME("play.game"),
        PLAY_HARMONICA("play.harmonica"),
        SNUGGLE("snuggle"),
        READ("read"),
        PET_GUINEA_PIG("pet.guinea.pig"),
        SMOKE_CANNABIS("smoke.cannabis"),
        LISTEN_TO_MUSIC("listen.to.music"),
        TWEET("tweet"),
        WATCH_PORN("watch.porn"), 
        DRINK("drink"),
        EAT("eat"),
        WATER_PLANTS("water.plants"),
        GO_JAIL("go.jail"),
        GIVE_UP("give.up"),
        GO_MAIN_MENU("go.main.menu"),
        BUY_PREMIUM("buy.full");
        /**
         * nameProperty is the raw key suffix; name is the looked-up text.
         */
        private final String nameProperty;
        private final String name;

        ActionType(String nameProperty) {
            this.nameProperty = nameProperty;
            this.name = I18N.get("action." + nameProperty);
        }

        public String getName() {
            return name;
        }

        public String getNameProperty() {
            return nameProperty;
        }
    }

}
