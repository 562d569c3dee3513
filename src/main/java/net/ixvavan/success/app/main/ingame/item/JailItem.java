/*
 * Models a jail stay that is built with a week count and the jail image atlas. At every turn end
 * it zeroes the player's hunger. When the base update reports the item expired, it also writes the
 * stored inWeekTime into the player's TIME value. Each new turn it posts a jail info message,
 * sorted last, instead of doing the base new-turn handling. inWeekTime is carried to and from
 * JailItemDTO for saving and loading.
 */
package net.ixvavan.success.app.main.ingame.item;

import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class JailItem extends BaseItem {
	/**
	 * Holds the value the player's TIME gets on expiry; it is null until setInWeekTime or
	 * setFromDTO assigns it.
	 */
	private Float inWeekTime;

	public JailItem() {
	}

	public JailItem(int jailTimeWeeks) {
		super(Item.ItemType.JAIL, 0f, jailTimeWeeks, "data/images/ingame/common/ingame_common.atlas", "Jail");
	}

	public void setInWeekTime(Float inWeekTime) {
		this.inWeekTime = inWeekTime;
	}

	@Override
	public BaseItemMessage updateAtEndTurn(Player player) {
		BaseItemMessage updateResult = super.updateAtEndTurn(player);

		// TIME is overwritten only when the base update reports expiry; otherwise it keeps
		// whatever the base update left.
		if (updateResult.isMessageType(Message.MessageType.ITEM_EXPIRED))
			player.getGameValue(GameValue.ValueType.TIME).set(inWeekTime);

		// Hunger is reset on every turn end while the item is held, whether or not it expired this
		// turn.
		player.getGameValue(GameValue.ValueType.HUNGER).set(0f);

		return updateResult;
	}

	@Override
	public BaseItemMessage updateAtNewTurn(Player player) {
		// super.updateAtNewTurn is not called, so the returned result is always OK.
		Message jailMessage = new InfoMessage(I18N.get("messages.in.jail"), image, Message.MessageType.JAIL);
		jailMessage.setSorting(Message.SortingType.LAST);
		player.addDialogMessage(jailMessage);

		return new BaseItemMessage(this, Message.MessageType.OK);
	}

	@Override
	public ItemDTO createDTO() {
		ItemDTO itemDTO = super.createDTO();
		JailItemDTO jailItemDTO = new JailItemDTO(itemDTO);
		jailItemDTO.setInWeekTime(inWeekTime);

		return jailItemDTO;
	}

	@Override
	public void setFromDTO(ItemDTO dto) {
		super.setFromDTO(dto);

		// The base fields are set by super.setFromDTO before this check, so a DTO of the wrong
		// type has already changed them when the exception is thrown.
		if (!(dto instanceof JailItemDTO)) {
			throw new IllegalArgumentException("Expected JailItemDTO");
		}

		JailItemDTO jailItemDTO = (JailItemDTO)dto;
		inWeekTime = jailItemDTO.getInWeekTime();
	}

	public boolean equalForPersist(Object o) {
		boolean result = false;

		// Besides the base persisted fields, both objects must have the same runtime class and
		// equal inWeekTime values.
		if (super.equalForPersist(o) && getClass() == o.getClass()) {
			JailItem jailItem = (JailItem)o;
			if (jailItem.inWeekTime.equals(inWeekTime))
				result = true;
		}

		return result;
	}
}
