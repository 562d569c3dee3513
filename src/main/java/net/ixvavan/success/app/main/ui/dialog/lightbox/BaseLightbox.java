/*
 * Base for modal overlays: a group with transform turned off that creates a shadow actor sized to
 * the full UI width and height. Clicking the shadow removes the whole lightbox only when a
 * subclass overrides closeLightboxOnShadowClick to return true.
 */
package net.ixvavan.success.app.main.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.dialog.Dialog;

public abstract class BaseLightbox extends Group implements Dialog {

	protected Actor shadow;

	protected BaseLightbox() {
		setTransform(false);

		// The shadow is created, sized and given its listener here but is not added to this group.
		shadow = UIUtil.getInstance().getDialogShadow();
		shadow.setWidth(UIConstants.UI_WIDTH);
		shadow.setHeight(UIConstants.UI_HEIGHT);
		shadow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (closeLightboxOnShadowClick()) {
					BaseLightbox.this.remove();
				}
			}
		});
	}

	/**
	 * Returns false here, so clicks on the shadow are ignored unless a subclass opts in.
	 */
	protected boolean closeLightboxOnShadowClick() {
		return false;
	}

}
