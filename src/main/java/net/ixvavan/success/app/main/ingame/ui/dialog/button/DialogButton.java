/*
 * Lets a dialog button say whether clicking it should close its dialog.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.button;

public interface DialogButton {
    public boolean closeDialogOnClick();
    public void setCloseDialogOnClick(boolean closeDialogOnClick);
}
