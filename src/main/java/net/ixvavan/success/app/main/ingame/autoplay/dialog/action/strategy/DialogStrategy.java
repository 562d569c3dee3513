/*
 * Contract for choosing one option from an open dialog, given the action autoplay is pursuing. A
 * null return means no choice.
 */
package net.ixvavan.success.app.main.ingame.autoplay.dialog.action.strategy;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;

public interface DialogStrategy {
    public DialogOption selectOption(List<DialogOption> dialogOptions, GameAction actionToTake);
}
