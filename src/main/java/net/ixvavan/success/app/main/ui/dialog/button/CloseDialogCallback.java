/*
 * Button callback that removes the given dialog actor from its parent, then runs the subclass's
 * onClose hook, and always reports the click as handled.
 */
package net.ixvavan.success.app.main.ui.dialog.button;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class CloseDialogCallback implements ButtonCallback {

	private final Actor dialog;
	
	public CloseDialogCallback(Actor dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onClick() {
		closeDialog();
		onClose();

		return true;
	}

	private void closeDialog() {
		dialog.remove(); 
	}
	
	abstract public void onClose();
}
