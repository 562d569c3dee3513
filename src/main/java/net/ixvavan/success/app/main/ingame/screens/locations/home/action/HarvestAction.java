/*
 * Home action that harvests one given plants item. It turns the plants' yield into a cannabis
 * item, removes the plants, and attaches an info message with a bag image and a text chosen by
 * yield size. getHarvestInfo gives a phase-based hint for the same plants. Equality includes the
 * plants, so actions for different plants stay distinct.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.action;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisItem;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisPlantsItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class HarvestAction extends BaseAction {

    /**
     * Atlas holding the bag image shown with the harvest message.
     */
    private final String atlas = "data/images/ingame/location/home/home_items.atlas";
    private CannabisPlantsItem cannabisPlants;

    public HarvestAction(CannabisPlantsItem cannabisPlants) {
        super(GameAction.ActionType.HARVEST,
                LocationType.HOME,
                new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
        this.cannabisPlants = cannabisPlants;
    }

    @Override
    public ActionResult doAction(Player player, boolean publish, boolean applyEffects) {
        ActionResult actionResult = super.doAction(player, false, applyEffects);
        if (actionResult.isOK() && applyEffects) {
            int yield = cannabisPlants.getYield();
            // A yield of 0 or less adds no cannabis item, but the plants are still removed on the
            // next line.
            if (yield > 0) {
                player.addItem(new CannabisItem(yield));
            }
            player.removeItem(cannabisPlants);
            Image image = AssetUtil.getInstance().getImage(atlas, "Cannabis Bag");
            actionResult.setInfoMessage(new InfoMessage(getResultMessage(yield), image));
        }

        if (publish) {
            publishActionResult(actionResult, player);
        }

        return actionResult;
    }

    /**
     * Picks the message key by yield band: 0 is zero, below 70 (negatives included) is low, 70 to
     * 189 is under max, and 190 and above is max; for example, 120 gives the under.max key.
     */
    private String getResultMessage(int yield) {
        return yield == 0
                ? I18N.getWithParams("phrase.home.yield.zero", yield)
                : yield < 70
                ? I18N.getWithParams("phrase.home.yield.low", yield)
                : yield < 190
                ? I18N.getWithParams("phrase.home.yield.under.max", yield)
                : I18N.getWithParams("phrase.home.yield.max", yield);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        HarvestAction that = (HarvestAction) o;

        // Two harvest actions are equal only when the base check passes and they target equal
        // plants items; hashCode mixes in the same plants.
        return cannabisPlants.equals(that.cannabisPlants);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return 31 * result + cannabisPlants.hashCode();
    }

    public String getHarvestInfo() {
        CannabisPlantsItem.PlantsPhase phase = cannabisPlants.getPhase();
        // The key is the phase's enum name in lower case, appended to ui.harvest.info.
        return I18N.get("ui.harvest.info." + phase.name().toLowerCase());
    }
}
