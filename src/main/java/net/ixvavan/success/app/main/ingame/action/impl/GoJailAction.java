/*
 * Sends the player to jail by adding a JailItem that holds the real jail duration, while the label
 * shows a separate week count. After the base doAction passes with effects applied, the item is
 * added and stamped with the player's current TIME value before publishing.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.item.JailItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class GoJailAction extends BaseAction {
    private int showJailTimeWeeks; // weeks shown in the label

    public GoJailAction(final ActionResultListener resultListener, final int jailTimeWeeks, final int showJailTimeWeeks) {
        super(ActionType.GO_JAIL, null, resultListener);

        // The real duration lives on the item and can differ from showJailTimeWeeks.
        this.item = new JailItem(jailTimeWeeks);
        this.showJailTimeWeeks = showJailTimeWeeks;
    }

    @Override
    public ActionResult doAction(final Player player, final boolean publish, final boolean applyEffects) {
        final ActionResult actionResult = super.doAction(player, false, applyEffects);
        // The item is added before its entry time is set, and both happen before publishing, so
        // listeners see the jailed state. The cast relies on the constructor always creating a
        // JailItem.
        if (applyEffects && actionResult.isOK()) {
            player.addItem(this.item);
            ((JailItem) this.item).setInWeekTime(player.getValue(GameValue.ValueType.TIME));
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }

    @Override
    public String getLabel() {
        // The localized text is filled with the shown week count, not the real duration.
        return I18N.getWithParams("action.go.jail", this.showJailTimeWeeks);
    }

    @Override
    public String getShortLabel() {
        return I18N.get("action.go.jail.short");
    }
}
