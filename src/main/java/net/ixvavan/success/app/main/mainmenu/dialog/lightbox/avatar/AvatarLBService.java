/*
 * Supplies the avatar editor with the atlas regions and names it cycles through: per-gender lists
 * of hair, eye and mouth region names, the mapping between skin-button names and face skin names,
 * and a default avatar per gender. Region lists are built by looking up each name, in list order,
 * in one of two atlases fetched once, when the singleton is first requested. Male eye choices
 * depend on the face skin colour, so getEyes resolves the colour first; the other part lists
 * depend only on gender.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox.avatar;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.util.AssetUtil;

class AvatarLBService {
    private static AvatarLBService instance;
    /**
     * List order is the order in which regions are returned to callers; the first entries also
     * make up the female default avatar.
     */
    private final List<String> fHairs = Arrays.asList("hair_4a_f", "hair_4c_f", "hair_4b_f", "hair_5a_f", "hair_5c_f", "hair_5b_f", "hair_2a_f", "hair_2c_f", "hair_2b_f", "hair_1a_f", "hair_1c_f", "hair_1b_f", "hair_6_f", "hair_3a_f", "hair_3c_f", "hair_3b_f");
    private final List<String> fEyes = Arrays.asList("eyes_2a_f_brown", "eyes_2a_f", "eyes_6a_f_brown", "eyes_6a_f", "eyes_1a_f_brown", "eyes_1a_f", "eyes_4a_f_brown", "eyes_4a_f", "eyes_3a_f_brown", "eyes_3a_f", "eyes_5a_f_brown", "eyes_5a_f");
    private final List<String> fMouths = Arrays.asList("mouth1_f", "mouth2_f", "mouth3_f", "mouth7_f", "mouth4_f", "mouth5_f", "mouth6_f");
    private String fWhiteFace = "skin1_f";
    private String fYellowFace = "skin2_f";
    private String fBrownFace = "skin3_f";

    private final List<String> mHairs = Arrays.asList("hair_5a", "hair_5b", "hair_5c", "hair_4a", "hair_4b", "hair_4c", "hair_6a", "hair_3a", "hair_3b", "hair_3c", "hair_7c", "hair_7a", "hair_7b", "hair_2a", "hair_2c", "hair_2b", "hair_1a", "hair_1c", "hair_1b");
    /**
     * The three male eye lists share their first eight names and differ only in the last pair,
     * which is chosen by skin colour.
     */
    private final List<String> mEyesWhite = Arrays.asList("eyes_1c", "eyes_1c_blue", "eyes_2a", "eyes_2a_blue", "eyes_3a", "eyes_3a_blue", "eyes_4a", "eyes_4a_blue", "eyes_5i", "eyes_5i_blue");
    private final List<String> mEyesYellow = Arrays.asList("eyes_1c", "eyes_1c_blue", "eyes_2a", "eyes_2a_blue", "eyes_3a", "eyes_3a_blue", "eyes_4a", "eyes_4a_blue", "eyes_5f", "eyes_5f_blue");
    private final List<String> mEyesBlack = Arrays.asList("eyes_1c", "eyes_1c_blue", "eyes_2a", "eyes_2a_blue", "eyes_3a", "eyes_3a_blue", "eyes_4a", "eyes_4a_blue", "eyes_5c", "eyes_5c_blue");
    private final List<String> mMouths = Arrays.asList("mouth_6c", "mouth_6b", "mouth_6a", "mouth1", "mouth2", "mouth3", "mouth4", "mouth5", "mouth_8a", "mouth_8b", "mouth_8c", "mouth_7a", "mouth_7c", "mouth_7b");
    private String mWhiteFace = "skin1";
    private String mYellowFace = "skin2";
    private String mBrownFace = "skin3";
    private String whiteSkinButton = "white_skin";
    private String yellowSkinButton = "yellow_skin";
    private String brownSkinButton = "brown_skin";
    private String male = "male";
    private String female = "female";

    private TextureAtlas smallPartAtlas;
    private TextureAtlas bigPartAtlas;

    private AvatarLBService() {
        // Hair regions come from the small atlas, eyes and mouths from the big one.
        smallPartAtlas = AssetUtil.get("data/images/common/avatar/avatar_small.atlas", TextureAtlas.class);
        bigPartAtlas = AssetUtil.get("data/images/common/avatar/avatar_big.atlas", TextureAtlas.class);
    }

    static synchronized AvatarLBService getInstance() {
        if (instance == null) {
            instance = new AvatarLBService();
        }

        return instance;
    }

    /**
     * Returns the region names the gender button uses, so the result can be passed to
     * AvatarButton.setSelectedRegion.
     */
    String getGenderName(boolean male) {
        return male ? this.male : female;
    }


    /**
     * True only for the exact string male; female or any other name gives false.
     */
    boolean isMale(String partName) {
        return male.equals(partName);
    }

    List<TextureAtlas.AtlasRegion> getHairs(AvatarDTO dto) {
        return dto.isMale() ? getRegions(smallPartAtlas, mHairs) : getRegions(smallPartAtlas, fHairs);
    }

    List<TextureAtlas.AtlasRegion> getEyes(AvatarDTO dto) {
        List<TextureAtlas.AtlasRegion> regions;
        // Resolved before the gender test, so an unknown skin name throws even for female avatars,
        // whose eye list ignores skin.
        SkinColor skinColor = getSkinColor(dto.getSkin());

        if (dto.isMale()) {
            switch (skinColor) {
                case WHITE:
                    regions = getRegions(bigPartAtlas, mEyesWhite);
                    break;
                case YELLOW:
                    regions = getRegions(bigPartAtlas, mEyesYellow);
                    break;
                case BROWN:
                    regions = getRegions(bigPartAtlas, mEyesBlack);
                    break;
                default:
                    throw new RuntimeException("Unhandled case when getting eye regions");
            }
        } else {
            regions = getRegions(bigPartAtlas, fEyes);
        }

        return regions;
    }

    List<TextureAtlas.AtlasRegion> getMouths(AvatarDTO dto) {
        return dto.isMale() ? getRegions(bigPartAtlas, mMouths) : getRegions(bigPartAtlas, fMouths);
    }

    /**
     * Any button name other than the white or yellow one maps to a brown face. Example:
     * yellow_skin with male false gives skin2_f.
     */
    String getFaceSkinName(String buttonSkinName, boolean male) {
        return whiteSkinButton.equals(buttonSkinName) ? (male ? mWhiteFace : fWhiteFace) :
                (yellowSkinButton.equals(buttonSkinName) ? (male ? mYellowFace : fYellowFace) : (male ? mBrownFace : fBrownFace));
    }

    /**
     * Inverse of getFaceSkinName for either gender; any face name that is not white or yellow,
     * including unknown ones, maps to the brown button.
     */
    String getButtonSkinName(String faceSkinName) {
        return Arrays.asList(this.mWhiteFace, fWhiteFace).contains(faceSkinName) ? whiteSkinButton :
                (Arrays.asList(mYellowFace, fYellowFace).contains(faceSkinName) ? yellowSkinButton : brownSkinButton);
    }

    /**
     * The male default comes from AvatarService; the female one is built here from the white face
     * and the first hair, eye and mouth names in the female lists.
     */
    AvatarDTO getDefaultAvatar(boolean male) {
        AvatarDTO avatarDTO;
        if (male) {
            avatarDTO = AvatarService.getInstance().getDefaultAvatarDTO();
        } else {
            avatarDTO = new AvatarDTO();
            avatarDTO.setMale(false);
            avatarDTO.setSkin(fWhiteFace);
            avatarDTO.setEyes("eyes_2a_f_brown");
            avatarDTO.setHair("hair_4a_f");
            avatarDTO.setMouth("mouth1_f");
        }

        return avatarDTO;
    }

    /**
     * Matches either gender's face name for each colour; anything else throws.
     */
    private SkinColor getSkinColor(String skinName) {
        SkinColor color;
        if (Arrays.asList(mWhiteFace, fWhiteFace).contains(skinName)) {
            color = SkinColor.WHITE;
        } else if (Arrays.asList(mYellowFace, fYellowFace).contains(skinName)) {
            color = SkinColor.YELLOW;
        } else if (Arrays.asList(mBrownFace, fBrownFace).contains(skinName)) {
            color = SkinColor.BROWN;
        } else {
            throw new RuntimeException("Unknown skin type: " + skinName);
        }

        return color;
    }

    /**
     * One entry per name, in the same order. TextureAtlas.findRegion gives null for a name the
     * atlas lacks, so the list can then hold nulls.
     */
    private List<TextureAtlas.AtlasRegion> getRegions(TextureAtlas atlas, List<String> partnames) {
        List<TextureAtlas.AtlasRegion> regions = new ArrayList<TextureAtlas.AtlasRegion>();
        for (String name : partnames) {
            regions.add(atlas.findRegion(name));
        }

        return regions;
    }

    private enum SkinColor {
        WHITE, BROWN, YELLOW
    }
}
