/*
 * Shows a modal two-button choice over a shadow, through one shared instance. setMessage rebuilds
 * the content on every call: clearLightbox empties the actor and re-adds the inherited shadow and
 * content group plus a hidden spinner, then the base box, the message label and two buttons are
 * added. Each button runs the matching callback from the ChoiceMessage. setLoading needs
 * setMessage to have run first; it shows the spinner and disables both buttons, and the next
 * setMessage creates fresh enabled buttons.
 */
package net.ixvavan.success.app.main.ui.dialog.lightbox;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.mainmenu.dialog.message.ChoiceMessage;
import net.ixvavan.success.app.main.mainmenu.ui.Animations;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;

public class ChoiceLightbox extends BaseStandardLightbox {
	private static ChoiceLightbox instance;
	
    /**
     * Taken once, when the single instance is built, and re-added on every rebuild.
     */
    private Actor spinner = Animations.getInstance().getBigSpinner();
	private Button leftButton;
	private Button rightButton;
	
    private ChoiceLightbox() {}

    /**
     * Creates the instance lazily; synchronized so two threads cannot each build one.
     */
    public static synchronized ChoiceLightbox getInstance() {
    	if (instance == null) {
    		instance = new ChoiceLightbox();
    	}
    	return instance;
    }

    public void setMessage(final ChoiceMessage message) {
    	// Must come first: clear() drops the previous buttons together with their listeners, so
    	// callbacks from an earlier message cannot fire.
    	clearLightbox();
        setupBox();
		
        addLabel(message.getMessage());
        
        leftButton = UIUtil.getInstance().getButton(message.getLeftButtonText());
        leftButton.addListener(new ClickListener() {
			@Override
            public void clicked(InputEvent event, float x, float y) {
				message.getLeftButtonCallback().onClick();
			}
        });
        // Fixed x offsets, 54 here and 134 for the right button, place the two buttons side by
        // side in the content group; y stays at its default.
        leftButton.setX(54);
		contentGroup.addActor(leftButton);

        rightButton = UIUtil.getInstance().getButton(message.getRightButtonText());
        rightButton.addListener(new ClickListener() {
			@Override
            public void clicked(InputEvent event, float x, float y) {
				message.getRightButtonCallback().onClick();
			}
        });
        rightButton.setX(134);
		contentGroup.addActor(rightButton);
    }
    
    protected void clearLightbox() {
    	clear();
        addActor(shadow);
        addActor(contentGroup);
        
        // Pins the spinner to the bottom-right corner: x is the UI width minus the spinner width
        // and the margin, and y is the margin above the bottom edge, since scene2d's y axis points
        // up.
        spinner.setPosition(UIConstants.UI_WIDTH - spinner.getWidth() - UIConstants.SPINNER_MARGIN, UIConstants.SPINNER_MARGIN);
        addActor(spinner);
        hideSpinner();
    }
    
    protected TextButton getButton(final String text, final ButtonCallback callback) {
    	TextButton button = new TextButton(text, SkinUtil.getInstance().SKIN);
        button.addListener(new ClickListener() {
			@Override
            public void clicked(InputEvent event, float x, float y) {
				callback.onClick();
			}
        });
        
        return button;
	}
    
    @Override
    public boolean isDismissable() {
    	return false;
    }
    
    /**
     * Precondition: setMessage has run, otherwise both buttons are still null.
     */
    public void setLoading() {
        showSpinner();
        leftButton.setDisabled(true);
        rightButton.setDisabled(true);
    }
    
    private void hideSpinner() {
        spinner.setVisible(false);
        Renderer.getInstance().setDirty();
    }

    private void showSpinner() {
        spinner.setVisible(true);
        Renderer.getInstance().setDirty();
    }
}
