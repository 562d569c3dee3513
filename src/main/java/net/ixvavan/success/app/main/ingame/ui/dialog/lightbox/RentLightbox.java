/*
 * Shows the rent payment dialog as a lazily created singleton that is refilled for each
 * RentMessage. The payment is the rent item's price capped at the player's cash, and this one
 * value feeds the label, the button choice and the sell step. A pay button or an OK button is
 * added and registered as a dialog option. If the message asks for selling, the unpaid rent is
 * raised by queueing a bank withdrawal and then random sellable items as action messages on the
 * player.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.BankAccountItem;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.PayRentAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.ActionDialogTextButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RentMessage;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.RandomUtil;

public class RentLightbox extends BaseActionLightbox{

	private static RentLightbox instance;

	private RentLightbox(){
		dialogOptions = new DialogOptionWrapper(DialogType.RENT);
	}

	public static synchronized RentLightbox getInstance(){
		if(instance == null){
			instance = new RentLightbox();
		}
		return instance;
	}

	/**
	 * The instance is reused, so clearLightbox runs before this message's image, label and buttons
	 * are added. The inherited item field set here is read again by the sell step for the price.
	 */
	public void setMessage(final RentMessage message, ActionResultListener resultListener){
		clearLightbox();
		item = message.getRentItem();				
		setupBox(item.getImage(), Colors.ITEM_BG);
		Player player = PlayerManager.getPlayer();
		Float payAmount = getPayAmount(item, player);
		addLabel(message.getText(payAmount, player.hasItemToSell()));
		addButtons(message, payAmount, resultListener);
		if(message.sellItems(payAmount)){
			addSellItemMessages(player, payAmount, message, resultListener);
		}
	}

	private void addButtons(final RentMessage message, Float payAmount, ActionResultListener resultListener){
		// A pay button appears when isCompletePay accepts the amount or the message is behind, and
		// the amount is not exactly zero. A cash-capped amount of 0 always gives the OK button,
		// even when the message is behind.
		if((message.isCompletePay(payAmount) || message.isBehind()) && !payAmount.equals(0f)){
			final GameAction action = new PayRentAction(message, payAmount, resultListener); 
			addPayButton(action);
			addActionDialogOption(action);
		} else {
			final Button okButton = getOKButton();
			UIUtil.centerActor(okButton, contentBackground, true, false);
			contentGroup.addActor(okButton);
			dialogOptions.addOption(new DialogOption() {
				@Override
				public Type getType() {
					return DialogOption.Type.OK;
				}
				@Override
				public void perform() {
					buttonClicked(okButton);
				}
			});
		}
	}

	private void addSellItemMessages(Player player, Float payAmount, RentMessage message, ActionResultListener resultListener) {
		// Example: rent of 300 with 100 cash leaves 200. A bank balance of 50 is withdrawn in
		// full, leaving 150. Random items are then queued, each lowering the rest by its value,
		// until the rest is zero or less or no items remain.
		Float rentLeft = item.getPrice() - payAmount;
		int soldItemsCount = 0;
		if(player.hasItem(Item.ItemType.BANK_ACCOUNT)){
			BankAccountItem account = (BankAccountItem)player.getItem(Item.ItemType.BANK_ACCOUNT);
			float balance = account.getValue();
			if(balance > 0){
				float withdraw = Math.min(balance, rentLeft);
				rentLeft -= withdraw;
				ActionMessage actionMessage = new ActionMessage(new PayRentAction(message, account, withdraw, resultListener), false);
				// Messages are queued at indices 0, 1, 2 and so on, in the order they are created.
				player.addDialogMessage(actionMessage, soldItemsCount);
				soldItemsCount++;
			}
		}
		// A copy, so removing random picks leaves the player's list untouched and no item is
		// queued twice.
		List<Item> items = new ArrayList<Item>();
		items.addAll(player.getSellableItems());
		while(rentLeft > 0 && items.size() > 0){
			Item randomItem = RandomUtil.instance.removeRandom(items);
			Float itemValue = randomItem.getValue();
			ActionMessage actionMessage = new ActionMessage(new PayRentAction(message, randomItem, resultListener), false);
			player.addDialogMessage(actionMessage, soldItemsCount);
			soldItemsCount++;
			rentLeft -= itemValue;
		}
	}

	private Float getPayAmount(Item rentItem, Player player){
		// The price capped at cash: a price of 300 with 120 cash gives 120.
		return Math.min(rentItem.getPrice(), player.getCash());
	}

	private void addPayButton(GameAction action){
		actionButton = ActionDialogTextButton.getButton(action); 
		// The action runs only when allow accepts the clicked actor.
		actionButton.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(allow(event.getListenerActor())){
					actionClicked(event.getListenerActor());
				}
			}
		});
		UIUtil.centerActor(actionButton, contentBackground, true, false);
		contentGroup.addActor(actionButton);
	}

	@Override
	public boolean isDismissable() {
		return false;
	}

	@Override
	public DialogType getDialogType() {
		return DialogType.RENT;
	}

}
