/*
 * Builds a singleton avatar editor overlay with a large avatar preview, a row of buttons for
 * gender, skin, hair, eyes and mouth, and an OK button that hands the edited avatar to an
 * AvatarListener. An AvatarDTO holds the current choices. Every button listener edits it, then
 * updateUIFromDTO pushes it back out: it reloads the part lists for the current gender and skin,
 * reselects each part and rebuilds the preview. The instance and its DTO are kept, so reopening
 * shows the last edit instead of the default.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox.avatar;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.dialog.lightbox.BaseLightbox;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class AvatarLightbox extends BaseLightbox {
    private AvatarListener avatarListener;
    private Group avatarContainer;

    private static AvatarLightbox instance;

    private AvatarButton genderButton;
    private AvatarButton skinButton;
    private AvatarPartButton hairButton;
    private AvatarPartButton eyesButton;
    private AvatarPartButton mouthButton;

    private TextureAtlas uiAtlas;
    private AvatarLBService service;

    private AvatarDTO avatarDTO;

    private static final String menuCommonAtlasPath = "data/images/menu/common/menu_common16.atlas";
    private static final String uiAtlasPath = "data/images/menu/avatar/avatar.atlas";
    /**
     * Horizontal gap between neighbouring buttons in the row.
     */
    private float buttonRightMarin = 30;

    private AvatarLightbox() {
        init();
    }

    public static synchronized AvatarLightbox getInstance() {
        if (instance == null) {
            instance = new AvatarLightbox();
        }

        return instance;
    }

    /**
     * uiAtlas must be set before getContentGroup, which creates the buttons from it, and the
     * buttons must exist before updateUIFromDTO reads them.
     */
    private void init() {
        service = AvatarLBService.getInstance();
        uiAtlas = AssetUtil.get(uiAtlasPath, TextureAtlas.class);
        Group contentGroup = getContentGroup();
        addActor(contentGroup);
        UIUtil.centerActor(contentGroup, true, false);
        contentGroup.setY(41);


        // The DTO is null until here; button listeners read it only on clicks, which come after
        // construction.
        avatarDTO = AvatarService.getInstance().getDefaultAvatarDTO();
        updateUIFromDTO();
    }

    private void updateUIFromDTO() {
        setButtonStatesFromDTO();
        setAvatarFromDTO();
    }

    /**
     * Each part list is replaced before its part is selected, because the choices depend on gender
     * and, for eyes, on skin colour; selecting first would search the old list.
     */
    private void setButtonStatesFromDTO() {
        genderButton.setSelectedRegion(service.getGenderName(avatarDTO.isMale()));
        skinButton.setSelectedRegion(service.getButtonSkinName(avatarDTO.getSkin()));
        hairButton.setParts(service.getHairs(avatarDTO));
        hairButton.setSelectedPart(avatarDTO.getHair());
        eyesButton.setParts(service.getEyes(avatarDTO));
        eyesButton.setSelectedPart(avatarDTO.getEyes());
        mouthButton.setParts(service.getMouths(avatarDTO));
        mouthButton.setSelectedPart(avatarDTO.getMouth());
    }

    /**
     * Clearing first keeps a single preview actor in the container.
     */
    private void setAvatarFromDTO() {
        Actor avatar = AvatarService.getInstance().getLargeAvatar(avatarDTO);
        avatarContainer.clear();
        avatarContainer.addActor(avatar);
    }

    private Group getContentGroup() {
        Group group = new Group();

        Image window = new Image(uiAtlas.findRegion("box"));
        group.addActor(window);
        group.setSize(window.getWidth(), window.getHeight());

        Image blueBox = AssetUtil.getInstance().getImage(menuCommonAtlasPath, "blue box");
        group.addActor(blueBox);
        UIUtil.centerActorOnParent(blueBox, true, false);
        // Fixed y positions in this group are measured from its bottom edge, and the group takes
        // the box image's size.
        blueBox.setY(143);

        Label heading = new Label(I18N.get("ui.avatar.creator.heading"), SkinUtil.getInstance().SKIN, "okpMIC_32-bd_22_xbold");
        heading.setColor(Colors.FONT_COLOR_4);
        group.addActor(heading);
        UIUtil.centerActorOnParent(heading, true, false);
        heading.setY(blueBox.getTop() + 16);

        // Sized to the large avatar and placed 5 units right of and 6 above the blue box's
        // lower-left corner.
        avatarContainer = new Group();
        avatarContainer.setSize(UIConstants.AVATAR_LARGE_WIDTH, UIConstants.AVATAR_LARGE_HEIGHT);
        group.addActor(avatarContainer);
        avatarContainer.setPosition(blueBox.getX() + 5, blueBox.getY() + 6);


        Group buttonGroup = getButtonGroup();
        group.addActor(buttonGroup);
        UIUtil.centerActorOnParent(buttonGroup, true, false);
        buttonGroup.setY(51);

        Button closeButton = getOKButton();
        group.addActor(closeButton);
        UIUtil.centerActorOnParent(closeButton, true, false);
        closeButton.setY(6);

        return group;
    }

    private Group getButtonGroup() {
        Group group = new Group();

        // Region names come in up, down pairs, as AvatarButton requires; the up names match what
        // AvatarLBService.getGenderName returns.
        genderButton = getButton("male", "male_pressed", "female", "female_pressed");
        genderButton.setPartChangeListener(new PartChangeListener() {
            @Override
            public void onChanged(String partName) {
                // isMale reads the up-region name just shown; the DTO is then replaced whole,
                // dropping the previous hair, eye and mouth choices.
                avatarDTO.setMale(service.isMale(partName));
                //Create new default avatar for this gender
                avatarDTO = service.getDefaultAvatar(avatarDTO.isMale());
                updateUIFromDTO();
            }
        });
        group.addActor(genderButton);

        // The up-region names are the skin-button names that AvatarLBService maps to and from face
        // skins.
        skinButton = getButton("white_skin", "white_skin_pressed", "yellow_skin", "yellow_skin_pressed", "brown_skin", "brown_skin_pressed");
        skinButton.setPartChangeListener(new PartChangeListener() {
            @Override
            public void onChanged(String partName) {
                avatarDTO.setSkin(service.getFaceSkinName(partName, avatarDTO.isMale()));
                // Refreshing the buttons reloads the eye list, which for male avatars changes with
                // skin. The DTO then takes whatever eye the button now shows, for example when
                // eyes_5i is absent from the yellow list, so the preview and the button agree.
                setButtonStatesFromDTO();
                avatarDTO.setEyes(eyesButton.getSelectedPart());
                setAvatarFromDTO();
            }
        });
        group.addActor(skinButton);
        skinButton.setX(genderButton.getRight() + buttonRightMarin);

        hairButton = getPartButton("hair_normal", "hair_pressed");
        hairButton.setPartChangeListener(new PartChangeListener() {
            @Override
            public void onChanged(String partName) {
                avatarDTO.setHair(partName);
                updateUIFromDTO();
            }
        });
        group.addActor(hairButton);
        hairButton.setX(skinButton.getRight() + buttonRightMarin);

        // Eyes and mouth pass 30 and 62 as part size bounds; hair uses the two-argument factory.
        eyesButton = getPartButton("eyes_normal", "eyes_pressed", 30, 62);
        eyesButton.setPartChangeListener(new PartChangeListener() {
            @Override
            public void onChanged(String partName) {
                avatarDTO.setEyes(partName);
                updateUIFromDTO();
            }
        });
        group.addActor(eyesButton);
        eyesButton.setX(hairButton.getRight() + buttonRightMarin);

        mouthButton = getPartButton("mouth_normal", "mouth_pressed", 30, 62);
        mouthButton.setPartChangeListener(new PartChangeListener() {
            @Override
            public void onChanged(String partName) {
                avatarDTO.setMouth(partName);
                updateUIFromDTO();
            }
        });
        group.addActor(mouthButton);
        mouthButton.setX(eyesButton.getRight() + buttonRightMarin);

        // The row runs from the origin to the last button's right edge and top, so centring on the
        // parent uses the full row width.
        group.setSize(mouthButton.getRight(), mouthButton.getTop());
        return group;
    }

    private AvatarPartButton getPartButton(String normal, String pressed) {
        TextureRegion buttonUp = uiAtlas.findRegion(normal);
        TextureRegion buttonDown = uiAtlas.findRegion(pressed);

        return AvatarPartButton.getButton(buttonUp, buttonDown);
    }

    private AvatarPartButton getPartButton(String normal, String pressed, float minPartSize, float maxPartSize) {
        TextureRegion buttonUp = uiAtlas.findRegion(normal);
        TextureRegion buttonDown = uiAtlas.findRegion(pressed);

        return AvatarPartButton.getButton(buttonUp, buttonDown, minPartSize, maxPartSize);
    }

    /**
     * Lookups keep argument order, so names must be given as up, down pairs.
     */
    private AvatarButton getButton(String... regionNames) {
        List<TextureAtlas.AtlasRegion> regions = new ArrayList<TextureAtlas.AtlasRegion>();
        for (String name : regionNames) {
            regions.add(uiAtlas.findRegion(name));
        }

        return new AvatarButton(regions);
    }

    /**
     * An AvatarListener must be set before OK is pressed. The lightbox's own DTO is passed, not a
     * copy, and then the overlay detaches from its parent.
     */
    private Button getOKButton() {
        Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.ok.caps"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                avatarListener.onAvatarSet(avatarDTO);
                remove();
            }
        });
        return button;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    public void setAvatarListener(AvatarListener avatarListener) {
        this.avatarListener = avatarListener;
    }
}
