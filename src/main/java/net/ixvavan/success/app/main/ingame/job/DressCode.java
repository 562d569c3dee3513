/*
 * Lists job dress codes from NONE up to BUSINESS and checks whether worn clothes meet one. NONE
 * accepts anything, even no clothes; any other code rejects null clothes.
 */
package net.ixvavan.success.app.main.ingame.job;

import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItem;

public enum DressCode {
	NONE,
	CASUAL,
	BUSINESS_CASUAL,
	BUSINESS;

	public boolean isOKFor(ClothesItem clothes) {
		boolean ok = true;
		if (!this.equals(DressCode.NONE)) {
			if (clothes == null) {
				ok = false;
			} else {
				DressCode clothesDressCode = clothes.getDressCode();
				// Clothes pass when their code equals this one or is more formal. CASUAL accepts
				// BUSINESS_CASUAL and BUSINESS, while BUSINESS accepts only itself.
				if (!this.equals(clothesDressCode)
						&& !(this.equals(DressCode.BUSINESS_CASUAL) && DressCode.BUSINESS.equals(clothesDressCode))
						&& !(this.equals(DressCode.CASUAL) && (DressCode.BUSINESS.equals(clothesDressCode) || DressCode.BUSINESS_CASUAL.equals(clothesDressCode))))
					ok = false;
			}
		}
		return ok;
	}
}
