/*
 * Shows a main menu screen for a user found by a search, with their avatar, their name and an OK
 * button that leads to the network game goals screen. setFoundUser stores an opponent profile
 * built from the UserDTO and sets the name right away. The avatar is added only in onShow, so
 * setFoundUser must run before the screen is shown for the picture to appear. OK hands the profile
 * to NetGameGoalsUI as a non-Facebook invite with freshly reset sliders, or queues an info message
 * when no user is set. Back returns to NewGameUI.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.net;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.GoalsUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.mainmenu.ui.Components;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.dto.user.UserDTO;

public class FoundUserUI extends MainMenuUI {
    private static FoundUserUI instance;

    private Group avatarContentGroup;
    private Label userName;

    private OpponentProfileDTO foundUserProfile;
    private String foundUserAtlasPath = "data/images/menu/found_user/found_user.atlas";

    private String menuCommonAtlasPath = "data/images/menu/common/menu_common16.atlas";

    private FoundUserUI() {
        // There is no explicit super() call, but Java still runs the superclass's no-argument
        // constructor before init.
        init();
    }

    public static synchronized FoundUserUI getInstance() {
        if (instance == null) {
            instance = new FoundUserUI();
        }
        return instance;
    }

    public void init() {
        Group formGroup = getFormGroup();
        // The form group is positioned before the heading is placed, because the heading's y is
        // derived from this group's top.
        formGroup.setY(32);
        addActor(formGroup);
        UIUtil.centerActor(formGroup, true, false);

        Image heading = AssetUtil.getInstance().getImage(foundUserAtlasPath, "found user");
        addActor(heading);
        // The heading sits 5 units above the form, at 32 plus the window height plus 5.
        heading.setY(formGroup.getTop() + 5);
        UIUtil.centerActor(heading, true, false);

        Button back = getBackButton();
        back.setPosition(23, 153);
        addActor(back);
    }

    private Button getBackButton() {
        Button button = Components.getInstance().getMenuBackButton();
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBack();
            }
        });
        return button;
    }

    @Override
    public boolean onBack() {
        boolean handled = super.onBack();
        if (!handled) {
            UIManager.getInstance().setGameUI(NewGameUI.getInstance());
        }
        return true;
    }

    private Group getFormGroup() {
        Group group = new Group();
        // With transform off, the group's children are drawn without the batch being flushed, and
        // any rotation or scale set on the group is ignored.
        group.setTransform(false);
        Image window = AssetUtil.getInstance().getImage(foundUserAtlasPath, "window");
        group.addActor(window);
        // The group takes the window's size so that centering the group, and centering children on
        // it, both use the window's bounds.
        group.setSize(window.getWidth(), window.getHeight());

        Image avatarFrame = AssetUtil.getInstance().getImage(menuCommonAtlasPath, "blue box");
        group.addActor(avatarFrame);
        UIUtil.centerActorOnParent(avatarFrame, true, false);
        avatarFrame.setY(95);

        avatarContentGroup = new Group();
        avatarContentGroup.setSize(UIConstants.AVATAR_LARGE_WIDTH, UIConstants.AVATAR_LARGE_HEIGHT);
        group.addActor(avatarContentGroup);
        // This is centered on the frame after the frame's y is set to 95, so it follows the
        // frame's final position on both axes.
        UIUtil.centerActor(avatarContentGroup, avatarFrame, true, true);

        userName = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-bd_33_bold_outline");
        // The label is as wide as the window and center-aligned, which centers names of any length
        // in the window.
        userName.setWidth(window.getWidth());
        userName.setAlignment(Align.center);
        group.addActor(userName);
        userName.setY(68);

        Button okButton = getOkButton();
        group.addActor(okButton);
        UIUtil.centerActorOnParent(okButton, true, false);
        okButton.setY(3);

        return group;
    }



    public void setFoundUser(UserDTO user) {
        // Clearing first removes the previous user's avatar; the new avatar appears at the next
        // onShow.
        clearFoundUser();
        foundUserProfile = new OpponentProfileDTO(user);
        userName.setText(user.getUsername());
    }

    private void setFoundUserImage() {
        // Clearing before adding keeps at most one avatar in the group across repeated shows.
        avatarContentGroup.clear();
        if (foundUserProfile != null) {
            Actor avatar = AvatarService.getInstance().getLargeAvatar(foundUserProfile.getAvatarDTO());
            avatarContentGroup.addActor(avatar);
        }
    }

    private void clearFoundUser() {
        avatarContentGroup.clear();
        userName.setText("");
        // A null profile is what makes the OK button show the empty message instead of continuing.
        foundUserProfile = null;
    }

    private Button getOkButton() {
        Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.ok"));

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The profile is null until setFoundUser has run.
                if (foundUserProfile != null) {
                    NetGameGoalsUI.getInstance().setOpponentProfile(foundUserProfile);
                    NetGameGoalsUI.getInstance().setFacebookInvite(false);
                    GoalsUI ui = NetGameGoalsUI.getInstance();
                    // Sliders are reset before switching, so goals from an earlier invite do not
                    // carry over.
                    ui.resetSliders();
                    UIManager.getInstance().setGameUI(ui);
                } else {
                    Messages.getInstance().addMessage(new InfoMessage(I18N.get("mainmenu_msg.find.friend.empty"), false));
                    Messages.getInstance().showNextMessage();
                }
            }
        });
        return button;
    }

    @Override
    public void onShow(boolean sameNonLoadUI) {
        super.onShow(sameNonLoadUI);
        // The avatar is rebuilt on every show from whatever profile is set at that moment.
        setFoundUserImage();
    }
}
