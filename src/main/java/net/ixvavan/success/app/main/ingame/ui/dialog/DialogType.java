/*
 * Lists the kinds of in-game dialog; the flag marks INFO, LOAN, RENT and REPAIR as pop-ups and
 * every other kind as not.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog;

public enum DialogType {

    INFO(true),
    LOAN(true),
    RENT(true),
    REPAIR(true),
    ACTION(false),
    STATUS(false),
    INTERNET(false),
    WEEK_SUMMARY(false),
    WIN(false),
    LOSE(false),
    TIE(false),
    EMPTY(false);

    private final boolean isPopUp;

    private DialogType(boolean isPopUp) {
        this.isPopUp = isPopUp;
    }

    public boolean isPopUp() {
        return isPopUp;
    }
}
