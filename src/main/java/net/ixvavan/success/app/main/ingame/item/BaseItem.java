/*
 * Models a game item a player owns or sees at an opponent: its raw and generated price, a worth
 * that drops each week, a stack count and amount, break state and the actions offered for it.
 * Every public constructor chains into one private constructor, which sets the prices, derives
 * weekly depreciation and maintenance, checks the relative effect shares and builds the default
 * sell action. At each turn end, updateAtEndTurn depreciates and ages the item, turns the lost
 * worth into game value effects split by those shares, and applies them when they pass as a
 * requirement. A weekly random roll or an opponent's action can break the item, which stores a
 * RepairMessage until repair clears it. createDTO and setFromDTO carry the state to and from an
 * ItemDTO.
 */
package net.ixvavan.success.app.main.ingame.item;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.SellAction;
import net.ixvavan.success.app.main.ingame.market.Inflation;
import net.ixvavan.success.app.main.ingame.market.PriceGenerator;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.BreakAction;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.StealAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessageDTO;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.StolenMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.effect.GameValueEffects;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.image.sets.ImageElementDTO;
import net.ixvavan.success.app.main.ui.image.sets.ImageElementInfo;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class BaseItem extends GameValueEffects implements Item {

    /**
     * Its minimum is 1, so a draw that stays inside this range always meets the destroy test in
     * breakItem.
     */
    public static final RangeFloat completeBreak = new RangeFloat(1f, 2f);

    protected ItemType itemType;

    protected Float amount;
    /**
     * Set at construction from PriceGenerator applied to the raw price, while basePrice keeps the
     * raw figure that getCurrentPrice and the maintenance cost work from.
     */
    private Float price;
    private Float basePrice = 0.0f;
    /**
     * Raw worth, not passed through PriceGenerator; it starts at the raw price and loses
     * valueDecreaseWeek at each turn end, never going below 0.
     */
    protected Float value;

    protected Float breakChance;
    protected Float maintenanceGameValueAmountWeek;
    protected RangeFloat weeklyBreakRange;
    /**
     * Null while the item is intact; isBroken, show and the weekly break roll all hinge on it
     * being non-null.
     */
    private RepairMessage breakResult;

    protected Integer lastsWeeks;
    protected Integer ageWeeks;

    protected List<GameValue> valueEffectsRelative;
    protected Float valueDecreaseWeek;
    /**
     * Stack size; add sums counts when items of one type are merged.
     */
    protected Integer count;

    protected Image image;
    private String atlas;
    private String region;
    protected String infoLabel;
    /**
     * Default when no range is given: draws of 1 or more destroy the item, lower ones make it need
     * repair.
     */
    private RangeFloat opponentBreakRange = new RangeFloat(0.3f, 1.2f);
    protected List<GameAction> actions;

    public BaseItem() {
        gameValueEffects = new ArrayList<>();
    }

    /**
     * The order matters: updateMaintenanceCostAndEffects reads breakChance, weeklyBreakRange and
     * basePrice, so it must run after they are set, and setActions runs last because isSellable
     * reads itemType.
     */
    private BaseItem(ItemType itemType, Float price, Float breakChance, RangeFloat weeklyBreakRange,
                     int lastsWeeks, int effectLastsWeeks, Image image, List<GameValue> valueEffectsRelative, String infoLabel, RangeFloat opponentBreakRange) {
        this.gameValueEffects = new ArrayList<>();
        this.itemType = itemType;
        this.price = PriceGenerator.getPrice(price);
        this.basePrice = price;
        this.value = price;
        this.breakChance = breakChance;
        this.weeklyBreakRange = weeklyBreakRange;
        updateMaintenanceCostAndEffects();
        this.lastsWeeks = lastsWeeks;
        this.image = image;
        // An empty list is used for null so that checkEffectsSum, the size check in the assert and
        // later effect loops have a list to work on.
        if (valueEffectsRelative == null) valueEffectsRelative = new ArrayList<>();
        checkEffectsSum(valueEffectsRelative);
        this.valueEffectsRelative = valueEffectsRelative;
        this.infoLabel = infoLabel;

        // Allowed combinations, checked only when assertions are enabled: a finite lifetime
        // without an effect lifetime, an effect lifetime on an item that lasts forever, or no
        // effects at all on an item that lasts forever.
        assert lastsWeeks >= 0 && effectLastsWeeks == 0
            || effectLastsWeeks > 0 && lastsWeeks == LASTS_FOREVER
            || valueEffectsRelative.size() == 0 && lastsWeeks == LASTS_FOREVER && effectLastsWeeks == 0;

        // Spreads the starting worth evenly over the lifetime, for example value 520 over 52 weeks
        // gives 10 per week; with neither lifetime positive the item never depreciates.
        if (lastsWeeks > 0) valueDecreaseWeek = value / lastsWeeks;
        else if (effectLastsWeeks > 0) valueDecreaseWeek = value / effectLastsWeeks;
        else valueDecreaseWeek = 0f;

        ageWeeks = 0;
        count = 1;
        amount = 0f;
        if (opponentBreakRange != null) this.opponentBreakRange = opponentBreakRange;
        setActions();
    }

    public BaseItem(ItemType itemType, int lastsWeeks) {
        this(itemType, 0f, 0f, null, lastsWeeks, 0, null, null, "", null);
    }

    public BaseItem(ItemType itemType, String atlas, String region) {
        this(itemType, 0f, 0f, null, LASTS_FOREVER, 0, atlas, region, null, "", null);
    }

    public BaseItem(ItemType itemType, String infoLabel) {
        this(itemType, 0f, 0f, null, LASTS_FOREVER, 0, null, null, infoLabel, null);
    }

    public BaseItem(ItemType itemType, String atlas, String region, String infoLabel) {
        this(itemType, 0f, 0f, null, LASTS_FOREVER, 0, atlas, region, null, infoLabel, null);
    }

    public BaseItem(ItemType itemType, Float price, int lastsWeeks, RangeFloat opponentBreakRange) {
        this(itemType, price, 0f, null, lastsWeeks, 0, null, null, "", opponentBreakRange);
    }

    public BaseItem(ItemType itemType, Float price, int lastsWeeks, String atlas, String region, RangeFloat opponentBreakRange) {
        this(itemType, price, 0f, null, lastsWeeks, 0, atlas, region, null, "", opponentBreakRange);
    }

    public BaseItem(ItemType itemType, Float price, int lastsWeeks, String atlas, String region) {
        this(itemType, price, 0f, null, lastsWeeks, 0, atlas, region, null, "", null);
    }

    public BaseItem(ItemType itemType, Float price, int lastsWeeks, String atlas, String region, String infoLabel) {
        this(itemType, price, 0f, null, lastsWeeks, 0, atlas, region, null, infoLabel, null);
    }

    public BaseItem(ItemType itemType, Float price, String atlas, String region, String infoLabel) {
        this(itemType, price, 0f, null, LASTS_FOREVER, 0, atlas, region, null, infoLabel, null);
    }

    public BaseItem(ItemType itemType, Float price, Float value, int lastsWeeks, String atlas, String region) {
        // Because value is replaced only after chaining, the weekly decrease is still derived from
        // price, not from the given value.
        this(itemType, price, 0f, null, lastsWeeks, 0, atlas, region, null, "", null);
        this.value = value;
    }

    public BaseItem(ItemType itemType, Float price, Float value, int lastsWeeks, String atlas, String region, RangeFloat opponentBreakRange) {
        this(itemType, price, 0f, null, lastsWeeks, 0, atlas, region, null, "", opponentBreakRange);
        this.value = value;
    }

    public BaseItem(ItemType itemType, Float price, Float breakChance, RangeFloat weeklyBreakRange,
                    int effectLastsWeeks, String atlas, String region, GameValue... valueEffectsRelative) {
        // Arrays.asList gives a fixed-size list over the varargs array, which becomes
        // valueEffectsRelative.
        this(itemType, price, breakChance, weeklyBreakRange, LASTS_FOREVER, effectLastsWeeks, atlas, region,
            Arrays.asList(valueEffectsRelative), "", null);
    }

    public BaseItem(ItemType itemType, Float price, int lastsWeeks, int effectLastsWeeks,
                    String atlas, String region, String labelKey, GameValue... valueEffectsRelative) {
        this(itemType, price, 0f, null, lastsWeeks, effectLastsWeeks, atlas, region, Arrays.asList(valueEffectsRelative), labelKey, null);
    }

    public BaseItem(ItemType itemType, Float price, int lastsWeeks, int effectLastsWeeks,
                    String atlas, String region, GameValue... valueEffectsRelative) {
        this(itemType, price, 0f, null, lastsWeeks, effectLastsWeeks, atlas, region, Arrays.asList(valueEffectsRelative), "", null);
    }
    public BaseItem(ItemType itemType, Float price, int lastsWeeks, int effectLastsWeeks,
                    String atlas, String region, RangeFloat opponentBreakRange, GameValue... valueEffectsRelative) {
        this(itemType, price, 0f, null, lastsWeeks, effectLastsWeeks, atlas, region, Arrays.asList(valueEffectsRelative), "", opponentBreakRange);
    }

    public BaseItem(ItemType itemType, Float price, Float breakChance, RangeFloat weeklyBreakRange,
                    int lastsWeeks, int effectLastsWeeks, String atlas, String region, List<GameValue> valueEffectsRelative, String infoLabel, RangeFloat opponentBreakRange) {
        // The image is loaded from atlas and region before they are stored, since the chained
        // constructor needs it as an Image.
        this(itemType, price, breakChance, weeklyBreakRange, lastsWeeks, effectLastsWeeks,
            AssetUtil.getInstance().getImage(atlas, region), valueEffectsRelative, infoLabel, opponentBreakRange);
        this.atlas = atlas;
        this.region = region;
    }

    @Override
    public void setFromDTO(ItemDTO dto) {
        this.itemType = dto.getItemType();
        this.lastsWeeks = dto.getLastsWeeks();
        this.price = dto.getPrice();
        this.basePrice = dto.getBasePrice();
        this.value = dto.getValue();
        ImageElementDTO imageDTO = dto.getImageDTO();
        if (imageDTO != null) {
            ImageElementInfo imageInfo = new ImageElementInfo(imageDTO);
            if (imageInfo.hasAtlasInfo()) this.image = AssetUtil.getInstance().getImage(imageInfo.getAtlas(), imageInfo.getRegion());
            atlas = imageDTO.getAtlas();
            region = imageDTO.getRegion();
        }
        this.valueEffectsRelative = dto.getValueEffectsRelative();
        this.ageWeeks = dto.getAgeWeeks();
        this.count = dto.getCount();
        this.amount = dto.getAmount();
        RepairMessageDTO repairDTO = dto.getBreakResult();
        if (repairDTO != null) {
            RepairMessage breakResult = new RepairMessage(repairDTO);
            breakResult.setItem(this);
            this.breakResult = breakResult;
        }
        this.breakChance = dto.getBreakChance();
        this.infoLabel = dto.getInfoLabel();
        this.valueDecreaseWeek = dto.getValueDecreaseWeek();
        this.weeklyBreakRange = dto.getWeeklyBreakAmountRange();
        if (opponentBreakRange != null) opponentBreakRange = dto.getOpponentBreakRange();
    }

    @Override
    public Integer getCount() {
        return count;
    }

    @Override
    public Float getAmount() {
        return amount;
    }

    @Override
    public Float getStandardSellAmount() {
        return null;
    }

    @Override
    public void add(Item item) {
        assert getType().equals(item.getType());
        count += item.getCount();
        amount += item.getAmount();
        value += item.getValueWithoutInflation();
        price += item.getPrice();
        basePrice += item.getBasePrice();

        List<GameAction> actionsCopy = new ArrayList<>(actions);
        for (int i = 0; i < actionsCopy.size(); i++) {
            GameAction action = actionsCopy.get(i);
            if (action.isType(GameAction.ActionType.SELL)) {
                actions.remove(i);
                GameAction sellAction = new SellAction(this, action.getLocation());
                actions.add(i, sellAction);
                break;
            }
        }
    }

    @Override
    public Float addAmount(Float amount) {
        // Clamped at zero, for example amount 3 plus -5 gives 0 rather than -2.
        this.amount = Math.max(0f, this.amount + amount);
        return this.amount;
    }

    @Override
    public void setActions() {
        if (actions == null) actions = new ArrayList<>();
        else actions.clear();
        if (isSellable()) actions.add(new SellAction(this, LocationType.HOME));
    }

    /**
     * Zero when either the range or the chance is missing. For example, chance 0.1 and range
     * 0.2–0.6 give (0.6 + 0.2) / 2 = 0.4. With basePrice 500 and an inflation factor of 1, that is
     * 0.1 × 0.4 × 500 = 20.
     */
    private float getMaintenanceCost() {
        float maintenanceCost;
        if (weeklyBreakRange != null && breakChance != null) {
            float averageBreakAmount = ((weeklyBreakRange.getMax() + weeklyBreakRange.getMin()) / 2f);
            maintenanceCost = breakChance * averageBreakAmount * basePrice * Inflation.getFactor();
        } else {
            maintenanceCost = 0f;
        }
        return maintenanceCost;
    }

    /**
     * Asserts that each relative share is positive and that the shares add up to exactly 1f, for
     * example 0.5 and 0.5; only active with assertions enabled.
     */
    private void checkEffectsSum(List<GameValue> valueEffectsRelative) {
        if (valueEffectsRelative.size() > 0) {
            float sum = 0f;
            float relativeValue;
            for (GameValue valueEffectRelative : valueEffectsRelative) {
                relativeValue = valueEffectRelative.getValue();
                assert relativeValue > 0f;
                sum += relativeValue;
            }
            assert sum == 1f;
        }
    }

    private void updateValueEffects(float amount) {
        // The weekly maintenance amount is added only for items that can break, so an item with
        // chance 0 passes on just its depreciation.
        setWeeklyValueEffectsByAmount(breakChance > 0f ? (amount + maintenanceGameValueAmountWeek) : amount);
    }

    private void setWeeklyValueEffectsByAmount(float amount) {
        List<GameValue> valueEffects = getValueEffectsByAmount(amount);
        for (GameValue valueEffect : valueEffects) setValueEffect(valueEffect);
    }

    /**
     * Splits an amount across the relative shares; apart from HAPPINESS and HEALTH, each part is
     * scaled by its type's standard action value over STANDARD_ACTION_GAMEVALUE. For example,
     * amount 100 with shares 0.7 HAPPINESS and 0.3 of a type whose ratio is 2 gives 70 and 60.
     */
    private List<GameValue> getValueEffectsByAmount(float amount) {
        List<GameValue> valueEffects = new ArrayList<>();
        float factorAgainstStandard;
        for (GameValue valueEffectRelative : valueEffectsRelative) {
            float valueEffect = amount * valueEffectRelative.getValue();
            GameValue.ValueType type = valueEffectRelative.getValueType();
            if (!Arrays.asList(GameValue.ValueType.HAPPINESS, GameValue.ValueType.HEALTH).contains(type)) {
                factorAgainstStandard = (type.getStandardActionValue() / SharedConstants.STANDARD_ACTION_GAMEVALUE);
                valueEffect *= factorAgainstStandard;
            }
            valueEffects.add(new GameValue(valueEffectRelative.getValueType(), valueEffect));
        }
        return valueEffects;
    }

    @Override
    public BaseItemMessage updateAtEndTurn(Player player) {
        BaseItemMessage itemUpdateResult = updateItemProperties();
        Requirement requirement = new AndRequirement().setAddrequirements(gameValueEffects);
        requirement.test(player.getGameValues());
        if (requirement.passedTest()) { // check requirements
            applyEffects(player);
        }
        return itemUpdateResult;
    }

    @Override
    public BaseItemMessage updateAtNewTurn(Player player) {
        return new BaseItemMessage(this, Message.MessageType.OK);
    }

    @Override
    public void updateItemBreakWeekly() {
        if (breakResult == null) {
            if (RandomUtil.instance.bool(breakChance)) {
                breakItem(weeklyBreakRange, false);
            }
        }
    }

    /**
     * Depreciates, refreshes effects, ages the item and counts down a positive lifetime; the
     * result is ITEM_EXPIRED whenever lastsWeeks ends at 0, including an item that already had 0.
     */
    private BaseItemMessage updateItemProperties() {
        decreaseValue();
        updateValueEffects();
        ageWeeks++;
        if (lastsWeeks > 0) lastsWeeks--;
        return (lastsWeeks == 0 ? new BaseItemMessage(this, Message.MessageType.ITEM_EXPIRED) : new BaseItemMessage(this, Message.MessageType.OK));
    }

    protected void decreaseValue() {
        if (valueDecreaseWeek != null && !valueDecreaseWeek.equals(0f)) {
            value -= valueDecreaseWeek;
            value = Math.max(value, 0f);
        }
    }

    protected void updateValueEffects() {
        if (valueDecreaseWeek != null && !valueDecreaseWeek.equals(0f)) {
            // Converts this week's lost worth into game value, for example 10 per week times
            // GAMEVALUE_PER_DOLLAR.
            Float gameValueAmount = valueDecreaseWeek * SharedConstants.GAMEVALUE_PER_DOLLAR;
            // Recomputed here because setFromDTO does not restore maintenanceGameValueAmountWeek,
            // and the next call reads it.
            updateMaintenanceCostAndEffects();
            updateValueEffects(gameValueAmount);
        }
    }

    private void updateMaintenanceCostAndEffects() {
        Float maintenanceCost = getMaintenanceCost();
        // Dividing by the inflation factor removes the factor getMaintenanceCost multiplied in, so
        // the game value amount follows the raw base price: with the example there, 20 ×
        // GAMEVALUE_PER_DOLLAR.
        maintenanceGameValueAmountWeek = (maintenanceCost / Inflation.getFactor()) * SharedConstants.GAMEVALUE_PER_DOLLAR;
    }

    @Override
    public Message getStolenMessage() {
        String stealText = I18N.getWithParams("item.stolen", getLabel().toLowerCase());
        return new StolenMessage(this, stealText, getImage(), Message.MessageType.STOLEN);
    }

    @Override
    public void breakOpponentItem() {
        RangeFloat breakRange = getOpponentBreakRange();
        breakItem(breakRange, true);
    }

    private void breakItem(RangeFloat breakRange, boolean byOpponent) {
        // Draws of 1 or more destroy the item with no repair cost; lower draws set a cost of
        // round(draw × current price), for example 0.25 × 400 = 100.
        float breakAmount = RandomUtil.instance.between(breakRange.getMin(), breakRange.getMax());
        if (breakAmount >= 1f) { // destroyed
            breakResult = new RepairMessage(this, Message.MessageType.ITEM_DESTROYED, null, byOpponent);
        } else {
            float currentPrice = getCurrentPrice();
            float repairCost = Math.round(breakAmount * currentPrice);
            breakResult = new RepairMessage(this, Message.MessageType.ITEM_NEED_REPAIR, repairCost, byOpponent);
        }
    }

    @Override
    public void repair() {
        breakResult = null;
    }

    @Override
    public boolean isBroken() {
        return breakResult != null;
    }

    @Override
    public String toString() {
        return itemType.getName();
    }

    @Override
    public Float getPrice() {
        return price;
    }

    @Override
    public void setPrice(Float price) {
        this.price = price;
    }

    @Override
    public Float getBasePrice() {
        return basePrice;
    }

    @Override
    public Float getCurrentPrice() {
        return PriceGenerator.getPrice(basePrice);
    }

    @Override
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public Float getValueWithoutInflation() {
        return value;
    }

    @Override
    public Float getValue() {
        return PriceGenerator.getPrice(value);
    }

    @Override
    public Float getValue(Float amount) {
        return 0f;
    }

    @Override
    public Integer getLastsWeeks() {
        return lastsWeeks;
    }

    @Override
    public ItemType getType() {
        return itemType;
    }

    @Override
    public boolean isType(ItemType itemType) {
        return this.itemType.equals(itemType);
    }

    @Override
    public String getLabel() {
        return itemType.getName();
    }

    @Override
    public String getShortLabel() {
        return itemType.getShortName();
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public String getInfoLabel() {
        return infoLabel;
    }

    @Override
    public void addAction(GameAction newAction) {
        for (GameAction action : actions) {
            if (action.isType(newAction.getActionType())) return;
        }
        newAction.setItem(this);
        actions.add(newAction);
    }

    @Override
    public List<GameAction> getActions(boolean currentPlayerItem) {
        List<GameAction> actions = new ArrayList<>();
        if (currentPlayerItem) {
            for (GameAction action : this.actions) if (ownActionCanBeTaken(action)) actions.add(action);
        } else {
            if (PlayerManager.getPlayer().allowAdd(this)) actions.add(new StealAction(this));
            if (isBreakable()) actions.add(new BreakAction(this));
        }
        Collections.sort(actions);
        return actions;
    }

    private boolean ownActionCanBeTaken(GameAction action) {
        Player player = PlayerManager.getPlayer();
        return (action.isType(GameAction.ActionType.SELL) || player.getMissingDependentItems(itemType).size() == 0);
    }

    @Override
    public boolean isClothes() {
        return false;
    }

    @Override
    public RepairMessage getBreakResult() {
        return breakResult;
    }

    @Override
    public Integer getAgeWeeks() {
        return ageWeeks;
    }

    @Override
    public boolean isSellable() {
        return itemType.isSellable();
    }

    public boolean showToOpponent() {
        return itemType.showToOpponent();
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    @Override
    public List<GameValue> getSellGameValueEffects() {
        // Uses the raw value, negated, so selling reverses the effect that getGameValueEffects
        // gives for the same worth.
        return getValueEffectsByAmount(-value * SharedConstants.GAMEVALUE_PER_DOLLAR);
    }

    @Override
    public List<GameValue> getGameValueEffects() {
        return getValueEffectsByAmount(value * SharedConstants.GAMEVALUE_PER_DOLLAR);
    }

    @Override
    public boolean show(boolean currentPlayersItem) {
        // Hidden while broken; an opponent also sees it only when its type allows that.
        return (currentPlayersItem || itemType.showToOpponent()) && !isBroken() && itemType.show();
    }

    @Override
    public void removedFrom(Player player) {}

    @Override
    public boolean equals(Object o) {
        boolean same = true;
        if (this == o)
            same = true;
        else if (o == null || getClass() != o.getClass()) same = false;
        else {
            BaseItem baseItem = (BaseItem) o;
            if (itemType != baseItem.itemType) same = false;
        }
        return same;
    }

    @Override
    public int hashCode() {
        return itemType.hashCode();
    }

    @Override
    public ItemDTO createDTO() {
        ItemDTO itemDTO = new ItemDTO();
        itemDTO.setItemType(getType());
        itemDTO.setLastsWeeks(getLastsWeeks());
        itemDTO.setPrice(getPrice());
        itemDTO.setBasePrice(getBasePrice());
        itemDTO.setValue(value);
        if (image != null) {
            ImageElementInfo imageInfo = getImageElementInfo();
            itemDTO.setImageDTO(new ImageElementDTO(imageInfo));
        }
        itemDTO.setValueEffectsRelative(new ArrayList<>(valueEffectsRelative));
        itemDTO.setAgeWeeks(getAgeWeeks());
        itemDTO.setCount(getCount());

        itemDTO.setAmount(getAmount());
        RepairMessage breakResult = getBreakResult();
        if (breakResult != null) itemDTO.setBreakResult(new RepairMessageDTO(breakResult));
        itemDTO.setBreakChance(breakChance);
        itemDTO.setInfoLabel(infoLabel);
        itemDTO.setValueDecreaseWeek(valueDecreaseWeek);
        itemDTO.setWeeklyBreakAmountRange(weeklyBreakRange);
        itemDTO.setOpponentBreakRange(opponentBreakRange);
        itemDTO.setClazz(this.getClass().getCanonicalName());
        return itemDTO;
    }

    private ImageElementInfo getImageElementInfo() {
        return new ImageElementInfo(atlas, region);
    }

    protected boolean isBreakable() {
        return true;
    }

    @Override
    public RangeFloat getOpponentBreakRange() {
        return opponentBreakRange;
    }

    @Override
    public boolean equalForPersist(Object o) {
        boolean same = true;
        if (this == o)
            same = true;
        else if (o == null || getClass() != o.getClass()) same = false;
        else {
            BaseItem baseItem = (BaseItem) o;
            if (itemType != baseItem.itemType) same = false;
            else if (!price.equals(baseItem.price)) same = false;
            else if (!basePrice.equals(baseItem.basePrice)) same = false;
            else if (!value.equals(baseItem.value)) same = false;
            else if (image != null ? !image.equals(baseItem.image) : baseItem.image != null) same = false;
            else  if (valueEffectsRelative != null ? !valueEffectsRelative.equals(baseItem.valueEffectsRelative) : baseItem.valueEffectsRelative != null) same = false;
            else if (ageWeeks != null ? !ageWeeks.equals(baseItem.ageWeeks) : baseItem.ageWeeks != null) same = false;
            else if (count != null ? !count.equals(baseItem.count) : baseItem.count != null) same = false;
            else if (lastsWeeks != null ? !lastsWeeks.equals(baseItem.lastsWeeks) : baseItem.lastsWeeks != null) same = false;
            else if (value != null ? !value.equals(baseItem.value) : baseItem.value != null) same = false;
            else if (!amount.equals(baseItem.amount)) same = false;
            else if (breakResult != null ? !breakResult.equalForPersist(baseItem.breakResult) : baseItem.breakResult != null) same = false;
            else if (!actions.equals(baseItem.actions)) same = false;
            else if (!breakChance.equals(baseItem.breakChance)) same = false;
            else if (infoLabel != null ? !infoLabel.equals(baseItem.infoLabel) : baseItem.infoLabel != null) same = false;
            else if (valueDecreaseWeek != null ? !valueDecreaseWeek.equals(baseItem.valueDecreaseWeek) : baseItem.valueDecreaseWeek != null)
                same = false;
            else if (weeklyBreakRange != null ? !weeklyBreakRange.equals(baseItem.weeklyBreakRange) : baseItem.weeklyBreakRange != null)
                same = false;
            else if (opponentBreakRange != null ? !opponentBreakRange.equals(baseItem.opponentBreakRange) : baseItem.opponentBreakRange != null)
                same = false;
            else if (atlas != null ? !atlas.equals(baseItem.atlas) : baseItem.atlas != null) same = false;
            else if (region != null ? !region.equals(baseItem.region) : baseItem.region != null) same = false;
        }
        return same;
    }

}
