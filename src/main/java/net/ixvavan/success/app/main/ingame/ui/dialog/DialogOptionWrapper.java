/*
 * Holds the options for one dialog together with its dialog type; options keep the order they were
 * added in, and duplicates are allowed because they sit in a plain list.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogOptionWrapper {
    private List<DialogOption> dialogOptions = new ArrayList<>();
    private DialogType dialogType;

    public DialogOptionWrapper(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Returns the live list, so changes made by the caller alter this wrapper's options.
     */
    public List<DialogOption> getOptions() {
        return this.dialogOptions;
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    public void addOption(DialogOption dialogOption) {
        this.dialogOptions.add(dialogOption);
    }

    public void clearOptions() {
        this.dialogOptions.clear();
    }
}
