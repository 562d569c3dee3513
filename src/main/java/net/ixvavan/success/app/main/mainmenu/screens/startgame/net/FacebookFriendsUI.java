/*
 * Shows a main menu screen where the user picks one friend from a scrolling list. The private
 * constructor builds the layout once: a box made of a top image and a stretched middle part around
 * a vertically scrolling table, plus a heading and a back button. setFriends replaces the list and
 * rebuilds one button per friend. Clicking a button passes that friend's id and first name to the
 * callback stored by setPickFriendCallback, so the callback has to be set before the list can be
 * used. onShow scrolls the list back to the top, and back returns to NewGameUI when the parent
 * does not handle it.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.net;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import net.ixvavan.success.app.main.facebook.BaseFacebookService;
import net.ixvavan.success.app.main.facebook.Friend;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.mainmenu.ui.ArrowScrollPane;
import net.ixvavan.success.app.main.mainmenu.ui.Components;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class FacebookFriendsUI extends MainMenuUI {

    /**
     * Public and static, so callers can read it directly as well as through getInstance; it stays
     * null until the first getInstance call.
     */
    public static FacebookFriendsUI instance;

    private Group contentGroup;
    private Image boxTop;
    private Image boxMiddle;
    private String atlasPath = "data/images/menu/common/menu_common32.atlas";

    private List<Friend> friends;
    private Table friendsTable;
    private ScrollPane listPane;

    private BaseFacebookService.PickFriendCallback pickFriendCallback;

    /**
     * Names wider than this are cut down by getLabelWithMaxWidth using the localized tail string.
     */
    private float maxNameWidth = 235;
    private float buttonBottomPad = 5;

    /**
     * The middle part is made taller than the gap below the top image. With boxTop at y 287 its
     * height is 287 + 3 = 290, so it runs 3 units under the top image and leaves no seam.
     */
    private final float overlap = 3;

    private FacebookFriendsUI() {
        super();
        init();
    }

    public static synchronized FacebookFriendsUI getInstance() {
        if (instance == null) {
            instance = new FacebookFriendsUI();
        }
        return instance;
    }

    private void init() {
        // The content group is added before the heading and back button, so in scene2d those two
        // draw on top of it.
        contentGroup = getContentGroup();
        addActor(contentGroup);
        UIUtil.centerActor(contentGroup, true, false);

        Label heading = new Label(I18N.get("mainmenu_msg.facebook.choose.friend"), SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_56_outline", Label.LabelStyle.class));
        addActor(heading);
        UIUtil.centerActor(heading, true, false);
        heading.setY(327);  //TODO constant

        Button backButton = getBackButton();
        backButton.setPosition(23, 153);  //TODO constant
        addActor(backButton);
    }

    private Group getContentGroup() {
        boxTop = AssetUtil.getInstance().getNewImage(atlasPath, "box top");
        boxMiddle = AssetUtil.getInstance().getNewImage(atlasPath, "box middle part");

        Group group = new Group();
        group.addActor(boxTop);
        // boxTop is positioned before boxMiddle's height is taken from boxTop.getY(), so this
        // order matters.
        boxTop.setY(287);

        group.addActor(boxMiddle);
        boxMiddle.setHeight(boxTop.getY() + overlap);

        // The group's width is taken from the top image so that centerActor centers the whole box
        // on that width.
        group.setWidth(boxTop.getWidth());

        friendsTable = new Table();
        friendsTable.padBottom(13);
        friendsTable.align(Align.top);

        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();

        Group overlayGroup = new Group();
        // The overlay group is added to the content group after the pane, so whatever
        // ArrowScrollPane puts in it draws over the list.
        listPane = new ArrowScrollPane(friendsTable, scrollPaneStyle, overlayGroup, -13f, 25f);
        // Horizontal scrolling is off and vertical scrolling is on, so each button occupies a full
        // row.
        listPane.setScrollingDisabled(true, false);
        listPane.setFadeScrollBars(false); // Scroll bars don't disappear
        listPane.setFlickScroll(true);
        listPane.setOverscroll(false, false);
        listPane.setScrollbarsOnTop(false); // This controls visual z axis.
        // TODO constants
        listPane.setSize(373, boxTop.getTop() - 18);
        listPane.setX(7);
        group.addActor(listPane);
        group.addActor(overlayGroup);

        return group;    }

    private void updateFriendsTable() {
        // Clearing first makes repeated setFriends calls replace rows instead of appending them.
        // friends must be non-null, and an empty list leaves the table empty.
        friendsTable.clear();

        for (final Friend friend : friends) {
            Button friendButton = getFriendButton(friend);
            friendsTable.add(friendButton).padBottom(buttonBottomPad).row();
        }
    }


    private Button getFriendButton(final Friend friend) {
        // Every row gets the empty avatar; the friend's own picture is not loaded here.
        Actor avatar = AvatarService.getInstance().getEmptyAvatar();

        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
        Button button = ImageButton2.getButton(atlas.findRegion("yellow button up"), atlas.findRegion("yellow button down"));
        button.left().add(avatar).padLeft(23); //TODO constant
        Label.LabelStyle style = SkinUtil.getInstance().SKIN.get("okpMIC_32-bd_33_bold_outline", Label.LabelStyle.class);
        Label playerNameLabel = UIUtil.getInstance().getLabelWithMaxWidth(
                friend.getName(), maxNameWidth, I18N.get("ui.shorten.string.tail"), style);
        button.add(playerNameLabel).padLeft(24);
        button.row();
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The callback field is read at click time, so the one set most recently is used
                // even if it changed after the buttons were built.
                pickFriendCallback.onFriendPicked(friend.getId(), friend.getFirstName());
            }
        });
        return button;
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
        // Always reports the back press as handled, whether the parent handled it or this screen
        // switched to NewGameUI.
        boolean handled = super.onBack();
        if (!handled) {
            UIManager.getInstance().setGameUI(NewGameUI.getInstance());
        }
        return true;
    }

    /**
     *
     * @return  UI type.
     */
    @Override
    public GameUI.UIType getUIType() {
        return GameUI.UIType.MAIN_MENU_OTHER;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
        updateFriendsTable();
    }

    public void setPickFriendCallback(BaseFacebookService.PickFriendCallback pickFriendCallback) {
        this.pickFriendCallback = pickFriendCallback;
    }

    @Override
    public void onShow(boolean sameNonLoadUI) {
        super.onShow(sameNonLoadUI);
        // validate lays out the pane first so the reset works against the current content size.
        // updateVisualScroll then jumps straight to the top instead of animating there.
        listPane.validate();
        listPane.setScrollPercentY(0);
        listPane.updateVisualScroll();
    }
}
