/*
 * Sells a bribe as a buy action whose short label is a fixed localized text, while the full label
 * still comes from the given label.
 */
package net.ixvavan.success.app.main.ingame.action.impl;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.I18N;

public class BribeAction extends BuyAction {
    private final String shortLabel;

    public BribeAction(final String label, final Item item, final LocationType location, final ActionResultListener resultListener, final GameValue... valueEffects) {
        super(label, item, location, resultListener, valueEffects);
        // Resolved once at construction, so it does not follow any later change to the label
        // field.
        this.shortLabel = I18N.getWithParams("action.bribe.short");
    }

    @Override
    public String getShortLabel() {
        return shortLabel;
    }
}
