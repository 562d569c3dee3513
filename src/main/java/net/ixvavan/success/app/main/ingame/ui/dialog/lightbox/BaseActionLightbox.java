/*
 * Base for lightboxes that run a GameAction on an item. actionClicked runs the action behind the
 * clicked button, applies the button's close rule through buttonClicked and reports the result to
 * the dialog listeners. addActionDialogOption exposes the same click as a dialog option.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.ui.dialog.ActionDialog;
import net.ixvavan.success.app.main.ingame.ui.dialog.ActionDialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.ActionDialogTextButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;

public abstract class BaseActionLightbox extends BaseStandardIngameLightbox implements ActionDialog {
	protected DialogImageTextButton actionButton;
	protected Item item;
	
	/**
	 * Expects an ActionDialogTextButton. Because the action runs and the box may close before
	 * listeners hear the result, dialogClosed notifications come before actionClicked ones.
	 */
	protected void actionClicked(Actor actor) {
		ActionDialogTextButton actionDialogButton = (ActionDialogTextButton) actor;
		GameAction action = actionDialogButton.getAction();
		ActionResult result = action.doAction();
		buttonClicked(actor);
		List<DialogListener> dialogListeners = new ArrayList<>(this.dialogListeners);
		for (DialogListener listener : dialogListeners) {
			listener.actionClicked(this, result);
		}}

	@Override
	public Item getItem() {
		return item;
	}
	
	@Override
	public void update() {
	}
	
	/**
	 * perform reads the actionButton field when it is invoked, not when the option is created.
	 */
	protected void addActionDialogOption(final GameAction action) {
		dialogOptions.addOption(new ActionDialogOption() {
			@Override
			public void perform() {
				actionClicked(actionButton);
			}
			
			@Override
			public GameAction getAction() {
				return action;
			}
		});
	}

}
