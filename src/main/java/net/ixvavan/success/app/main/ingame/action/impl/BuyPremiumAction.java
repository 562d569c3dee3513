/*
 * Performs the action of buying the full version with no value effects and an empty requirement,
 * carrying a generated item labelled with a localized text. The action is published only after the
 * base doAction returns.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class BuyPremiumAction extends BaseAction {

    public BuyPremiumAction(final ActionResultListener resultListener) {
        // No location, and no value effects are passed, so the AND requirement has no parts.
        super(ActionType.BUY_PREMIUM, null, resultListener);

        // The item is set after the super call because no inherited constructor takes an item
        // here.
        this.item = createItem();
    }

    private Item createItem() {
        return new BaseItem(Item.ItemType.BUY_PREMIUM, I18N.get("ui.buy.full"));
    }

    @Override
    public ActionResult doAction(final Player player, final boolean publish, final boolean applyEffects) {
        // Calls the base doAction with publishing off, then publishes the same result itself when
        // asked.
        final ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }

    @Override
    public String getCancelLabel() {
        // Uses a "no" text instead of the inherited cancel text.
        return I18N.get("ui.no");
    }
}
