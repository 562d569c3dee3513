/*
 * A question with two labeled buttons, each with its own callback, shown in the shared
 * ChoiceLightbox. By default each button gets a CloseMessageCallback bound to that lightbox and
 * this message, with an empty onClose hook, and the setters replace them. Calling show hands this
 * message to the single lightbox instance and adds the lightbox to the game UI. Equality uses the
 * optional id, so the message queue's contains, indexOf and remove treat two messages with the
 * same id as one.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.message;

import net.ixvavan.success.app.main.mainmenu.dialog.message.button.CloseMessageCallback;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.ui.dialog.lightbox.ChoiceLightbox;

public class ChoiceMessage implements Message {
    private final String message;
    /**
     * Fixed ids for the id constructor; the queue's duplicate checks then allow at most one queued
     * message with each of these ids.
     */
    public static final Long FACEBOOK_MSG = 1l;
    public static final Long AD_MSG = 2l;

    private final String leftButtonText;
    private final String rightButtonText;

    private ButtonCallback leftButtonCallback;
    private ButtonCallback rightButtonCallback;

    private final Long id;
    private boolean largeButtons = false;

    public ChoiceMessage(String message, String leftButtonText, String rightButtonText, boolean largeButtons) {
        this(message, leftButtonText, rightButtonText, null, largeButtons);
    }

    /**
     * A null id makes the message equal only to itself.
     */
    public ChoiceMessage(String message, String leftButtonText, String rightButtonText, Long id, boolean largeButtons) {
        this.message = message;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        // Calls getUI during construction, so the singleton lightbox exists before the callbacks
        // are bound to it.
        this.leftButtonCallback = new CloseMessageCallback(getUI(), this){
            @Override
            public void onClose() {

            }
        };

        this.rightButtonCallback = new CloseMessageCallback(getUI(), this){
            @Override
            public void onClose() {

            }
        };
        this.id = id;
        this.largeButtons = largeButtons;
    }

    @Override
    public void show() {
        // There is only one lightbox instance, so showing a second choice message replaces the
        // text and callbacks of the first.
        ChoiceLightbox lb = ChoiceLightbox.getInstance();
        lb.setMessage(this);
        UIManager.getInstance().getGameUI().addActor(lb);
    }

    public ChoiceLightbox getUI(){
        return ChoiceLightbox.getInstance();
    }


    public String getMessage() {
        return message;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public ButtonCallback getLeftButtonCallback() {
        return leftButtonCallback;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public ButtonCallback getRightButtonCallback() {
        return rightButtonCallback;
    }

    public void setLeftButtonCallback(ButtonCallback leftButtonCallback) {
        this.leftButtonCallback = leftButtonCallback;
    }

    public void setRightButtonCallback(ButtonCallback rightButtonCallback) {
        this.rightButtonCallback = rightButtonCallback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChoiceMessage that = (ChoiceMessage) o;

        // With no id on either side this falls back to Object identity, which was already tested
        // above, so two distinct id-less messages are never equal.
        if(this.id == null && that.id == null)
            return super.equals(o);

        if(this.id == null || that.id == null)
            return false;

        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        // Every id-less message hashes to 0, which still agrees with equals.
        return id != null ? id.hashCode() : 0;
    }

    public boolean isLargeButtons() {
        return largeButtons;
    }
}
