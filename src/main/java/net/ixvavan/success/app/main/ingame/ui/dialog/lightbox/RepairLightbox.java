/*
 * Shows the repair dialog for one item as a lazily created singleton that is refilled for each
 * RepairMessage. A repair button appears only when the item needs repair and the player has the
 * repair cost in cash. A throw-away button is always added. Each button runs its action only when
 * allow accepts the click, and each is registered as an action dialog option.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.RepairAction;
import net.ixvavan.success.app.main.ingame.action.impl.ThrowAwayAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.ActionDialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.ActionDialogTextButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessage;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.I18N;

public class RepairLightbox extends BaseActionLightbox{

	private static RepairLightbox instance;

	private RepairLightbox(){
		dialogOptions = new DialogOptionWrapper(DialogType.REPAIR);
	}

	public static synchronized RepairLightbox getInstance(){
		if(instance == null){
			instance = new RepairLightbox();
		}
		return instance;
	}

	public void setMessage(final RepairMessage message, ActionResultListener resultListener){
		clearLightbox();
		item = message.getItem();
		setupBox(item.getImage(), Colors.ITEM_BG);
		addLabel(message.getText());
		Player player = PlayerManager.getPlayer();
		// An item that needs repair when the player lacks the cash gets no repair button, so the
		// throw-away button stands alone.
		if(message.isMessageType(Message.MessageType.ITEM_NEED_REPAIR) && player.hasCash(message.getRepairCost())){
			final RepairAction repairAction = new RepairAction(message, resultListener);
			actionButton = ActionDialogTextButton.getButton(repairAction);
			actionButton.addListener(new AllowOnConditionsClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if(allow(event.getListenerActor())){
						actionClicked(event.getListenerActor());
					}
				}
			});
			actionButton.setX(54);
			contentGroup.addActor(actionButton);
			addActionDialogOption(repairAction);
		}
		// The throw-away button is labelled OK when no repair is offered for an item that needs
		// one, or when the item is destroyed. Otherwise the label stays null and is passed to the
		// action as it is.
		String label = null;
		if((message.isMessageType(Message.MessageType.ITEM_NEED_REPAIR) && !player.hasCash(message.getRepairCost())) || message.isMessageType(Message.MessageType.ITEM_DESTROYED)){
			label = I18N.get("ui.ok.caps");
		}
		final ThrowAwayAction throwAwayAction = new ThrowAwayAction(message, resultListener, label);
		final DialogImageTextButton throwAwayButton = ActionDialogTextButton.getButton(throwAwayAction);
		throwAwayButton.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(allow(event.getListenerActor())){
					actionClicked(event.getListenerActor());
				}
			}
		});
		contentGroup.addActor(throwAwayButton);
		// actionButton is assigned only in the repair branch and may be null. When a repair button
		// sits in the content, the two buttons go side by side at x 54 and 134; otherwise the
		// throw-away button is centred alone.
		if(actionButton != null && actionButton.hasParent()){
			throwAwayButton.setX(134);
		} else {
			UIUtil.centerActor(throwAwayButton, contentBackground, true, false);
		}
		// Performing this option calls actionClicked with the throw-away button, as a tap on that
		// button does.
		dialogOptions.addOption(new ActionDialogOption() {	
			@Override
			public void perform() {
				actionClicked(throwAwayButton);
			}
			@Override
			public GameAction getAction() {
				return throwAwayAction;
			}
		});
	}

	@Override
	public boolean isDismissable() {
		return false;
	}

	@Override
	public DialogType getDialogType() {
		return DialogType.REPAIR;
	}
}
