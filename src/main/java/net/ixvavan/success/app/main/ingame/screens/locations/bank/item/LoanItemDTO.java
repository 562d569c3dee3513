/*
 * Carries a loan's interest rate next to the base item fields, so LoanItem can save it and restore
 * it.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank.item;

import net.ixvavan.success.app.main.ingame.item.ItemDTO;

public class LoanItemDTO extends ItemDTO {
    /**
     * The interest stays 0 until setInterest is called.
     */
    private float interest;
    
    public LoanItemDTO() {
        super();
    }
    
    public LoanItemDTO(ItemDTO wrappedDTO) {
        super(wrappedDTO);
    }
    
    public float getInterest() {
        return interest;
    }
    
    public void setInterest(float interest) {
        this.interest = interest;
    }
}
