/*
 * Performs the give-up action with no value effects, carrying an item built from a fixed image
 * atlas path and a localized phrase. The result is published after the base doAction returns.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.I18N;

public class GiveUpAction extends BaseAction {

    public GiveUpAction(final ActionResultListener resultListener) {
        // No location and no effects, so the requirement always has no parts to test.
        super(ActionType.GIVE_UP, null, resultListener);

        this.item = createItem();
    }

    private Item createItem() {
        final String atlasPath = "data/images/ingame/common/ingame_common.atlas";
        return new BaseItem(Item.ItemType.GIVE_UP, atlasPath, "Surrender", I18N.get("phrase.give.up"));
    }

    @Override
    public ActionResult doAction(final Player player, final boolean publish, final boolean applyEffects) {
        // Calls the base doAction with publishing off, then publishes the result itself when
        // asked.
        final ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }
}
