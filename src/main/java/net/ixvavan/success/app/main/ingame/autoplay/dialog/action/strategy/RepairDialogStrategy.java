/*
 * Chooses among action options only. It favours a repair that costs less than the item's value,
 * and otherwise falls back to the first non-repair action. It never returns a non-action option,
 * and returns null when no action option qualifies.
 */
package net.ixvavan.success.app.main.ingame.autoplay.dialog.action.strategy;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.ui.dialog.ActionDialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;

public class RepairDialogStrategy implements DialogStrategy {

    public DialogOption selectOption(List<DialogOption> dialogOptions, GameAction actionToTake) {
        DialogOption chosenOption = null;
        for (DialogOption dialogOption : dialogOptions) {
            if (dialogOption.getType().equals(DialogOption.Type.ACTION)) {
                ActionDialogOption actionDialogOption = (ActionDialogOption) dialogOption;
                GameAction action = actionDialogOption.getAction();
                if (action.isType(GameAction.ActionType.REPAIR)) {
                    Item item = action.getItem();
                    float repairCost = action.getActionCost();
                    // Only repair when it costs less than the item is worth
                    if (repairCost < item.getValue()) {
                        // Overwrites any earlier pick, so the last cheap repair wins over earlier
                        // repairs and over a non-repair fallback. For example, with Leave plus a
                        // repair costing 30 on an item worth 100, the repair is chosen; at cost
                        // 100, Leave is chosen.
                        chosenOption = dialogOption;
                    }
                } else if (chosenOption == null) {
                    chosenOption = dialogOption;
                }
            }
        }
        return chosenOption;
    }


}
