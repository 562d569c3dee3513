/*
 * Builds scene2d avatar actors from profile data. A user id is resolved to a profile and the
 * profile to an AvatarDTO, whose four sprite names are looked up in the small or big texture atlas
 * and stacked into a Group. Missing profiles, invalid DTOs and computer players get fixed images
 * from the static atlas instead. Every actor returned is wrapped in a fixed-size outer Group with
 * the face centred, so callers get the same footprint whatever the sprite sizes. The service keeps
 * no per-call state and is reached through a lazily created shared instance.
 */
package net.ixvavan.success.app.main.player.profile.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.ProfileService;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

public class AvatarService {
    private static final String smallAtlasPath = "data/images/common/avatar/avatar_small.atlas";
    private static final String bigAtlasPath = "data/images/common/avatar/avatar_big.atlas";
    private static final String staticAtlasPath = "data/images/common/avatar/avatar_static.atlas";
    private static AvatarService instance = null;

    /**
     * Pixel offsets for the small atlas. Eyes and mouth are moved down from the centre of the
     * hair-sized group, and smallHairMaxHeight is the reference height that shorter hair sprites
     * are compensated against.
     */
    private float smallMouthYShift = 17f;
    private float smallEyeYShift = 3f;
    private float smallHairMaxHeight = 60f;


    private float bigMouthYShift = 47f;
    private float bigEyeYShiftFemale = 9f;
    private float bigEyeYShiftMale = 15f;
    private float bigHairMaxHeight = 156f;

    private AvatarService() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static AvatarService getInstance() {
        if (instance == null) {
            instance = new AvatarService();
        }
        return instance;
    }

    /**
     * The demo opponent id skips the profile lookup and gets a fixed face. equals is called on the
     * constant, so a null userId is not matched here and goes on to the profile lookup.
     */
    public Actor getAvatar(Long userId) {
        Actor avatar;
        if (SharedConstants.DEMO_OPPONENT_ID.equals(userId)) {
            avatar = getDemoAvatar();
        } else {
            avatar = getAvatar(ProfileService.getInstance().getProfile(userId));
        }
        return avatar;
    }

    /**
     * Fallbacks are checked in order: no profile, then computer player, then a missing or invalid
     * DTO all give a static image. Only a valid human avatar is composed from sprites.
     */
    public Actor getAvatar(BasicProfileDTO profile) {
        Actor avatar;
        if (profile == null) {
            avatar = getEmptyAvatar();
        } else if (profile.isComputer()) {
            avatar = getComputerAvatar();
        } else {
            AvatarDTO dto = profile.getAvatarDTO();
            if (dto == null || !dto.isValid()) {
                avatar = getEmptyAvatar();
            } else {
                avatar = getAvatar(dto);
            }
        }
        return avatar;
    }


    /**
     * dto must not be null, because isValid is called on it directly. An invalid DTO yields an
     * empty standard-size group rather than the empty image.
     */
    public Actor getAvatar(AvatarDTO dto) {
        Group group = new Group();
        if (dto.isValid()) {
            try {
                Image skin = AssetUtil.getInstance().getNewImage(smallAtlasPath, dto.getSkin());
                Image hair = AssetUtil.getInstance().getNewImage(smallAtlasPath, dto.getHair());
                Image eyes = AssetUtil.getInstance().getNewImage(smallAtlasPath, dto.getEyes());
                Image mouth = AssetUtil.getInstance().getNewImage(smallAtlasPath, dto.getMouth());
                // The group takes the hair sprite's size, so the face parts are centred on the
                // hair.
                group.setSize(hair.getWidth(), hair.getHeight());
                // With a 50 px tall hair sprite, hairYShift = (60 - 50) / 2 = 5, so skin, eyes and
                // mouth all move up 5 px. The face centre then sits 25 + 5 = 30 px above the group
                // bottom, half the reference height, whatever the hair height.
                float hairYShift = (smallHairMaxHeight - hair.getHeight()) / 2f;
                // Children draw in the order they are added: skin, then eyes and mouth, then hair
                // last so it covers them.
                group.addActor(skin);
                UIUtil.centerActorOnParent(skin, true, true);
                skin.setY(skin.getY() + hairYShift);
                group.addActor(eyes);
                UIUtil.centerActorOnParent(eyes, true, true);
                eyes.setY(eyes.getY() - smallEyeYShift + hairYShift);
                group.addActor(mouth);
                UIUtil.centerActorOnParent(mouth, true, true);
                mouth.setY(mouth.getY() - smallMouthYShift + hairYShift);
                group.addActor(hair);
            } catch (Exception e) {
                BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad AvatarDTO? Eyes:" + dto.getEyes() + " Hair: " + dto.getHair() + " Mouth: " + dto.getMouth() + " Skin: " + dto.getSkin());
                return getCenteredAvatar(new Group());
            }
        }
        return getCenteredAvatar(group);
    }

    /**
     * Same layout as the small avatar but uses the big atlas and the large wrapper. Unlike
     * getAvatar(AvatarDTO), this one accepts a null dto and returns an empty large group for it.
     */
    public Actor getLargeAvatar(AvatarDTO dto) {
        Group group = new Group();
        if (dto != null && dto.isValid()) {
            try {
                Image skin = AssetUtil.getInstance().getNewImage(bigAtlasPath, dto.getSkin());
                Image hair = AssetUtil.getInstance().getNewImage(bigAtlasPath, dto.getHair());
                Image eyes = AssetUtil.getInstance().getNewImage(bigAtlasPath, dto.getEyes());
                Image mouth = AssetUtil.getInstance().getNewImage(bigAtlasPath, dto.getMouth());
                group.setSize(hair.getWidth(), hair.getHeight());
                float hairYShift = (bigHairMaxHeight - hair.getHeight()) / 2f;
                group.addActor(skin);
                UIUtil.centerActorOnParent(skin, true, true);
                skin.setY(skin.getY() + hairYShift);
                group.addActor(eyes);
                UIUtil.centerActorOnParent(eyes, true, true);
                // Male eyes are lowered 15 px and female eyes 9 px, so the sex flag only affects
                // the large avatar.
                if (dto.isMale()) {
                    eyes.setY(eyes.getY() - bigEyeYShiftMale + hairYShift);
                } else {
                    eyes.setY(eyes.getY() - bigEyeYShiftFemale + hairYShift);
                }
                group.addActor(mouth);
                UIUtil.centerActorOnParent(mouth, true, true);
                mouth.setY(mouth.getY() - bigMouthYShift + hairYShift);
                group.addActor(hair);
            } catch (Exception e) {
                BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad AvatarDTO? Eyes:" + dto.getEyes() + " Hair: " + dto.getHair() + " Mouth: " + dto.getMouth() + " Skin: " + dto.getSkin());
                return getCenteredLargeAvatar(new Group());
            }
        }
        return getCenteredLargeAvatar(group);
    }

    /**
     * A new, valid DTO is built on each call, so callers can change it without affecting anyone
     * else.
     */
    public AvatarDTO getDefaultAvatarDTO() {
        AvatarDTO avatarDTO = new AvatarDTO();
        avatarDTO.setMale(true);
        avatarDTO.setSkin("skin1");
        avatarDTO.setEyes("eyes_1c");
        avatarDTO.setHair("hair_4a");
        avatarDTO.setMouth("mouth1");
        return avatarDTO;
    }


    /**
     * The demo face goes through the normal small-atlas path, so a bad sprite name here is
     * reported like any other DTO.
     */
    private Actor getDemoAvatar() {
        AvatarDTO avatarDTO = new AvatarDTO();
        avatarDTO.setMale(true);
        avatarDTO.setSkin("skin1");
        avatarDTO.setEyes("eyes_4a");
        avatarDTO.setHair("hair_5a");
        avatarDTO.setMouth("mouth_6c");
        return getAvatar(avatarDTO);
    }

    public Actor getEmptyAvatar() {
        Image empty = AssetUtil.getInstance().getNewImage(staticAtlasPath, "empty");
        return getCenteredAvatar(empty);
    }

    private Actor getComputerAvatar() {
        Image computer = AssetUtil.getInstance().getNewImage(staticAtlasPath, "computer");
        return getCenteredAvatar(computer);
    }

    /**
     * The outer group has the fixed large size and the avatar is centred inside it, so a
     * hair-sized or empty group still occupies the full area.
     */
    private Actor getCenteredLargeAvatar(Actor avatar) {
        Group group = new Group();
        group.setSize(UIConstants.AVATAR_LARGE_WIDTH, UIConstants.AVATAR_LARGE_HEIGHT);
        group.addActor(avatar);
        UIUtil.centerActorOnParent(avatar, true, true);
        return group;
    }

    private Actor getCenteredAvatar(Actor avatar) {
        Group group = new Group();
        group.setSize(UIConstants.AVATAR_STANDARD_SIZE, UIConstants.AVATAR_STANDARD_SIZE);
        group.addActor(avatar);
        UIUtil.centerActorOnParent(avatar, true, true);
        return group;
    }
}
