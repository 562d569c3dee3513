/*
 * Chooses the first action option whose action has the same action type as the wanted action. OK,
 * cancel and other option types are ignored. It returns null when nothing matches, and DialogActor
 * then performs nothing.
 */
package net.ixvavan.success.app.main.ingame.autoplay.dialog.action.strategy;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.ActionDialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;

public class InternetDialogStrategy implements DialogStrategy {
    public DialogOption selectOption(List<DialogOption> dialogOptions, GameAction actionToTake) {
        DialogOption dialogOptionToReturn = null;
        for (DialogOption dialogOption : dialogOptions) {
            if (dialogOption.getType().equals(DialogOption.Type.ACTION)) {
                ActionDialogOption actionDialogOption = (ActionDialogOption) dialogOption;
                GameAction gameAction = actionDialogOption.getAction();
                // Matches on action type only, so the first option of that type is taken whatever
                // its item or cost.
                if (gameAction.isType(actionToTake.getActionType())) {
                    dialogOptionToReturn = dialogOption;
                    break;
                }
            }
        }
        return dialogOptionToReturn;
    }
}
