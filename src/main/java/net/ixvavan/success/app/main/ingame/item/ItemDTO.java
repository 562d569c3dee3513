/*
 * Holds an item's persisted state as plain fields, plus the fully qualified class name used to
 * recreate the item. createDTOs converts a list of items by calling each one's createDTO.
 * createItem goes the other way: it loads clazz reflectively, instantiates it, then calls
 * setFromDTO and setActions. The protected copy constructor lets subclasses such as FiredItemDTO
 * start from a filled base DTO and add their own fields.
 */
package net.ixvavan.success.app.main.ingame.item;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessageDTO;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ui.image.sets.ImageElementDTO;
import net.ixvavan.success.app.main.util.math.RangeFloat;

public class ItemDTO {

    private Item.ItemType itemType;
    private Integer lastsWeeks;
    private Float price;
    private Float basePrice;
    private Float value;
    private Integer ageWeeks;
    private Integer count;
    private Float amount;
    private RepairMessageDTO breakResult;
    /**
     * Resolved with Class.forName in createItem, so it must name a class reachable by that loader
     * with an accessible no-argument constructor.
     */
    private String clazz;
    private ImageElementDTO imageDTO;
    protected ArrayList<GameValue> valueEffectsRelative;
    protected Float breakChance;
    protected String infoLabel;
    protected Float valueDecreaseWeek;
    protected RangeFloat weeklyBreakAmountRange;
    private RangeFloat opponentBreakRange;

    public ItemDTO() {
    }

    /**
     * Plain reference assignment, so the effects list, break result, image DTO and ranges are
     * shared with the source rather than duplicated. getLastsWeeks, getAgeWeeks and getCount
     * unbox, so the source must have all three set or the copy throws NullPointerException.
     */
    protected ItemDTO(ItemDTO fromDTO) {
        itemType = fromDTO.getItemType();
        lastsWeeks = fromDTO.getLastsWeeks();
        price = fromDTO.getPrice();
        basePrice = fromDTO.getBasePrice();
        value = fromDTO.getValue();
        ageWeeks = fromDTO.getAgeWeeks();
        count = fromDTO.getCount();
        amount = fromDTO.getAmount();
        breakResult = fromDTO.getBreakResult();
        clazz = fromDTO.getClazz();
        imageDTO = fromDTO.getImageDTO();
        valueEffectsRelative = fromDTO.getValueEffectsRelative();
        breakChance = fromDTO.getBreakChance();
        infoLabel = fromDTO.getInfoLabel();
        valueDecreaseWeek = fromDTO.getValueDecreaseWeek();
        weeklyBreakAmountRange = fromDTO.getWeeklyBreakAmountRange();
        opponentBreakRange = fromDTO.getOpponentBreakRange();
    }


    /**
     * Keeps list order, and each element's runtime type comes from its item, so a FiredItem
     * becomes a FiredItemDTO in the result. An empty list yields an empty result.
     */
    public static ArrayList<ItemDTO> createDTOs(List<Item> items) {
        ArrayList<ItemDTO> itemDTOs = new ArrayList<ItemDTO>();
        for (Item item : items) {
            itemDTOs.add(item.createDTO());
        }

        return itemDTOs;
    }

    public RepairMessageDTO getBreakResult() {
        return breakResult;
    }

    public void setBreakResult(RepairMessageDTO breakResult) {
        this.breakResult = breakResult;
    }

    public void setItemType(Item.ItemType itemType) {
        this.itemType = itemType;
    }

    public void setLastsWeeks(int lastsWeeks) {
        this.lastsWeeks = lastsWeeks;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setAgeWeeks(int ageWeeks) {
        this.ageWeeks = ageWeeks;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Item.ItemType getItemType() {
        return itemType;
    }

    /**
     * Unboxes the Integer field, so this throws NullPointerException until setLastsWeeks has been
     * called; getAgeWeeks and getCount behave the same way.
     */
    public int getLastsWeeks() {
        return lastsWeeks;
    }

    public Float getPrice() {
        return price;
    }

    public Float getBasePrice() {
        return basePrice;
    }

    public Float getValue() {
        return value;
    }

    public int getAgeWeeks() {
        return ageWeeks;
    }

    public int getCount() {
        return count;
    }

    public Float getAmount() {
        return amount;
    }

    /**
     * Reflective reconstruction in a fixed order: instantiate, restore state through setFromDTO,
     * then build actions through setActions, which may depend on the restored state.
     */
    public Item createItem() {
        try {
            // A null clazz makes Class.forName throw NullPointerException, which is not caught by
            // the handlers below.
            Class<?> itemClass = Class.forName(clazz);
            Item item = (Item) itemClass.newInstance();
            item.setFromDTO(this);
            item.setActions();
            return item;
        } catch (ClassNotFoundException e) {
           // The checked reflection failures are each rethrown unchecked with the original as the
           // cause, so callers need no throws clause.
           throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getClazz() {
        return clazz;
    }

    public ArrayList<GameValue> getValueEffectsRelative() {
        return valueEffectsRelative;
    }

    public void setValueEffectsRelative(ArrayList<GameValue> valueEffectsRelative) {
        this.valueEffectsRelative = valueEffectsRelative;
    }

    public Float getBreakChance() {
        return breakChance;
    }

    public String getInfoLabel() {
        return infoLabel;
    }


    public Float getValueDecreaseWeek() {
        return valueDecreaseWeek;
    }

    public RangeFloat getWeeklyBreakAmountRange() {
        return weeklyBreakAmountRange;
    }

    public void setBreakChance(Float breakChance) {
        this.breakChance = breakChance;
    }

    public void setInfoLabel(String infoLabel) {
        this.infoLabel = infoLabel;
    }

    public void setValueDecreaseWeek(Float valueDecreaseWeek) {
        this.valueDecreaseWeek = valueDecreaseWeek;
    }

    public void setWeeklyBreakAmountRange(RangeFloat weeklyBreakAmountRange) {
        this.weeklyBreakAmountRange = weeklyBreakAmountRange;
    }


    public void setImageDTO(ImageElementDTO imageDTO) {
        this.imageDTO = imageDTO;
    }

    public ImageElementDTO getImageDTO() {
        return imageDTO;
    }

    public RangeFloat getOpponentBreakRange() {
        return opponentBreakRange;
    }

    public void setOpponentBreakRange(RangeFloat opponentBreakRange) {
        this.opponentBreakRange = opponentBreakRange;
    }
}
