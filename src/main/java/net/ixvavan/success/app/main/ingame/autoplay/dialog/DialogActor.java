/*
 * Carries out the option chosen for an open dialog. A null choice hands control straight back to
 * AutoPlayController. A real choice is queued on AutoPlayScheduled with a delay argument of 1.0;
 * when it runs, it clears the controller's remembered dialog, performs the option, marks the
 * renderer dirty and calls act(false) again.
 */
package net.ixvavan.success.app.main.ingame.autoplay.dialog;

import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.AutoPlayScheduled;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.ScheduledCallback;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;

class DialogActor {
    private static DialogActor instance;

    private DialogActor() {
    }

    public static synchronized DialogActor getInstance() {
        if (instance == null) {
            instance = new DialogActor();
        }
        return instance;
    }

    void performOption(final DialogOption dialogOption) {
        // With no option chosen, nothing is performed or scheduled, and control goes back to
        // AutoPlayController at once.
        if (dialogOption == null) {
            AutoPlayController.getInstance().act(false);
        } else {
            AutoPlayScheduled.getInstance().schedule(new ScheduledCallback() {
                @Override
                public void onRun() {
                    // Cleared before perform, so that DialogController.resume() cannot replay this
                    // dialog. If performing leads to dialogOpened being called again, clearing
                    // afterwards would wipe that newer state.
                    DialogController.getInstance().clearLastDialogOpen();
                    dialogOption.perform();
                    Renderer.getInstance().setDirty();
                    AutoPlayController.getInstance().act(false);
                }
            }, 1.0F);
        }
    }
}
