/*
 * Click handler for dialog buttons; returns a boolean to its caller.
 */
package net.ixvavan.success.app.main.ui.dialog.button;

public interface ButtonCallback {
	public abstract boolean onClick();
}
