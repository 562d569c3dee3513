/*
 * Contract for dialogs; isDismissable tells whether back may remove one.
 */
package net.ixvavan.success.app.main.ui.dialog;

public interface Dialog {
	public boolean isDismissable();
}
