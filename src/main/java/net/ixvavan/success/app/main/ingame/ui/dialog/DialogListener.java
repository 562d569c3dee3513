/*
 * Callbacks an in-game dialog sends to its listeners: when a dialog opens, with the option wrapper
 * that describes it; when a lightbox closes; and when an action lightbox reports the result of a
 * clicked action.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseInGameLightbox;

public interface DialogListener {

    public void dialogOpened(DialogOptionWrapper wrapper);

    public void dialogClosed(BaseInGameLightbox lightbox);

    public void actionClicked(BaseActionLightbox lightbox, ActionResult result);

}
