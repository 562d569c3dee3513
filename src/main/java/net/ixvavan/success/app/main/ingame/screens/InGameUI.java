/*
 * Contract for in-game screens: a game UI that also listens to action results and dialogs, and
 * exposes the dialog message queue, background music file, time-up handling, dialog adding and the
 * menu container.
 */
package net.ixvavan.success.app.main.ingame.screens;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.InGameDialog;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.screens.GameUI;

public interface InGameUI extends GameUI, ActionResultListener, DialogListener {
	void showNextDialogMessage();

	String getMidiFile();
	
	void timeUp();
	
	void addDialog(InGameDialog dialog);
	
	MenuContainer getMenuContainer();
	
	void showActionDialog(ActionMessage actionMessage);
}
