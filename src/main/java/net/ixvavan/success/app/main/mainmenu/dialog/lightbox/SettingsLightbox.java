/*
 * Builds a singleton settings overlay with check buttons for chat and game-update notifications,
 * plus a close button. The constructor runs init, which stacks the inherited shadow under a
 * centred form group. The form is laid out at fixed positions over a window image. Each check
 * button starts from the value held by Settings and writes its checked state back on every click,
 * so Settings and the buttons stay in step. Close detaches the overlay; because the instance is
 * reused, the buttons keep their state between showings instead of rereading Settings.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.ui.dialog.lightbox.BaseLightbox;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class SettingsLightbox extends BaseLightbox {

    private static SettingsLightbox instance;
    /**
     * Set by the field initializer before the constructor body runs, so init can already read it.
     */
    private String atlasPath = "data/images/menu/settings/settings.atlas";

    private SettingsLightbox() {
        init();
    }

    /**
     * Lazily creates the one instance; synchronized so two callers cannot both see null and build
     * two overlays.
     */
    public static synchronized SettingsLightbox getInstance() {
        if (instance == null) {
            instance = new SettingsLightbox();
        }
        return instance;
    }

    /**
     * Each call appends another shadow and form group, so it is run once, from the constructor.
     * The shadow is added first so it is drawn beneath the form.
     */
    public void init() {
        addActor(shadow);

        Group contentGroup = getFormGroup();
        addActor(contentGroup);
        UIUtil.centerActor(contentGroup, true, true);
    }

    private Group getFormGroup() {
        Group group = new Group();
        // With transform off, the group draws its children without applying its own scale or
        // rotation, which avoids flushing the batch.
        group.setTransform(false);

        Image window = AssetUtil.getInstance().getImage(atlasPath, "window");
        group.addActor(window);
        // The group takes the window image's size, so every fixed position below is measured from
        // the window's lower-left corner, and centring on the parent uses that size.
        group.setSize(window.getWidth(), window.getHeight());

        Label heading = new Label(I18N.get("ui.settings.heading"),
                SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_33_bold_outline", Label.LabelStyle.class));
        group.addActor(heading);
        UIUtil.centerActorOnParent(heading, true, false);
        heading.setY(233);

        Image chatNoti = AssetUtil.getInstance().getImage(atlasPath, "chat message notification");
        group.addActor(chatNoti);
        chatNoti.setPosition(61, 153);

        Image gameNoti = AssetUtil.getInstance().getImage(atlasPath, "game update notification");
        group.addActor(gameNoti);
        gameNoti.setPosition(61, 88);

        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
        Button chatNotiButton = getChatNotificationsButton(atlas);
        // setChecked does not fire ClickListener.clicked, so loading the stored value here does
        // not write it back to Settings.
        chatNotiButton.setChecked(Settings.getInstance().isChatNotificationsEnabled());

        chatNotiButton.setPosition(369, 147);
        group.addActor(chatNotiButton);

        Button gameNotiButton = getGameNotificationsButton(atlas);
        gameNotiButton.setChecked(Settings.getInstance().isGameNotificationsEnabled());
        gameNotiButton.setPosition(369, 81);
        group.addActor(gameNotiButton);

        Button closeButton = getCloseButton();
        group.addActor(closeButton);
        UIUtil.centerActorOnParent(closeButton, true, false);

        return group;
    }

    private Button getChatNotificationsButton(TextureAtlas atlas) {
        final ImageButton2 button = ImageButton2.getCheckButton(atlas.findRegion("button selected"), atlas.findRegion("button unselected"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button's checked state at click time is stored as the new setting.
                boolean enabled = button.isChecked();
                Settings.getInstance().setChatNotificationsEnabled(enabled);
            }
        });
        return button;
    }

    private Button getGameNotificationsButton(TextureAtlas atlas) {
        final ImageButton2 button = ImageButton2.getCheckButton(atlas.findRegion("button selected"), atlas.findRegion("button unselected"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                boolean enabled = button.isChecked();
                Settings.getInstance().setGameNotificationsEnabled(enabled);
            }
        });
        return button;
    }

    private Button getCloseButton() {
        Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.close"));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeLightbox();
            }
        });
        return button;
    }

    /**
     * Detaches the overlay from its parent; the singleton is kept for the next showing.
     */
    private void closeLightbox() {
        remove();
    }

    @Override
    public boolean isDismissable() {
        return false;
    }
}
