/*
 * Base for in-game lightboxes, holding a content group centered on the point (400, 225), the
 * dialog options and a list of dialog listeners. Subclasses call clearLightbox and then setupBox
 * to rebuild the content. close removes the box from its parent and notifies listeners, and onShow
 * passes the current dialog options to them. Shadow clicks close the box only when the subclass
 * reports it dismissable and neither demo mode nor a computer player is in control, unless the
 * game has ended.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.InGameDialog;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.dialog.lightbox.BaseLightbox;
import net.ixvavan.success.app.main.util.I18N;

public abstract class BaseInGameLightbox extends BaseLightbox implements InGameDialog {
	protected Group contentGroup;
	protected Group innerGroup;
	protected Group labelGroup;
	protected Actor itemActor;
	protected Label infoLabel;
	protected Actor contentBackground;
	protected DialogOptionWrapper dialogOptions;
	protected List<DialogListener> dialogListeners;

	protected BaseInGameLightbox() {
		contentGroup = new Group();
		// Children are drawn without applying this group's transform.
		contentGroup.setTransform(false);
		dialogListeners = new ArrayList<>();
	}
	
	/**
	 * The background actor also serves as the item actor. The group is placed so its center is
	 * (400, 225); for example, a 600 by 300 background lands at (100, 75).
	 */
	protected void setupBox(Actor contentBackground) {
		contentGroup.clear();
		this.itemActor = contentBackground;
		this.contentBackground = contentBackground;
		contentGroup.setPosition(400f - contentBackground.getWidth() / 2f,
				225f - contentBackground.getHeight() / 2f);
		contentGroup.addActor(contentBackground);
		contentGroup.setSize(contentBackground.getWidth(), contentBackground.getHeight());
	}

	protected void buttonClicked(Actor actor) {
		DialogButton button = (DialogButton) actor;
		if (button.closeDialogOnClick())
			close();
	}

	/**
	 * Listeners are notified after removal, over a copy, so they may change the listener list.
	 */
	public void close() {
		remove();
		List<DialogListener> dialogListeners = new ArrayList<>(this.dialogListeners);
		for (DialogListener listener : dialogListeners) {
			listener.dialogClosed(this);
		}
	}
	
	/**
	 * Leaves only the shadow and the content group as children and drops all options and dialog
	 * listeners, so both must be re-added for the new content.
	 */
	protected void clearLightbox() {
		clear();
		addActor(shadow);
		addActor(contentGroup);
		this.dialogOptions.clearOptions();
		this.clearListeners();
	}

	protected Button getOKButton() {
		Button okButton = DialogImageTextButton.getButton(I18N.get("ui.ok.caps"));
		okButton.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(allow(event.getListenerActor()))
					buttonClicked(event.getListenerActor());
			}
		});
		return okButton;
	}
	
	@Override
	public void update() {}
	
	@Override
	public void onShow() {
		List<DialogListener> dialogListeners = new ArrayList<>(this.dialogListeners);
		for (DialogListener listener : dialogListeners) {
			listener.dialogOpened(this.dialogOptions);
		}
	}
	
	@Override
	public void onResume() {}
	
	/**
	 * Null and already registered listeners are ignored, so each listener is notified once.
	 */
	@Override
	public void addListener(DialogListener listener) {
		if(listener != null && !this.dialogListeners.contains(listener))
			this.dialogListeners.add(listener);
	}

	@Override
	public void clearListeners() {
		this.dialogListeners.clear();
	}
	
	@Override
	public Actor getActor() {
		return this;
	}

	@Override
	protected boolean closeLightboxOnShadowClick() {
		return isDismissable() && !AutoPlayController.getInstance().isInDemoMode() && (!PlayerManager.computerIsPlaying() || Game.getInstance().isEnded());
	}
}
