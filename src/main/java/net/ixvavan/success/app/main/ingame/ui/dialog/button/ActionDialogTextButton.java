/*
 * Dialog button bound to a game action: the factories caption it with the action's short label and
 * choose the normal or large style by label length, closing the dialog on click unless told
 * otherwise.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.button;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ui.UIUtil;

public class ActionDialogTextButton extends DialogImageTextButton {
    GameAction action;

    private ActionDialogTextButton(String label, GameAction action, ImageTextButtonStyle style, boolean closeDialogOnClick) {
        super(label, style, closeDialogOnClick);
        this.action = action;
        // Names the button after the action type so it can be looked up by that name.
        setName(action.getActionType().name());
    }

    public GameAction getAction() {
        return action;
    }

    public static ActionDialogTextButton getButton(GameAction action) {
        return getButton(action, true);
    }

    public static ActionDialogTextButton getButton(GameAction action, boolean closeDialogOnClick) {
        // A label of seven characters keeps the normal style; eight or more switch to the large
        // one.
        String label = action.getShortLabel();
        // Longer labels get the large button style
        ImageTextButtonStyle style = label.length() <= 7 ? UIUtil.getInstance().getImageTextButtonStyle() : UIUtil.getInstance().getLargeImageTextButtonStyle();
        return new ActionDialogTextButton(label, action, style, closeDialogOnClick);
    }
}
