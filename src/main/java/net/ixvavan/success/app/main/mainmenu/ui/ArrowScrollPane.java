/*
 * Keeps two arrow images, held in a caller-supplied overlay group, in step with this pane. Every
 * move or resize re-aligns the group to the pane's bounds and pins the arrows to its top and
 * bottom, while each act frame toggles them from the vertical scroll fraction. The group takes the
 * pane's parent-relative coordinates, so it lines up only when it sits in the same parent.
 */
package net.ixvavan.success.app.main.mainmenu.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;

/**
 * Scroll pane with pulsing up/down arrow overlays; each arrow is hidden when the scroll position reaches its end.
 */
public class ArrowScrollPane extends ScrollPane {

    /**
     * Declared before the arrow fields so it is already set when their initializers run, since
     * Java runs field initializers in textual order.
     */
    private String atlasPath = "data/images/menu/common/menu_common32.atlas";
    private final Image arrowUp = AssetUtil.getInstance().getNewImage(atlasPath, "scroll_arrow_up");
    private final Image arrowDown = AssetUtil.getInstance().getNewImage(atlasPath, "scroll_arrow_down");

    private final Group overlayGroup;
    private final float overlayTopMargin;
    private final float overlayBottomMargin;

    public ArrowScrollPane(Actor widget, ScrollPaneStyle style, Group overlayGroup, float overlayTopMargin, float overlayBottomMargin) {
        super(widget, style);
        // Each arrow fades to 40% opacity over 0.8 s and back over 0.8 s, a 1.6 s pulse that
        // repeats forever.
        arrowUp.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(0.4f, 0.8f), Actions.alpha(1f, 0.8f))));
        arrowDown.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(0.4f, 0.8f), Actions.alpha(1f, 0.8f))));

        this.overlayGroup = overlayGroup;
        this.overlayTopMargin = overlayTopMargin;
        this.overlayBottomMargin = overlayBottomMargin;
        // Disabled so the overlay never takes touches meant for the scroll pane.
        overlayGroup.setTouchable(Touchable.disabled);
        overlayGroup.addActor(arrowUp);
        overlayGroup.addActor(arrowDown);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setArrowsVisible();
    }

    private void setArrowsVisible() {
        // When the content fits, getMaxY is zero and 0/0 gives NaN, which clamp passes through, so
        // both comparisons below fail and both arrows hide.
        float scrollFactorY = getVisualScrollPercentY();
        arrowUp.setVisible(scrollFactorY > 0);
        arrowDown.setVisible(scrollFactorY < 1);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        alignOverlays();
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        alignOverlays();
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        alignOverlays();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        alignOverlays();
    }

    public float getVisualScrollPercentY () {
        return MathUtils.clamp(getVisualScrollY() / getMaxY(), 0.0f, 1.0f);
    }

    private void alignOverlays(){
        // Guards calls that the superclass constructor may make through these overrides before
        // overlayGroup is assigned.
        if (overlayGroup != null) {
            overlayGroup.setPosition(getX(), getY());
            overlayGroup.setSize(getWidth(), getHeight());

            UIUtil.centerActorOnParent(arrowUp, true, false);
            // Example: pane height 400, arrow height 20 and top margin 10 put the arrow at y =
            // 370.
            arrowUp.setY(getHeight() - arrowUp.getHeight() - overlayTopMargin);

            UIUtil.centerActorOnParent(arrowDown, true, false);
            arrowDown.setY(overlayBottomMargin);
        }
    }
}
