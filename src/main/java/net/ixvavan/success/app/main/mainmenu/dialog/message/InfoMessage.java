/*
 * A single-button message with an optional id and a warning flag, displayed through the game UI's
 * addInfoLightbox. Its default OK callback is a CloseMessageCallback bound to the shared
 * InfoLightbox and this message, with an empty onClose hook, and setOkCallback replaces it.
 * Equality and hashing follow the same id rules as ChoiceMessage.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.message;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.ixvavan.success.app.main.mainmenu.dialog.message.button.CloseMessageCallback;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.ui.dialog.lightbox.InfoLightbox;

/*
 Info message that is shown to inform user of some event. The user is only allowed to acknowledge the message by clicking "ok".
 The user cannot get rid of this message without acknowledging that the information has been seen.
 */
public class InfoMessage implements Message {
    private final String message;
    private final Long id;

    private ButtonCallback okCallback;
    private final boolean warning;

    public InfoMessage(String message, boolean warning) {
        this(message, null, warning);
    }

    public InfoMessage(String message, Long id, boolean warning) {
        this.message = message;
        this.id = id;
        // getUI returns the InfoLightbox singleton, so the default callback is bound to the same
        // lightbox instance as every other info message's.
        this.okCallback = new CloseMessageCallback(getUI(), this) {
            @Override
            public void onClose() {

            }
        };
        this.warning = warning;
    }

    public void setOkCallback(ButtonCallback okCallback) {
        this.okCallback = okCallback;
    }

    @Override
    public void show() {
        BaseGameUI ui = UIManager.getInstance().getGameUI();
        // When no game UI exists, show does nothing. The message stays wherever it was queued and
        // can be shown on a later attempt.
        if (ui != null)
            ui.addInfoLightbox(this);
    }

    public Actor getUI() {
        return InfoLightbox.getInstance();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InfoMessage that = (InfoMessage) o;

        // Two id-less messages are equal only if they are the same object, which was already
        // checked at the top of this method.
        if (this.id == null && that.id == null)
            return super.equals(o);

        if (this.id == null || that.id == null)
            return false;

        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isWarning() {
        return warning;
    }

    public String getMessage() {
        return message;
    }

    public ButtonCallback getOkCallback() {
        return okCallback;
    }
}
