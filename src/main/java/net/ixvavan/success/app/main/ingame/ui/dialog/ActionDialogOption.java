/*
 * Base for dialog options that report type ACTION and supply, through a subclass, the game action
 * to run.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog;

import net.ixvavan.success.app.main.ingame.action.GameAction;

public abstract class ActionDialogOption implements DialogOption {
    @Override
    public Type getType() {
        return Type.ACTION;
    }

    public abstract GameAction getAction();
}
