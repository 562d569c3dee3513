/*
 * Picks a dialog option in a fixed order of preference. A lone option is taken as it is. Otherwise
 * it takes the first action option that equals the wanted action and either succeeds or has CASH
 * among its failures, then the first OK option, then the first CANCEL option. If none of these
 * fits, it throws.
 */
package net.ixvavan.success.app.main.ingame.autoplay.dialog.action.strategy;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.ActionDialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;
import net.ixvavan.success.app.main.ingame.values.GameValue;

public class DefaultDialogStrategy implements DialogStrategy {
    public DialogOption selectOption(List<DialogOption> dialogOptions, GameAction actionToTake) {
        DialogOption dialogOption;
        // A single option is returned without checking its type, so even a lone cancel is chosen.
        if (dialogOptions.size() == 1) {
            dialogOption = dialogOptions.get(0);
        } else {
            dialogOption = null;
            for (DialogOption dialogOptionTmp : dialogOptions) {
                if (dialogOptionTmp.getType().equals(DialogOption.Type.ACTION)) {
                    ActionDialogOption actionDialogOption = (ActionDialogOption) dialogOptionTmp;
                    GameAction gameActionToTest = actionDialogOption.getAction();
                    // Called only to obtain an ActionResult for the test below; the two false
                    // flags are passed as they stand.
                    ActionResult actionResult = gameActionToTest.doAction(false, false);
                    // An option whose failed types include CASH is still taken, even alongside
                    // other failures, while a failure without CASH is skipped.
                    if (actionToTake.equals(gameActionToTest) && (actionResult.isOK() || actionResult.getFailedTypes().contains(GameValue.ValueType.CASH))) {
                        dialogOption = dialogOptionTmp;
                        break;
                    }
                }
            }

            if (dialogOption == null) {
                for (DialogOption dialogOptionTmp : dialogOptions) {
                    if (dialogOptionTmp.getType().equals(DialogOption.Type.OK)) {
                        dialogOption = dialogOptionTmp;
                        break;
                    }
                }
                if (dialogOption == null) {
                    for (DialogOption dialogOptionTmp : dialogOptions) {
                        if (dialogOptionTmp.getType().equals(DialogOption.Type.CANCEL)) {
                            dialogOption = dialogOptionTmp;
                            break;
                        }
                    }
                }
            }
            // Reached with two or more options where no action, OK or CANCEL option fits. An empty
            // list also lands here, because the lone-option branch needs exactly one option.
            if (dialogOption == null) {
                throw new RuntimeException("No cancel, ok or action could be chosen.");
            }
        }
        return dialogOption;
    }
}
