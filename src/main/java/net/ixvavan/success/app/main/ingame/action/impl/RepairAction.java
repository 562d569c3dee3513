/*
 * Repairs the item named by a repair message, charging the message's repair cost as a single
 * negative CASH effect. The label comes from the item type's repair property key. After the base
 * doAction passes with effects applied, the item is repaired before the result is published.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import java.util.ArrayList;
import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.RepairMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.requirement.collection.AndRequirement;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class RepairAction extends BaseAction {
    private RepairMessage repairMessage;

    public RepairAction(final RepairMessage repairMessage, final ActionResultListener resultListener) {
        // Starts from empty defaults, which the rest of the constructor then replaces.
        super(ActionType.REPAIR, null);

        this.repairMessage = repairMessage;
        // A fixed-size list of the one listener.
        this.resultListeners = Arrays.asList(resultListener);
        this.label = I18N.get(this.repairMessage.getItem().getType().getRepairActionProperty());
        this.item = repairMessage.getItem();
        this.gameValueEffects = new ArrayList<GameValue>();
        // The only effect is the repair charge, so the requirement built from it only tests that
        // charge.
        this.gameValueEffects.add(getItemPriceEffect());
        this.requirement = new AndRequirement().setAddrequirements(this.gameValueEffects);

        // Checked only when assertions are enabled, after all fields are already set.
        assert repairMessage.isMessageType(Message.MessageType.ITEM_NEED_REPAIR);
    }

    @Override
    public ActionResult doAction(final Player player, final boolean publish, final boolean applyEffects) {
        final ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (applyEffects && actionResult.isOK()) {
            // The item is repaired only when the payment requirement passed and effects were
            // applied.
            this.item.repair();
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }

    private GameValue getItemPriceEffect() {
        // A repair cost of 120 becomes a CASH effect of -120.
        return new GameValue(GameValue.ValueType.CASH, Float.valueOf(-this.repairMessage.getRepairCost()));
    }
}
