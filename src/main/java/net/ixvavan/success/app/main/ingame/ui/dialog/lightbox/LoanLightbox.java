/*
 * Shows the loan payment dialog as a lazily created singleton that is refilled for each
 * LoanMessage. setMessage caps the payment at the player's cash, then builds the label and either
 * a pay or an OK button, and registers the matching dialog option. When the message asks for items
 * to be sold, the unpaid rest is covered by queueing extra action messages on the player: first a
 * bank withdrawal, then randomly picked sellable items until the rest is covered or the items run
 * out.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.action.PayLoanAction;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.BankAccountItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.ActionDialogTextButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.LoanMessage;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.RandomUtil;

public class LoanLightbox extends BaseActionLightbox{

	/**
	 * Created on the first getInstance call and reused for every later loan message.
	 */
	private static LoanLightbox instance;

	private LoanLightbox(){
		dialogOptions = new DialogOptionWrapper(DialogType.LOAN);
	}

	public static synchronized LoanLightbox getInstance(){
		if(instance == null){
			instance = new LoanLightbox();
		}
		return instance;
	}


	/**
	 * Order matters because one instance serves every message: clearLightbox runs before this
	 * message's image, label and buttons are added. The pay amount is computed once and shared by
	 * the label text, the button choice and the sell step.
	 */
	public void setMessage(final LoanMessage message, ActionResultListener resultListener){
		clearLightbox();
		item = message.getLoanItem();				
		setupBox(item.getImage(), Colors.ITEM_BG);
		Player player = PlayerManager.getPlayer();
		float payAmount = getPayAmount(message, player);
		addLabel(message.getText(payAmount, player.hasItemToSell()));
		addButtons(message, payAmount, resultListener);
		if(message.sellItems(payAmount)){
			addSellItemMessages(player, payAmount, message, resultListener);
		}
	}

	/**
	 * An exact zero pay amount gives an OK button. Any other amount gives a pay button backed by a
	 * PayLoanAction for that amount. Either way the button is also registered as a dialog option
	 * of the matching type.
	 */
	private void addButtons(final LoanMessage message, Float payAmount, ActionResultListener resultListener){
		if(payAmount.equals(0f)){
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
		} else {
			final GameAction action = new PayLoanAction(message, payAmount, null, resultListener, false); 
			addPayButton(action);
			addActionDialogOption(action);
		}
	}

	private void addSellItemMessages(Player player, Float payAmount, LoanMessage message, ActionResultListener resultListener) {
		// Example: 500 due with 200 cash leaves 300 to raise. A bank balance of 120 is withdrawn
		// first (the min of 120 and 300), leaving 180. A random item worth 250 is then queued, the
		// rest drops to -70, and the loop ends.
		float shouldPayLeft = message.getShouldPayAmount() - payAmount;
		int soldItemsCount = 0;
		if(player.hasItem(Item.ItemType.BANK_ACCOUNT)){
			BankAccountItem account = (BankAccountItem)player.getItem(Item.ItemType.BANK_ACCOUNT);
			float balance = account.getValue();
			if(balance > 0){
				float withdraw = Math.min(balance, shouldPayLeft);
				shouldPayLeft -= withdraw;
				ActionMessage actionMessage = new ActionMessage(new PayLoanAction(message, account, withdraw, resultListener), false);
				// Each queued message gets the next index, 0, 1, 2 and so on, in the order it was
				// created.
				player.addDialogMessage(actionMessage, soldItemsCount);
				soldItemsCount++;
			}
		}
		// Random picks are removed from this copy, so the player's own list stays as it was and no
		// item is queued twice.
		List<Item> items = new ArrayList<Item>();
		items.addAll(player.getSellableItems());
		while(shouldPayLeft > 0 && items.size() > 0){
			Item randomItem = RandomUtil.instance.removeRandom(items);
			Float itemValue = randomItem.getValue();
			ActionMessage actionMessage = new ActionMessage(new PayLoanAction(message, randomItem, null, resultListener), false);
			player.addDialogMessage(actionMessage, soldItemsCount);
			soldItemsCount++;
			shouldPayLeft -= itemValue;
		}
	}

	private float getPayAmount(LoanMessage message, Player player){
		// Capped at the cash on hand: 500 due with 200 cash gives 200.
		return Math.min(message.getShouldPayAmount(), player.getCash());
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
		return DialogType.LOAN;
	}

}
