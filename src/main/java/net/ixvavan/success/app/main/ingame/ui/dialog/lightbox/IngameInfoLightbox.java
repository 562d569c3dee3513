/*
 * Shows a text message, with an optional image, and a single OK button through one shared
 * instance. setMessage rebuilds the content and registers an OK dialog option that clicks the same
 * button. An optional ButtonCallback runs first on each click and can keep the box open by
 * reporting the click as handled. Shadow clicks never close this box.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;

public class IngameInfoLightbox extends BaseStandardIngameLightbox {

	private static IngameInfoLightbox instance;
	private ButtonCallback okButtonCallback;

	private IngameInfoLightbox() {
		dialogOptions = new DialogOptionWrapper(DialogType.INFO);
	}

	public static synchronized IngameInfoLightbox getInstance() {
		if (instance == null)
			instance = new IngameInfoLightbox();
		return instance;
	}
	
	public void setMessage(InfoMessage message) {
		// Passes a null callback, which clears any callback set earlier.
		setMessage(message, null);
	}
	
	public void setMessage(InfoMessage message, ButtonCallback okButtonCallback) {
		this.okButtonCallback = okButtonCallback;
		
		clearLightbox();
		if(message.getImage() != null)
			setupBox(message.getImage(), Colors.ITEM_BG);
		else
			setupBox();
		addLabel(message.getText());
		final Button okButton = getOKButton();
		// The button is centered horizontally on the window background only.
		UIUtil.centerActor(okButton, contentBackground, true, false);
		contentGroup.addActor(okButton);
		dialogOptions.addOption(new DialogOption() {
			@Override
			public Type getType() {
				return Type.OK;
			}

			@Override
			public void perform() {
				buttonClicked(okButton);
			}
		});
	}
	
	/**
	 * When the callback returns true it has handled the click, and the default close rule is
	 * skipped.
	 */
	@Override
	protected void buttonClicked(Actor actor) {
		boolean handled = false;
		if(this.okButtonCallback != null)
			handled = this.okButtonCallback.onClick();
		if(!handled)
			super.buttonClicked(actor);
	}
	
	@Override
	public boolean isDismissable() {
		return false;
	}
	
	@Override
	public DialogType getDialogType() {
		return DialogType.INFO;
	}
	
	public void setOkButtonCallback(ButtonCallback okButtonCallback) {
		this.okButtonCallback = okButtonCallback;
	}

}
