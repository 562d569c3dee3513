/*
 * Tracks a bank loan as a negative item value, so a 500 loan is stored as -500 and the labels
 * negate it back. Each end of turn multiplies the value by one plus the interest, which grows the
 * debt. Each new turn asks for a weekly payment unless an own payment was flagged, then clears the
 * flag. The interest is saved in and restored from LoanItemDTO.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.bank.item;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.LoanMessage;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class LoanItem extends BaseItem {
	
	public static final float INTEREST = 0.05f;
	public static final float LOAN_WEEKLY_PAYMENT = 100.0f;
	
	private float interest;
	private boolean isRepaidThisWeek;
	
	/**
	 * Interest stays 0 and the flag stays false until they are set, e.g. by setFromDTO.
	 */
	public LoanItem() {
		
	}
	
	public LoanItem(float amount, float interest) {
		super(Item.ItemType.BANK_LOAN, 0f, -amount, Item.LASTS_FOREVER, "data/images/ingame/location/bank/bank_items.atlas", "Dollars");
		
		this.interest = interest;
		isRepaidThisWeek = false;
		valueDecreaseWeek = null;
	}
	
	@Override
	public BaseItemMessage updateAtEndTurn(Player player) {
		// With interest 0.05, a value of -500 becomes -525.
		value *= 1 + interest;
		return super.updateAtEndTurn(player);
	}

	@Override
	public BaseItemMessage updateAtNewTurn(Player player) {
		if (!isRepaidThisWeek) {
			// The demand is at most 100 and never more than the debt, e.g. a debt of 60 asks for
			// 60.
			float payAmount = Math.min(LOAN_WEEKLY_PAYMENT, -getValue());
			player.addDialogMessage(new LoanMessage(this, payAmount));
		}
		
		// The flag is cleared after the check, so each week needs its own payment.
		setRepaidThisWeek(false);
		return new BaseItemMessage(this, Message.MessageType.OK);
	}
	
	public float repay(float amount) {
		// For example, value -525 repaid by 100 gives loanLeft 425 and value -425. Overpaying
		// gives a negative loanLeft and a positive value.
		float loanLeft = -getValue() - amount;
		setValue(-loanLeft);
		return loanLeft;
	}
	
	@Override
	public Float getValue() {
		return value;
	}
	
	@Override
	public String getInfoLabel() {
		return I18N.getWithParams("phrase.bank.take.loan.info", LOAN_WEEKLY_PAYMENT, interest);
	}
	
	public void setRepaidThisWeek(boolean isRepaidThisWeek) {
		this.isRepaidThisWeek = isRepaidThisWeek;
	}
	
	@Override
	public String getLabel() {
		return I18N.getWithParams("item.bank.loan.long", Math.round(-value));
	}
	
	@Override
	public ItemDTO createDTO() {
		ItemDTO itemDTO = super.createDTO();
		LoanItemDTO loanItemDTO = new LoanItemDTO(itemDTO);
		loanItemDTO.setInterest(interest);
		return loanItemDTO;
	}

	@Override
	public void setFromDTO(ItemDTO dto) {
		super.setFromDTO(dto);
		
		if (! (dto instanceof LoanItemDTO)) {
			// The base fields have already been applied when this throws.
			throw new IllegalArgumentException("Expected LoanItemDTO");
		}
		
		LoanItemDTO loanItemDTO = (LoanItemDTO) dto;
		
		this.interest = loanItemDTO.getInterest();
	}

	@Override
	public boolean equalForPersist(Object o) {
		if (!super.equalForPersist(o)) return false;
		if (getClass() != o.getClass()) return false;

		LoanItem loanItem = (LoanItem) o;

		return (loanItem.interest == interest);
	}
}
