/*
 * Remembers the dialog most recently shown to autoplay and answers it. Each dialog type maps to a
 * strategy that picks one option, and DialogActor then performs that pick. The remembered options
 * and action stay set until the scheduled perform clears them. Until then, resume() can replay the
 * same dialog while the controller is enabled.
 */
package net.ixvavan.success.app.main.ingame.autoplay.dialog;

import java.util.HashMap;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.autoplay.dialog.action.strategy.DefaultDialogStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.dialog.action.strategy.DialogStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.dialog.action.strategy.InternetDialogStrategy;
import net.ixvavan.success.app.main.ingame.autoplay.dialog.action.strategy.RepairDialogStrategy;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;

public class DialogController {
    private static DialogController instance;
    private Map<DialogType, DialogStrategy> optionStrategies;
    private DialogOptionWrapper dialogOptions = null;
    /**
     * Only resume() reads this flag; dialogOpened answers dialogs whether or not it is set.
     */
    private boolean enabled = false;
    private GameAction actionToTake;

    private DialogController() {
        // A DialogType missing from this map gives a null strategy in dialogOpened, so a new type
        // needs an entry here before its dialogs can be answered.
        optionStrategies = new HashMap<DialogType, DialogStrategy>();
        optionStrategies.put(DialogType.REPAIR, new RepairDialogStrategy());
        optionStrategies.put(DialogType.ACTION, new DefaultDialogStrategy());
        optionStrategies.put(DialogType.INFO, new DefaultDialogStrategy());
        optionStrategies.put(DialogType.RENT, new DefaultDialogStrategy());
        optionStrategies.put(DialogType.INTERNET, new InternetDialogStrategy());
        optionStrategies.put(DialogType.LOAN, new DefaultDialogStrategy());
    }

    public static synchronized DialogController getInstance() {
        if (instance == null) {
            instance = new DialogController();
        }
        return instance;
    }

    public void dialogOpened(DialogOptionWrapper dialogOptions, GameAction actionToTake) {
        // Stored even when there are no options. In that case nothing is selected, yet resume()
        // still replays the dialog and returns true.
        this.dialogOptions = dialogOptions;
        this.actionToTake = actionToTake;
        if (dialogOptions.getOptions() != null && dialogOptions.getOptions().size() > 0) {
            DialogStrategy strategy = optionStrategies.get(dialogOptions.getDialogType());
            // A strategy may return null, and DialogActor then performs nothing and hands control
            // back.
            DialogOption dialogOption = strategy.selectOption(dialogOptions.getOptions(), actionToTake);
            DialogActor.getInstance().performOption(dialogOption);
        }
    }

    /**
     * Called from DialogActor's scheduled callback just before the chosen option runs.
     */
    public void clearLastDialogOpen() {
        dialogOptions = null;
        actionToTake = null;
    }

    public boolean resume() {
        boolean resumed = false;
        // Returns true only when a pending dialog was replayed; the replay selects afresh and
        // schedules another perform.
        if (enabled && dialogOptions != null && actionToTake != null) {
            dialogOpened(dialogOptions, actionToTake);
            resumed = true;
        }
        return resumed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
