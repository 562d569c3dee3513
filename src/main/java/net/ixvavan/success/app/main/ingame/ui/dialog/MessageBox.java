/*
 * Builds a full-screen message overlay: a shadow actor covering the UI, and on top of it a
 * fixed-width box assembled from a bottom image, a stretched middle image and a top image, with
 * wrapped text and an OK button. setBoxHeight resizes the middle piece and repositions the top
 * image, the label and the inner shade. Callers set the text and an OK callback, and the callback
 * is read only when the button is clicked.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class MessageBox extends Group {

    public static final float BOX_WIDTH = 570;
    public static final float TEXT_WIDTH = BOX_WIDTH - 25;
    private static final float DEFAULT_CONTENT_HEIGHT = 100;

    private ButtonCallback okButtonCallback;
    private Group boxGroup;

    private final Image boxBottom;
    private final Image boxMiddle;
    private final Image boxTop;
    private final Image contentShadow;
    private Label label;
    private Button okButton;
    private Actor shadow;

    public MessageBox() {
        setTransform(false);
        setSize(UIConstants.UI_WIDTH, UIConstants.UI_HEIGHT);
        boxGroup = new Group();
        boxGroup.setTransform(false);
        boxGroup.setWidth(BOX_WIDTH);

        // Added first so it draws behind the box group, which is added at the end of the
        // constructor.
        shadow = UIUtil.getInstance().getLightShadow2();
        shadow.setWidth(UIConstants.UI_WIDTH);
        shadow.setHeight(UIConstants.UI_HEIGHT);
        addActor(shadow);

        contentShadow = UIUtil.getInstance().getPixel();
        contentShadow.setColor(Colors.TUTORIAL_CONTENT_SHADOW);
        contentShadow.setWidth(BOX_WIDTH - 8);
        contentShadow.setPosition(4, 36);
        boxGroup.addActor(contentShadow);

        boxBottom = AssetUtil.getInstance().getNewImage("data/images/ingame/common/ingame_common.atlas", "tutorial_dialog_bottom");
        boxGroup.addActor(boxBottom);

        boxMiddle = AssetUtil.getInstance().getNewImage("data/images/ingame/common/ingame_common.atlas", "tutorial_dialog_mid");
        // The bottom image must be created first because the middle piece starts at its top.
        boxMiddle.setY(boxBottom.getTop());
        boxGroup.addActor(boxMiddle);

        boxTop = AssetUtil.getInstance().getNewImage("data/images/ingame/common/ingame_common.atlas", "tutorial_dialog_top");
        boxGroup.addActor(boxTop);

        label = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_26_shadow");
        label.setWidth(TEXT_WIDTH);
        label.setWrap(true);
        // The text is 545 wide, so it is inset by 12.5 on each side of the 570-wide box.
        label.setX((BOX_WIDTH - TEXT_WIDTH) / 2);
        label.setAlignment(Align.center, Align.left);
        boxGroup.addActor(label);

        // The box width is already set here, so centring the button uses the final width of 570.
        okButton = getOKButton();
        boxGroup.addActor(okButton);
        UIUtil.centerActorOnParent(okButton, true, false);

        addActor(boxGroup);
        reset();
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setOkButtonCallback(ButtonCallback okButtonCallback) {
        this.okButtonCallback = okButtonCallback;
    }

    public void reset() {
        setShadowVisible(true);
        setBoxHeight(DEFAULT_CONTENT_HEIGHT);
        UIUtil.centerActorOnParent(boxGroup, true, true);
    }

    public float getBoxHeight() {
        return boxGroup.getHeight();
    }

    public void setBoxHeight(float height) {
        // For a height of 100, the inner shade placed at y 36 gets a height of 60 and ends at y
        // 96.
        contentShadow.setHeight(height - 40);
        // The middle piece takes whatever height the fixed top and bottom images leave, so a
        // height below their sum gives it a negative height.
        boxMiddle.setHeight(height - (boxBottom.getHeight() + boxTop.getHeight()));
        boxTop.setY(boxMiddle.getTop());
        boxGroup.setHeight(height);
        // Places the label's y at the vertical midpoint of the middle piece.
        label.setY(boxBottom.getTop() + boxMiddle.getHeight() / 2);
        UIUtil.centerActorOnParent(boxGroup, false, true);
    }

    /**
     * A later reset or center call recentres the box and can undo this position.
     */
    public void setBoxY(float y) {
        boxGroup.setY(y);
    }

    public void setShadowVisible(boolean visible) {
        shadow.setVisible(visible);
    }

    public void center() {
        UIUtil.centerActorOnParent(boxGroup, true, true);
    }

    private Button getOKButton() {
        Button okButton = DialogImageTextButton.getButton(I18N.get("ui.ok.caps"));
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Without a callback the click is ignored; the field is read at click time, so the
                // callback may be set after construction.
                if(okButtonCallback != null) {
                    okButtonCallback.onClick();
                }
            }
        });
        return okButton;
    }

}
