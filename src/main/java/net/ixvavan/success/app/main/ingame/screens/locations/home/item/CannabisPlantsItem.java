/*
 * Growing cannabis plants pass through sprout, vegetative, bloom and complete phases, derived from
 * the inherited ageWeeks. The phase drives the harvestable yield, the picture shown and, with the
 * age, the ripe factor. updateAtNewTurn tracks watering: one missed week cuts the random maximum
 * yield, and a longer gap destroys the plants. The maximum yield and the watering counter go into
 * a CannabisPlantsItemDTO and come back from it, so a saved game keeps them.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home.item;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.HarvestAction;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.WaterPlantsAction;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.RandomUtil;

public class CannabisPlantsItem extends BaseItem {

    /**
     * The vegetative phase ends at 3.5 weeks, and bloom runs from there to completeWeeks, also 3.5
     * weeks, which is why getYield divides by this value.
     */
    private final float vegWeeks = 3.5F;
    private final float completeWeeks = 7F;

    private String atlasPath = "data/images/ingame/location/home/home_items.atlas";

    private float maxYield;

    private int notWateredInWeeks;

    public CannabisPlantsItem() {
        super(Item.ItemType.CANNABIS_PLANTS, 0F, Item.LASTS_FOREVER, completeBreak);

        // Drawn once per new plant; setFromDTO overwrites it with the saved value.
        this.maxYield = RandomUtil.instance.between(190, 210);
        this.notWateredInWeeks = 0;
    }

    public int getYield() {
        PlantsPhase phase = getPhase();

        if (phase == PlantsPhase.SPROUT || phase == PlantsPhase.VEG) return 0;
        if (phase == PlantsPhase.BLOOM)
            return Math.round((1 - ((completeWeeks - ageWeeks) / vegWeeks)) * maxYield);
        return Math.round(maxYield);
    }

    public PlantsPhase getPhase() {
        if (ageWeeks == 0) {
            return PlantsPhase.SPROUT;
        } else if (ageWeeks <= vegWeeks) {
            return PlantsPhase.VEG;
        } else if (ageWeeks < completeWeeks) {
            return PlantsPhase.BLOOM;
        }

        return PlantsPhase.COMPLETE;
    }

    /**
     * The share of growth done, capped at 1: 3.5 weeks gives 0.5, and 10 weeks gives 1.
     */
    public float getRipeFactor() {
        return Math.min(1, ageWeeks / completeWeeks);
    }

    @Override
    public void setActions() {
        super.setActions();
        addAction(new HarvestAction(this));
        addAction(new WaterPlantsAction(this));
    }

    @Override
    public Image getImage() {
        PlantsPhase phase = getPhase();

        if (phase == PlantsPhase.SPROUT)
            return AssetUtil.getInstance().getImage(atlasPath, "Cannabis Sprout");
        // The complete phase falls through to the bloom image.
        return phase == PlantsPhase.VEG ?
                AssetUtil.getInstance().getImage(atlasPath, "Cannabis Plant") :
                AssetUtil.getInstance().getImage(atlasPath, "Cannabis in Bloom");
    }

    @Override
    public BaseItemMessage updateAtNewTurn(Player player) {
        // The counter rises by one each turn, and setWatered resets it. So the first turn after
        // watering passes freely, the second unwatered turn takes 20 off maxYield, and the third
        // destroys the plants without incrementing.
        if (notWateredInWeeks > 0) {
            if (notWateredInWeeks == 1) {
                maxYield -= 20;
                player.addDialogMessage(new InfoMessage(I18N.get("messages.plants.did.not.water"), getImage()));
            } else if (notWateredInWeeks > 1) {
                player.addDialogMessage(new InfoMessage(I18N.get("messages.plants.died.watering"), getImage()));
                return new BaseItemMessage(this, Message.MessageType.ITEM_DESTROYED);
            }
        }

        notWateredInWeeks++;
        return new BaseItemMessage(this, Message.MessageType.OK);
    }

    public void setWatered() {
        notWateredInWeeks = 0;
    }

    public int getNotWateredInWeeks() {
        return notWateredInWeeks;
    }

    @Override
    public ItemDTO createDTO() {
        // The base DTO is wrapped so the saved record carries the inherited fields plus the two
        // plant fields.
        ItemDTO itemDTO = super.createDTO();
        CannabisPlantsItemDTO cannabisItemDTO = new CannabisPlantsItemDTO(itemDTO);
        cannabisItemDTO.setMaxYield(maxYield);
        cannabisItemDTO.setNotWateredInWeeks(getNotWateredInWeeks());

        return cannabisItemDTO;
    }

    @Override
    public boolean equalForPersist(Object o) {
        boolean equal = false;

        // standard equals
        if (super.equalForPersist(o) && this.getClass() == o.getClass()) {
            CannabisPlantsItem that = (CannabisPlantsItem)o;

            // The week constants are final and the same on every instance, so only maxYield and
            // the watering counter can differ here.
            if (Float.compare(this.completeWeeks, that.completeWeeks) == 0 &&
                Float.compare(that.maxYield, maxYield) == 0 &&
                this.notWateredInWeeks == that.notWateredInWeeks &&
                Float.compare(this.vegWeeks, that.vegWeeks) == 0) {
                equal = true;
            }
        }

        return equal;
    }

    @Override
    public void setFromDTO(ItemDTO dto) {
        super.setFromDTO(dto);

        // super.setFromDTO has already run, so a DTO of the wrong type throws only after the base
        // fields are applied.
        if (dto instanceof CannabisPlantsItemDTO) {
            CannabisPlantsItemDTO cannabisPlantsItemDTO = (CannabisPlantsItemDTO)dto;

            maxYield = cannabisPlantsItemDTO.getMaxYield();
            notWateredInWeeks = cannabisPlantsItemDTO.getNotWateredInWeeks();
        } else {
            throw new IllegalArgumentException("Expected CannabisPlantsItemDTO");
        }
    }

    public enum PlantsPhase {

        SPROUT,

        VEG,

        BLOOM,

        COMPLETE

    }
}
