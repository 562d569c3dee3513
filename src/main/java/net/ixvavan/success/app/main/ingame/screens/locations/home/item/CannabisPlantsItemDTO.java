/*
 * Save record for cannabis plants, carrying maxYield and the unwatered-week counter on top of the
 * base item fields.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.item;

import net.ixvavan.success.app.main.ingame.item.ItemDTO;

public class CannabisPlantsItemDTO extends ItemDTO {

    private float maxYield;

    private int notWateredInWeeks;

    public CannabisPlantsItemDTO() {
        super();
    }

    /**
     * createDTO uses this to extend the base record handed to ItemDTO before it sets the two plant
     * fields.
     */
    public CannabisPlantsItemDTO(ItemDTO wrappedDTO) {
        super(wrappedDTO);
    }

    public float getMaxYield() {
        return maxYield;
    }

    public void setMaxYield(float maxYield) {
        this.maxYield = maxYield;
    }

    public int getNotWateredInWeeks() {
        return notWateredInWeeks;
    }

    public void setNotWateredInWeeks(int notWateredInWeeks) {
        this.notWateredInWeeks = notWateredInWeeks;
    }
}
