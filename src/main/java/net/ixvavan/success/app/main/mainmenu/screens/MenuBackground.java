/*
 * Builds one shared menu backdrop of sky, four drifting clouds and buildings, stacked back to
 * front and sized to the UI area. A wind direction picked once at random sends every cloud the
 * same way at one fixed speed. Each cloud moves to just past the far edge, waits a second, is put
 * back just outside the start edge at a new height and depth, and sets off again. The loop
 * therefore keeps going for as long as the clouds' actions are updated.
 */
package net.ixvavan.success.app.main.mainmenu.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.RandomUtil;

public class MenuBackground extends Group {
    private static MenuBackground instance;
    private Group cloudGroup;
    /**
     * Cloud speed in UI units per second; each movement lasts distance divided by this value.
     */
    private float windStrength = 15f;
    private boolean windRight;
    private final String atlasPath24 = "data/images/menu/common/menu_common24.atlas";
    private final String atlasPath32 = "data/images/menu/common/menu_common32.atlas";
    /**
     * Lowest y at which a cloud is placed.
     */
    private final float minY = 185;

    private MenuBackground() {
        init();
    }

    public static synchronized MenuBackground getInstance() {
        if (instance == null) {
            instance = new MenuBackground();
        }
        return instance;
    }

    protected void init() {
        // Picked once for the singleton, so every cloud keeps the same direction.
        windRight = RandomUtil.instance.bool(0.5f);
        // Children are drawn without applying a group transform, which libGDX only handles
        // correctly while this group is not rotated or scaled.
        setTransform(false);
        setWidth(UIConstants.UI_WIDTH);
        setHeight(UIConstants.UI_HEIGHT);

        Image sky = AssetUtil.getInstance().getImage(atlasPath24, "sky");
        addActor(sky);
        // Adding clouds between the sky and the buildings makes them pass behind the buildings.
        addActor(getCloudGroup());

        Image buildings = AssetUtil.getInstance().getImage(atlasPath32, "buildings");
        addActor(buildings);
    }

    /**
     * Builds a new group and stores it in the field before the clouds are set up, because the
     * z-index helper reads the child count of that field.
     */
    Group getCloudGroup() {
        cloudGroup = new Group();

        TextureAtlas atlas = AssetUtil.get(atlasPath32, TextureAtlas.class);

        int numClouds = 4;
        for (int i = 0; i < numClouds; i++) {
            final Cloud cloud = new Cloud();
            // Regions are looked up as "cloud 1" through "cloud 4".
            cloud.setTexture(atlas.findRegion("cloud " + (i + 1)));
            initCloudPos(cloud);
            setCloudZIndex(cloud);
            setupCloudMovement(cloud);
            cloudGroup.addActor(cloud);
        }
        return cloudGroup;
    }

    private void setCloudZIndex(Cloud cloud) {
        int numChildren = cloudGroup.getChildren().size;
        if (numChildren != 0) {
            // Picks a random depth from 0 to the current child count and is skipped for an empty
            // group.
            int zIndex = RandomUtil.instance.between(0, numChildren);
            cloud.setZIndex(zIndex);
        }
    }

    private void setupCloudMovement(final Cloud cloud) {
        float targetX;
        if (windRight) {
            targetX = UIConstants.UI_WIDTH;
        } else {
            // Moving left, the target puts the cloud's right edge at x 0, so the cloud ends fully
            // off screen.
            targetX = -cloud.getWidth();
        }

        float distance = Math.abs(targetX - cloud.getX());
        // Example: a cloud at x 100 moving right on a UI 800 wide travels 700 units, which takes
        // 700 / 15 ≈ 46.7 seconds.
        float duration = distance / windStrength;

        // Once off screen, move the cloud back to the start edge and drift again
        RunnableAction reset = Actions.run(new Runnable() {
            @Override
            public void run() {
                resetCloudPos(cloud);
                setCloudZIndex(cloud);
                setupCloudMovement(cloud);
            }
        });

        // The sequence is a linear move, a one second pause, then the reset, which queues a fresh
        // sequence, so each cloud always has one loop pending.
        cloud.addAction(Actions.sequence(
                Actions.moveTo(targetX, cloud.getY(), duration, Interpolation.linear),
                Actions.delay(1.0f),
                reset));
    }

    private void initCloudPos(Cloud cloud) {
        if (windRight) {
            // A first position may start partly off the upwind edge, with at most half the cloud
            // past the downwind edge, so clouds are spread across the sky from the start.
            cloud.setX(RandomUtil.instance.between(-cloud.getWidth(), UIConstants.UI_WIDTH - cloud.getWidth() / 2));
        } else {
            cloud.setX(RandomUtil.instance.between(-cloud.getWidth() / 2, UIConstants.UI_WIDTH));
        }
        // The upper bound lets at most half of the cloud's height stick out above the top.
        cloud.setY(RandomUtil.instance.between(minY, UIConstants.UI_HEIGHT - cloud.getHeight() / 2));

    }

    private void resetCloudPos(Cloud cloud) {
        // After the first pass, clouds restart fully outside the upwind edge rather than at a
        // random x.
        cloud.setX(windRight ? -cloud.getWidth() : UIConstants.UI_WIDTH);
        cloud.setY(RandomUtil.instance.between(minY, UIConstants.UI_HEIGHT - cloud.getHeight() / 2));
    }


    private class Cloud extends Image {
        /**
         * Size follows the region, so the widths used for positions match the drawn image.
         */
        public void setTexture(TextureRegion texture) {
            setDrawable(new TextureRegionDrawable(texture));
            setWidth(texture.getRegionWidth());
            setHeight(texture.getRegionHeight());
        }
    }
}
