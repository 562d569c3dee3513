/*
 * Contract for a dialog inside the game screen: it exposes its type and scene actor, accepts
 * listeners, and receives show, resume and update calls.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.ixvavan.success.app.main.ui.dialog.Dialog;

public interface InGameDialog extends Dialog {

    public DialogType getDialogType();

    public Actor getActor();

    public void addListener(DialogListener dialogListener);

    public void onResume();

    public void onShow();

    public void update();

}
