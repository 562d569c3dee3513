/*
 * Models a bought piece of clothing as an item that adds a dress code to BaseItem's price,
 * duration and image. Each new turn it may queue an expiry notice for the player. It saves and
 * restores its dress code through ClothesItemDTO, which wraps the base DTO.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.clothes.item;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.ItemDTO;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.Message;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.BaseItemMessage;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class ClothesItem extends BaseItem {

    private DressCode dressCode;

    /**
     * Leaves dressCode null until setFromDTO fills it.
     */
    public ClothesItem() {
    }

    public ClothesItem(Item.ItemType itemType, Float price, int lastsWeeks,
                       DressCode dressCode, String atlas, String region) {
        super(itemType, price, lastsWeeks, atlas, region);
        this.dressCode = dressCode;
    }

    @Override
    public BaseItemMessage updateAtNewTurn(Player player) {

        // Fires only when one week is left; the image is always the business region for the
        // player's gender, whatever this item's own dress code is.
        if (lastsWeeks == 1) {
            String atlas = "data/images/ingame/location/clothes/clothes_items_preload.atlas";
            String assetName = player.isMale() ? "Men - Bussiness" : "Woman - Bussiness";
            Image newClothes = AssetUtil.getInstance().getImage(atlas, assetName);
            player.addDialogMessage(
              new InfoMessage(I18N.get("item.clothes.expired"), newClothes));
        }

        // Returned on every turn, whether the notice fired or not.
        return new BaseItemMessage(this, Message.MessageType.OK);
    }

    @Override
    public boolean isClothes() {
        return true;
    }

    public DressCode getDressCode() {
        return dressCode;
    }

    @Override
    public ItemDTO createDTO() {
        ItemDTO itemDTO = super.createDTO();
        ClothesItemDTO clothesItemDTO = new ClothesItemDTO(itemDTO);

        clothesItemDTO.setDressCode(dressCode);

        return clothesItemDTO;
    }

    @Override
    public void setFromDTO(ItemDTO dto) {
        // super runs before the type check, so a DTO of the wrong type has already been applied to
        // the base fields when the exception is thrown.
        super.setFromDTO(dto);

        if (!(dto instanceof ClothesItemDTO)) {
            throw new IllegalArgumentException("Expected ClothesItemDTO");
        }

        ClothesItemDTO clothesItemDTO = (ClothesItemDTO) dto;

        this.dressCode = clothesItemDTO.getDressCode();
    }

    @Override
    public boolean equalForPersist(Object o) {

        boolean equal = false;

        // Requires the exact same runtime class, not just any ClothesItem subtype. DressCode
        // values are enums, so equals compares identity, and a null dressCode on the other item
        // throws NullPointerException.
        if (super.equalForPersist(o) && getClass() == o.getClass()) {

            ClothesItem clothesItem = (ClothesItem) o;

            if (clothesItem.dressCode.equals(this.dressCode)) {

                equal = true;

            }

        }

        return equal;
    }
}
