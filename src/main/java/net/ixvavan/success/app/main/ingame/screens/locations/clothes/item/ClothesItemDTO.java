/*
 * Carries a clothes item's saved state, the base ItemDTO data plus the dress code, which
 * ClothesItem sets after wrapping and reads back on restore.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.clothes.item;

import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.job.DressCode;

public class ClothesItemDTO extends ItemDTO {

    private DressCode dressCode;

    public ClothesItemDTO() {
    }

    /**
     * dressCode stays null until setDressCode is called.
     */
    public ClothesItemDTO(ItemDTO wrappedDTO) {
        super(wrappedDTO);
    }

    public DressCode getDressCode() {
        return dressCode;
    }

    public void setDressCode(DressCode dressCode) {
        this.dressCode = dressCode;
    }
}
