/*
 * Defines the contract every game item implements, together with the catalogue of item kinds. Item
 * covers pricing, counts, wear and breakage, end-of-turn and new-turn updates, actions and
 * persistence. createDTO turns an item into an ItemDTO, and ItemDTO.createItem rebuilds one by
 * calling setFromDTO and then setActions on a fresh instance. ItemType is a nested enum whose
 * constants carry translated names, message and action property keys, a maximum count, dependent
 * types and sellable and visibility flags. Its shorter constructors all fill in defaults and
 * delegate to the full constructor.
 */
package net.ixvavan.success.app.main.ingame.item;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public interface Item {
    /**
     * Interface fields are implicitly public static final, so this sentinel is shared by every
     * implementation.
     */
    int LASTS_FOREVER = -2;

    boolean isType(ItemType itemType);

    Float addAmount(Float standardSellAmount);

    void setCount(int count);

    Integer getCount();

    Float getAmount();

    String getShortLabel();

    String getLabel();

    String getInfoLabel();

    ItemType getType();

    void setValue(float value);

    Float getValue();

    Float getValue(Float amount);

    Float getCurrentPrice();

    Float getBasePrice();

    Float getStandardSellAmount();

    Float getValueWithoutInflation();

    List<GameValue> getSellGameValueEffects();

    boolean isBroken();

    Image getImage();

    Message getStolenMessage();

    BaseItemMessage updateAtEndTurn(Player player);

    void removedFrom(Player player);

    Integer getAgeWeeks();

    void setPrice(Float price);

    Float getPrice();

    Integer getLastsWeeks();

    /**
     * ItemDTO.createDTOs calls this for each item. An implementation may return a DTO subclass, as
     * FiredItem does with FiredItemDTO.
     */
    ItemDTO createDTO();

    /**
     * ItemDTO.createItem calls this on a newly constructed instance before setActions, so restored
     * items get their actions from the restored state.
     */
    void setFromDTO(ItemDTO itemDTO);

    List<GameAction> getActions(boolean currentPlayerItem);

    void addAction(GameAction action);

    boolean isClothes();

    RepairMessage getBreakResult();

    BaseItemMessage updateAtNewTurn(Player player);

    void repair();

    List<GameValue> getGameValueEffects();

    void updateItemBreakWeekly();

    void add(Item child);

    void setActions();

    boolean show(boolean isSelf);

    boolean isSellable();

    /**
     * Compares persisted state rather than identity. FiredItem also requires the same runtime
     * class and an equal job.
     */
    boolean equalForPersist(Object other);

    void breakOpponentItem();

    RangeFloat getOpponentBreakRange();

    /**
     * A constant's argument list picks the constructor. Each shorter form supplies the message
     * keys "need.repair", "destroyed", "repair" and "throw.away". Where not given, maxCount
     * defaults to 1 and sellable to true, and showToOpponent copies show.
     */
    enum ItemType {
        BANK_ACCOUNT("bank.account", false, true, false),
        BANK_LOAN("bank.loan", false , true, false),
        TV("tv"),
        FRIDGE("fridge"),
        FREEZER("freezer"),
        COMPUTER("computer"),
        MICRO("micro"),
        DVD_PLAYER("dvd.player", TV),
        VIDEO_GAME("video.game", TV),
        SMART_PHONE("smart.phone"),
        STEREO("stereo"),
        PROJECTOR("projector", COMPUTER),
        WASHING_MACHINE("washing.machine"),
        DISH_WASHER("dish.washer"),
        VACUUM("vacuum"),
        ESPRESSO_MACHINE("espresso.machine"),
        STOVE("stove"),
        TOASTER("toaster"),
        BLENDER("blender"),
        OLD_TV("old.tv"),
        GAMEBOY("gameboy"),
        TEDDY("teddy"),
        DUMBBELLS("dumbbells"),
        /**
         * Two dependent types are stored here, kept in the given order, OLD_TV then TV.
         */
        C64("c64", OLD_TV, TV),
        CELLPHONE("cellphone"),
        EROTIC_NOVEL("erotic.novel"),
        /**
         * Uses the five-string constructor, so its keys become item.need.medical, item.died,
         * action.heal and action.kill instead of the repair defaults.
         */
        GUINEA_PIG("guinea.pig", "need.medical", "died", "heal", "kill"),
        BIBLE("bible"),
        RECORD_PLAYER("record.player"),
        LAMP("lamp"),
        DOG_STATUE("dog.statue"),
        PAINTING("painting"),
        WATER_PIPE("water.pipe"),
        MOOSE("moose"),
        HARMONICA("harmonica"),
        /**
         * The USED_ and plain clothing constants share a nameProperty, so both get the same
         * translated names and keys; nameProperty is not unique across constants.
         */
        USED_CASUAL_CLOTHES("casual.clothes", -1, false, true, false),
        USED_BUSINESS_CASUAL_CLOTHES("business.casual.clothes", -1, false, true, false),
        /**
         * Matches the (String, boolean, boolean) form: not sellable, not shown, and, because
         * showToOpponent copies show, hidden from the opponent too. maxCount is 1.
         */
        BURGER("burger", false, false),
        FRIES("fries", false, false),
        SODA("soda", false, false),
        NUGGETS("nuggets", false, false),
        CASUAL_CLOTHES("casual.clothes", -1, false, true, false),
        BUSINESS_CASUAL_CLOTHES("business.casual.clothes", -1, false, true, false),
        BUSINESS_WEAR("business.wear", -1, false, true, false),
        /**
         * Matches the (String, Integer, boolean, boolean, ItemType...) form: maxCount 6, not
         * sellable, shown to both players, with FRIDGE as its one dependent type.
         */
        FOOD("food", 6, false, true, FRIDGE),
        SOIL("soil"),
        BEER("beer", 4, false, true),
        DONUTS("donuts", 6, false, true),
        /**
         * Not sellable but shown; showToOpponent copies show, so the opponent sees it as well.
         */
        NEWSPAPER("newspaper", false, true),
        GYM_CARD("gym.card"),
        ENERGY_BAR("energy.bar"),
        /**
         * The int constructor keeps the flags at their defaults, so this constant is sellable and
         * shown to both players, with maxCount -1.
         */
        STATIONARY("stationary", -1),
        CANNABIS_SEEDS("cannabis.seeds"),
        CANNABIS_PLANTS("cannabis.plants", false, true),
        CANNABIS("cannabis", -1, false, true),
        TWITTER("twitter", false, false),
        PORN("porn", false, false),
        DOOR("door", false, false),
        HALLWAY("hallway", false, false),
        BURGLARY("burglary", false, false),
        BOX("box", false, false),
        RENT("rent", false, false),
        BRIBE("bribe", false, false),
        JAIL("jail", false, false),
        FIRED("fired", false, false),
        STONED("stoned", false, false),
        DRUNK("drunk", false, false),
        GIVE_UP("give.up", false, false),
        GO_MAIN_MENU("go.main.menu", false, false),
        BUY_PREMIUM("buy.premium", false, false),
        BBA("education.bba", false, false),
        BF("education.bf", false, false),
        BIT("education.bit", false, false),
        MBA("education.mba", false, false),
        MF("education.mf", false, false),
        MIT("education.mit", false, false),
        ;

        private final String name;
        private final String shortName;
        private final Integer maxCount;
        private final String nameProperty;
        private final String repairProperty;
        private final String destroyedProperty;
        private final String repairActionProperty;
        private final String destroyActionProperty;
        private final List<ItemType> dependentItems;
        private final boolean sellable;
        private final boolean show;
        private final boolean showToOpponent;

        /**
         * Plain form: maxCount 1, sellable, and shown to both the owner and the opponent.
         */
        ItemType(String nameProperty, ItemType... dependentItems) {
            this(nameProperty, "need.repair", "destroyed", "repair", "throw.away", 1, true, true, true, dependentItems);
        }

        ItemType(String nameProperty, int maxCount, ItemType... dependentItems) {
            this(nameProperty, "need.repair", "destroyed", "repair", "throw.away", maxCount, true, true, true, dependentItems);
        }

        /**
         * The show flag is passed twice, so visibility to the opponent always matches visibility
         * to the owner in this form.
         */
        ItemType(String nameProperty, boolean sellable, boolean show, ItemType... dependentItems) {
            this(nameProperty, "need.repair", "destroyed", "repair", "throw.away", 1, sellable, show, show, dependentItems);
        }

        /**
         * The only short form where owner and opponent visibility can differ, as on the bank
         * account and loan constants.
         */
        ItemType(String nameProperty, boolean sellable, boolean show, boolean showToOpponent, ItemType... dependentItems) {
            this(nameProperty, "need.repair", "destroyed", "repair", "throw.away", 1, sellable, show, showToOpponent, dependentItems);
        }

        /**
         * Like the form above, but with an explicit maxCount; showToOpponent again copies show.
         */
        ItemType(String nameProperty, Integer maxCount, boolean sellable, boolean show, ItemType... dependentItems) {
            this(nameProperty, "need.repair", "destroyed", "repair", "throw.away", maxCount, sellable, show, show, dependentItems);
        }

        ItemType(String nameProperty, Integer maxCount, boolean sellable, boolean show, boolean showToOpponent, ItemType... dependentItems) {
            this(nameProperty, "need.repair", "destroyed", "repair", "throw.away", maxCount, sellable, show, showToOpponent, dependentItems);
        }

        /**
         * To handle exceptions
         */
        ItemType(String nameProperty, String repairProperty, String destroyedProperty, String repairActionProperty, String destroyActionProperty, ItemType... dependentItems) {
            // Only the four message keys are custom here; count, sellability and visibility keep
            // the plain defaults.
            this(nameProperty, repairProperty, destroyedProperty, repairActionProperty, destroyActionProperty, 1, true, true, true, dependentItems);
        }

        /**
         * Full constructor that every other form ends in; it stores the raw keys with their
         * prefixes and resolves translated names.
         */
        ItemType(String nameProperty, String repairProperty, String destroyedProperty, String repairActionProperty, String destroyActionProperty, Integer maxCount, boolean sellable, boolean show, boolean showToOpponent, ItemType... dependentItems) {
            // The names are resolved once, when the enum class initialises, so I18N must be ready
            // by then. The stored strings do not follow a later change of language.
            this.name = I18N.get("item." + nameProperty);
            this.shortName = I18N.get("item." + nameProperty + ".short");
            this.maxCount = maxCount;
            this.nameProperty = nameProperty;
            // The item. and action. prefixes are added here, so the getters return complete keys
            // such as item.need.repair and action.throw.away.
            this.repairProperty = "item." + repairProperty;
            this.destroyedProperty = "item." + destroyedProperty;
            this.repairActionProperty = "action." + repairActionProperty;
            this.destroyActionProperty = "action." + destroyActionProperty;
            // Arrays.asList wraps the varargs array in a fixed-size list, so callers of
            // getDependentItems cannot add or remove entries. A constant with no dependents gets
            // an empty list, never null.
            this.dependentItems = Arrays.asList(dependentItems);
            this.sellable = sellable;
            this.show = show;
            this.showToOpponent = showToOpponent;
        }

        public String getShortName() {
            return shortName;
        }

        public String getName() {
            return name;
        }

        public Integer getMaxCount() {
            return maxCount;
        }

        public String getNameProperty() {
            return nameProperty;
        }

        public List<ItemType> getDependentItems() {
            return dependentItems;
        }

        public String getRepairProperty() {
            return repairProperty;
        }

        public String getDestroyedProperty() {
            return destroyedProperty;
        }

        public String getRepairActionProperty() {
            return repairActionProperty;
        }

        public String getDestroyActionProperty() {
            return destroyActionProperty;
        }

        public boolean isSellable() {
            return sellable;
        }

        public boolean show() {
            return show;
        }

        public boolean showToOpponent() {
            return showToOpponent;
        }
    }
}
