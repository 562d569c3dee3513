/*
 * Image text button that carries a close-on-click flag for its dialog; the two factories differ
 * only in taking the normal or the large style from UIUtil, and both leave the flag set to true.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.button;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

import net.ixvavan.success.app.main.ui.UIUtil;

public class DialogImageTextButton extends ImageTextButton implements DialogButton {

    private boolean closeDialogOnClick;

    public DialogImageTextButton(String text, ImageTextButtonStyle style) {
        super(text, style);
        // Without an explicit flag, a click closes the dialog.
        this.closeDialogOnClick = true;
    }

    public DialogImageTextButton(String text, ImageTextButtonStyle style, boolean closeDialogOnClick) {
        super(text, style);
        this.closeDialogOnClick = closeDialogOnClick;
    }

    public static DialogImageTextButton getLargeButton(String text) {
        ImageTextButtonStyle style = UIUtil.getInstance().getLargeImageTextButtonStyle();
        return new DialogImageTextButton(text, style);
    }

    public static DialogImageTextButton getButton(String text) {
        ImageTextButtonStyle style = UIUtil.getInstance().getImageTextButtonStyle();
        return new DialogImageTextButton(text, style);
    }

    @Override
    public boolean closeDialogOnClick() {
        return closeDialogOnClick;
    }

    @Override
    public void setCloseDialogOnClick(boolean closeDialogOnClick) {
        this.closeDialogOnClick = closeDialogOnClick;
    }


}
