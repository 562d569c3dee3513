/*
 * Shows a single game action for an item as a modal box with the item image, an info text, an
 * optional price tag, an action button and a cancel or OK button. setMessage rebuilds the whole
 * box from an ActionMessage: it clears the lightbox, sets up the background, adds the button
 * group, the labels and the buttons, and finally calls update. Whether the action is offered is
 * decided by allowAction, which only restricts BUY actions. Clicking the action button runs the
 * action, may close the box and reports the result to every registered dialog listener; the dialog
 * options handed out in onShow trigger the same clicks.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.HarvestAction;
import net.ixvavan.success.app.main.ingame.screens.locations.university.item.StudyItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.ActionDialogTextButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.StringUtil;

/**
 * One shared instance is obtained through getInstance, and each setMessage call replaces all of
 * its content.
 */
public class ActionLightbox extends BaseActionLightbox {
	private static final float BUTTON_MARGIN_RIGHT = 4f;

	private GameAction action;
	private ActionMessage message;
	private Group buttonGroup;
	/**
	 * Kept across setMessage calls; after buttonGroup.clear() an old button is detached, which is
	 * why hasParent checks for a parent and not just for null.
	 */
	private DialogImageTextButton cancelButton;

	private static ActionLightbox instance;

	private ActionLightbox() {
		dialogOptions = new DialogOptionWrapper(DialogType.ACTION);
		buttonGroup = new Group();
	}

	/**
	 * Created lazily on the first call; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized ActionLightbox getInstance() {
		if (instance == null)
			instance = new ActionLightbox();
		return instance;
	}
	
	/**
	 * Order matters: the fields are set before clearLightbox, and setupBox must create innerGroup
	 * and reset contentGroup before the button group and labels are added. update runs last so the
	 * study button's close flag matches the current item. clearLightbox also drops dialog
	 * listeners, so callers add theirs after this call.
	 */
	public void setMessage(ActionMessage message) {
		this.action = message.getAction();
		this.item = message.getAction().getItem();
		this.message = message;
		clearLightbox();

		Image image = item.getImage();
		if (image != null)
			setupBox(image, Colors.ITEM_BG);
		else
			setupBox();
		contentGroup.addActor(buttonGroup);
		boolean addedInfoLabel = addInfoLabel();
		boolean addedPriceLabel = false;
		if(action.showPriceLabel())
			addedPriceLabel = addPriceLabel();
		// With both labels present, the info text moves up to clear the price tag near the bottom;
		// for example, an item height of 200 and a label height of 60 give y = 200 - 60 - 30 =
		// 110.
		if(addedInfoLabel && addedPriceLabel && itemActor != null)
			infoLabel.setY(itemActor.getHeight() - infoLabel.getHeight() - 30);
		addButtons();
		
		update();
	}	
	
	/**
	 * The sign of the cost is dropped before rounding, so a cost of -12.6 shows as 13.
	 */
	private String getPriceString() {
		Float price = action.getActionCost();
		return Integer.toString(Math.round(Math.abs(price)));
	}

	/**
	 * Returns false and adds nothing when the cost is zero or the action is not allowed for the
	 * item.
	 */
	private boolean addPriceLabel() {
		boolean added = true;
		Float price = action.getActionCost();
		if (price != 0 && allowAction(item)) {
			AssetUtil assetUtil = AssetUtil.getInstance();
			Image priceTag = assetUtil.getImage("data/images/ingame/common/ingame_common.atlas", "price_tag");
			priceTag.setColor(Colors.UI_TRANSPARENCY_2);
			priceTag.setPosition(18, 10);
			innerGroup.addActor(priceTag);

			Label priceLabel = new Label("$" + getPriceString(), SkinUtil.getInstance().SKIN, "okpMIC_32-md_32");
			priceLabel.setColor(Colors.FONT_COLOR_1);
			priceLabel.setWrap(false);
			priceLabel.setAlignment(Align.center);
			// The label sits 63 units right of the tag and is 121 wide and centered; it is
			// vertically centered on a point 50 above the tag's bottom.
			priceLabel.setPosition(priceTag.getX() + 63, priceTag.getY() + 50 - priceLabel.getHeight() / 2);
			priceLabel.setWidth(121);
			innerGroup.addActor(priceLabel);
		} else 
			added = false;
		return added;
	}

	private boolean addInfoLabel() {
		boolean added = false;
		String infoText = getInfoText();
		if (!StringUtil.isEmpty(infoText)) {
			addLabel(infoText);
			added = true;
		}
		return added;
	}

	/**
	 * Adds the action button only when the action is allowed, and a cancel button except for rent
	 * and loan payments. It then sizes the group to its buttons and centers it horizontally in its
	 * parent.
	 */
	private void addButtons() {
		buttonGroup.clear();
		boolean closeDialogOnClick = true;
		// A successful enrollment click leaves the box open; actionClicked still closes it when
		// enrolling fails.
		if (isActionType(ActionType.ENROLL)) {
			closeDialogOnClick = false;
		}
		actionButton = ActionDialogTextButton.getButton(action, closeDialogOnClick);
		actionButton.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(allow(event.getListenerActor()))
					actionClicked(event.getListenerActor());
			}
		});
		// A blocked purchase gets no action button and no action dialog option, so only the cancel
		// button remains.
		if (allowAction(item)) {
			buttonGroup.addActor(actionButton);
			addActionDialogOption(action);
		}

		if (!isActionType(ActionType.PAY_RENT) && !isActionType(ActionType.REPAY_LOAN)) {
			addCancelButton();	
		}
		// The layout counts as a single button unless both buttons are attached; with two, the
		// cancel button goes right of the action button with a 4 unit gap.
		boolean singleButton = hasParent(actionButton) && hasParent(cancelButton) ? false : true;
		
		if(singleButton) {
			if(hasParent(actionButton))
				buttonGroup.setWidth(actionButton.getRight());
			if(hasParent(cancelButton))
				buttonGroup.setWidth(cancelButton.getRight());
		}
		else {
			cancelButton.setX(actionButton.getRight() + BUTTON_MARGIN_RIGHT);
			buttonGroup.setWidth(cancelButton.getRight());
		}
		UIUtil.centerActorOnParent(buttonGroup, true, false);
	}
	
	private boolean hasParent(Actor actor) {
		return actor != null && actor.hasParent();
	}
	
	/**
	 * The button uses the action's cancel text when the action is allowed, otherwise OK, since it
	 * is then the only button. Its CANCEL dialog option performs the same click.
	 */
	private void addCancelButton() {
		cancelButton = DialogImageTextButton.getButton(allowAction(item) ? action.getCancelLabel() : I18N.get("ui.ok.caps"));
		cancelButton.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(allow(event.getListenerActor()))
					buttonClicked(event.getListenerActor());
			}
		});
		buttonGroup.addActor(cancelButton);
		dialogOptions.addOption(new DialogOption() {
			@Override
			public Type getType() {
				return Type.CANCEL;
			}

			@Override
			public void perform() {
				buttonClicked(cancelButton);
			}
		});
	}

	private boolean isActionType(ActionType actionType) {
		return action != null && action.isType(actionType);
	}

	private boolean isStudy() {
		return isActionType(ActionType.ENROLL) || isActionType(ActionType.STUDY);
	}

	/**
	 * Both checks pass automatically for any action type other than BUY.
	 */
	private boolean allowAction(Item item) {
		return allowActionMaxItems(item) && allowActionDependentItems(item.getType());
	}

	private boolean allowActionDependentItems(ItemType itemType) {
		Player player = PlayerManager.getPlayer();
		return player.getMissingDependentItems(itemType).size() == 0
				|| !isActionType(ActionType.BUY);
	}

	private boolean allowActionMaxItems(Item item) {
		return PlayerManager.getPlayer().allowAdd(item) || !isActionType(ActionType.BUY);
	}

	/**
	 * The branches are checked in order, so a harvest always shows harvest info and a full
	 * inventory is reported before a missing dependency.
	 */
	private String getInfoText() {
		String infoText; 
		if (isActionType(ActionType.ENROLL)) {
			infoText = item.getShortLabel();
		} else if ((isActionType(ActionType.PAY_RENT) || isActionType(ActionType.REPAY_LOAN))
				&& item != null && item.isType(ItemType.BANK_ACCOUNT)) {
			infoText = ""; // No info text for payments from the bank account
		} else {
			ItemType itemType = item.getType();
			Player player = PlayerManager.getPlayer();
			ActionType actionType = action.getActionType();
			
			if(actionType.equals(ActionType.HARVEST)) {
				infoText = ((HarvestAction) action).getHarvestInfo();
			} else if (!allowActionMaxItems(item)) {
				if (itemType.getMaxCount() > 1)
					infoText = I18N.get("phrase.has.max.items");
				else
					infoText = I18N.get("phrase.has.item");
			} else if (!allowActionDependentItems(itemType)) {
				// Only the first missing dependency is named; if it is a TV and the player owns an
				// old TV, a special short name is used instead.
				ItemType missingItem = player.getMissingDependentItems(itemType).get(0);
				if (missingItem == Item.ItemType.TV && player.hasItem(Item.ItemType.OLD_TV))
					infoText = I18N.getInsertSubject("phrase.missing.dependency", I18N.get("item.tv.short.special"));
				else
					infoText = I18N.getInsertSubject("phrase.missing.dependency", missingItem.getShortName());
			} else if (actionType.equals(ActionType.BUY) && item.isClothes() && !player.isNaked())
				infoText = I18N.get("phrase.replace.clothes");
			else {
				infoText = item.getInfoLabel();
				// Study actions show the short label on the line above the info text.
				if(isStudy())
					infoText = item.getShortLabel() + "\n" + infoText;
			}
		}
		return infoText;
	}
	
	@Override
	public void update() {
		if(infoLabel != null)
			infoLabel.setText(getInfoText());
		
		// For STUDY the button closes the box only when getStudyLeft() is 1, so earlier study
		// steps keep it open.
		if(isActionType(ActionType.STUDY)) {
			boolean closeDialogOnClick = ((StudyItem) item).getStudyLeft() == 1 ? true : false;
			actionButton.setCloseDialogOnClick(closeDialogOnClick);
		}
	}
	
	/**
	 * Returns true only before the first setMessage, because message is never reset afterwards;
	 * once it is set, shadow clicks do not close the box.
	 */
	@Override
	public boolean isDismissable() {
		return message == null;
	}
	
	@Override
	public DialogType getDialogType() {
		return DialogType.ACTION;
	}
	
	/**
	 * Unlike the base version, this does not go through buttonClicked. It closes the box when the
	 * button's flag is set or when enrolling returned a result that is not OK, then notifies the
	 * listeners.
	 */
	@Override
	protected void actionClicked(Actor actor) {
		ActionDialogTextButton actionDialogButton = (ActionDialogTextButton) actor;
		GameAction action = actionDialogButton.getAction();
		ActionResult result = action.doAction();
		if(actionDialogButton.closeDialogOnClick() || !result.isOK() && action.getActionType() == ActionType.ENROLL)
			close();
		// The listeners are copied first so a listener can add or remove listeners during
		// notification without disturbing the loop.
		List<DialogListener> dialogListeners = new ArrayList<>(this.dialogListeners);
		for (DialogListener listener : dialogListeners) {
			listener.actionClicked(this, result);
		}
	}
}
