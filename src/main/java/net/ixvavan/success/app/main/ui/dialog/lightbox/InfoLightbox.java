/*
 * Shows a single-message lightbox with one OK button, through one shared instance. Both setMessage
 * overloads clear the actor back to the inherited shadow and content group, build the box, add the
 * message label and then an OK button that runs the given callback. The InfoMessage overload
 * builds its own background group and adds a warning icon when the message is a warning, while the
 * String overload uses the inherited default box.
 */
package net.ixvavan.success.app.main.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class InfoLightbox extends BaseStandardLightbox {
	private static InfoLightbox instance;

    private InfoLightbox() {}

    public static synchronized InfoLightbox getInstance() {
    	if (instance == null) {
    		instance = new InfoLightbox();
    	}
    	return instance;
    }

    public void setMessage(final InfoMessage infoMessage) {
    	clearLightbox();
        setupBox(infoMessage);
        addLabel(infoMessage.getMessage());
        // The caption comes from the i18n key ui.ok.caps, and the listener captures this call's
        // message and its callback.
        Button okButton = UIUtil.getInstance().getButton(I18N.get("ui.ok.caps"));
        okButton.addListener(new ClickListener() {
			@Override
            public void clicked(InputEvent event, float x, float y) {
				infoMessage.getOkCallback().onClick();
			}
        });
        UIUtil.centerActor(okButton, contentBackground, true, false);
		contentGroup.addActor(okButton);
    }

	public void setMessage(final String message, final ButtonCallback okButtonCallback) {
    	clearLightbox();
        setupBox();
        addLabel(message);
        Button okButton = UIUtil.getInstance().getButton(I18N.get("ui.ok.caps"));
        okButton.addListener(new ClickListener() {
			@Override
            public void clicked(InputEvent event, float x, float y) {
				okButtonCallback.onClick();
			}
        });
        UIUtil.centerActor(okButton, contentBackground, true, false);
		contentGroup.addActor(okButton);
	}
	
    /**
     * Builds a background from one pixel image stretched to ITEM_WIDTH by ITEM_HEIGHT and tinted,
     * sizes the group to match, and hands it to the inherited setupBox(Group).
     */
    private void setupBox(InfoMessage infoMessage) {
        Group bg = new Group();
        Image bgImage = UIUtil.getInstance().getPixel();
        bgImage.setSize(UIConstants.ITEM_WIDTH, UIConstants.ITEM_HEIGHT);
        bgImage.setColor(Colors.DIALOG_INNER_BACKGROUND);
        bg.addActor(bgImage);
        bg.setSize(bgImage.getWidth(), bgImage.getHeight());
        
        if (infoMessage.isWarning()) {
            // getImage returns the cached Image shared by every caller of this atlas and region,
            // so adding it here detaches it from any earlier parent.
            Image warningImage = AssetUtil.getInstance().getImage("data/images/common/common.atlas", "warning");
            bg.addActor(warningImage);
            UIUtil.centerActorOnParent(warningImage, true, false);
            // Set after centering so the fixed y of 55 replaces any vertical placement the
            // centering did.
            warningImage.setY(55);
        }

        setupBox(bg);
    }
    
    protected void clearLightbox() {
    	// Unlike the choice lightbox, no spinner is re-added after clearing.
    	clear();
        addActor(shadow);
        addActor(contentGroup);
    }

    @Override
    public boolean isDismissable() {
        return false;
    }
}
