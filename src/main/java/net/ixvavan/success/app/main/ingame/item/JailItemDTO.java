/*
 * Adds JailItem's inWeekTime to the base item DTO fields, so that JailItem.createDTO and
 * setFromDTO can carry it.
 */
package net.ixvavan.success.app.main.ingame.item;

public class JailItemDTO extends ItemDTO {
	private Float inWeekTime;

	public JailItemDTO() {
	}

	public JailItemDTO(ItemDTO wrappedDTO) {
		super(wrappedDTO);
	}

	public Float getInWeekTime() {
		return inWeekTime;
	}

	public void setInWeekTime(Float inWeekTime) {
		this.inWeekTime = inWeekTime;
	}
}
