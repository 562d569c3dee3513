/*
 * Text button styled from the shared skin that carries a close-on-click flag; the one-argument
 * constructor uses the skin's default style and sets the flag to true, while the other names a
 * style and sets the flag explicitly.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.button;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import net.ixvavan.success.app.main.ui.SkinUtil;

public class DialogTextButton extends TextButton implements DialogButton {

    private boolean closeDialogOnClick;

    public DialogTextButton(String text) {
        super(text, SkinUtil.getInstance().SKIN);
        this.closeDialogOnClick = true;
    }

    public DialogTextButton(String text, String styleName, boolean closeDialogOnClick) {
        super(text, SkinUtil.getInstance().SKIN, styleName);
        this.closeDialogOnClick = closeDialogOnClick;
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
