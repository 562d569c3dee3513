/*
 * A choice shown in a dialog: its kind (OK, action or cancel) and what it does when performed.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog;

public interface DialogOption {

    public Type getType();

    public  void perform();

    public static enum Type {
        OK, ACTION, CANCEL
    }
}
