/*
 * Runs each frame of the libGDX stage and decides whether to request another frame, so platforms
 * other than desktop, which draw only on request, redraw only while something changes. Another
 * frame is requested after setDirty, while a window opened by setRenderForSeconds is running,
 * while assets are still loading, or in demo mode. init must run once after the stage exists,
 * because it adds four rectangles in the clear color around the UI area to the stage.
 */
package net.ixvavan.success.app.main.graphics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;

public class Renderer {

    private static Renderer instance;

    /**
     * Set by setDirty or by the open render window; render uses it to request the next frame and
     * then resets it.
     */
    private boolean dirty = false;

    /**
     * True when the previous render requested another frame. Only then is the raw delta passed to
     * act, so after an idle gap the stage advances by zero rather than by the whole pause.
     */
    private boolean renderedAgainOnLastRender;

    private Float renderForSeconds;

    private Image CROP_RIGHT;
    private Image CROP_LEFT;
    private Image CROP_TOP;
    private Image CROP_BOTTOM;

    private boolean renderTimerActive;

    private Timer.Task renderingTask;

    /**
     * True from restartRenderTimer until the scheduled task runs renderForSeconds later, or until
     * clearRenderTimer.
     */
    private boolean isWithinRenderTime = false;

    private Group cropRectGroup;

    private Renderer() {
    }

    public static synchronized Renderer getInstance() {
        if (instance == null) {
            instance = new Renderer();
        }
        return instance;
    }

    public void init() {
        // Desktop draws every frame; elsewhere a frame is drawn only when requested, which is what
        // the dirty logic drives.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Gdx.graphics.setContinuousRendering(true);
        } else {
            Gdx.graphics.setContinuousRendering(false);
        }

        Gdx.gl.glClearColor(Colors.CLEAR_COLOR.r, Colors.CLEAR_COLOR.g, Colors.CLEAR_COLOR.b, Colors.CLEAR_COLOR.a);

        createCropRectangles();
    }

    public void render() {
        if(!Main.isPaused()) {
            AssetUtil.manager.update();

            float delta = renderedAgainOnLastRender ? Gdx.graphics.getRawDeltaTime() : 0;
            Main.getStage().act(delta);
            if (renderTimerActive && isWithinRenderTime) {
                dirty = true;
            }

            doRender();
            // Keeps frames coming while the asset manager is loading or demo mode is on, even if
            // nothing called setDirty.
            dirty = dirty || !AssetUtil.getInstance().finishedLoading() || AutoPlayController.getInstance().isInDemoMode();
            if (dirty) {
                Gdx.graphics.requestRendering();
                renderedAgainOnLastRender = true;
                dirty = false;
            } else {
                renderedAgainOnLastRender = false;
            }
        }
    }

    private void doRender() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Main.getStage().draw();
    }

    /**
     * Also requests a render at once, so the loop wakes up even when continuous rendering is off.
     */
    public synchronized void setDirty() {
        dirty = true;
        Gdx.graphics.requestRendering();
    }

    /**
     * Cancels any pending task first, so repeated calls extend the window instead of stacking
     * timeouts. Does nothing more until setRenderForSeconds has turned the timer on.
     */
    public void restartRenderTimer() {
        if(renderingTask != null) {
            renderingTask.cancel();
        }
        if(renderTimerActive) {
            isWithinRenderTime = true;
            renderingTask = new Timer.Task() {
                @Override
                public void run() {
                    isWithinRenderTime = false;
                }
            };
            // renderForSeconds is unboxed here, so it must have been set before the timer is
            // active.
            Timer.schedule(renderingTask, renderForSeconds);
        }
    }

    public void clearRenderTimer() {
        if(renderingTask != null) {
            renderingTask.cancel();
        }
        isWithinRenderTime = false;
        renderTimerActive = false;
    }

    public void setRenderForSeconds(Float renderForSeconds) {
        this.renderForSeconds = renderForSeconds;
        renderTimerActive = true;
        restartRenderTimer();
    }

    /**
     * Places four UI-sized rectangles just outside the UI area on the left, right, top and bottom.
     * For example, the left one spans x from -UI_WIDTH to 0.
     */
    private void createCropRectangles() {
        cropRectGroup = new Group();

        CROP_LEFT = getCropImage();
        CROP_LEFT.setSize(UIConstants.UI_WIDTH, UIConstants.UI_HEIGHT);
        CROP_LEFT.setPosition(-CROP_LEFT.getWidth(), 0);
        cropRectGroup.addActor(CROP_LEFT);

        CROP_RIGHT = getCropImage();
        CROP_RIGHT.setSize(UIConstants.UI_WIDTH, UIConstants.UI_HEIGHT);
        CROP_RIGHT.setPosition(UIConstants.UI_WIDTH, 0);
        cropRectGroup.addActor(CROP_RIGHT);

        CROP_TOP = getCropImage();
        CROP_TOP.setSize(UIConstants.UI_WIDTH, UIConstants.UI_HEIGHT);
        CROP_TOP.setPosition(0, UIConstants.UI_HEIGHT);
        cropRectGroup.addActor(CROP_TOP);

        CROP_BOTTOM = getCropImage();
        CROP_BOTTOM.setSize(UIConstants.UI_WIDTH, UIConstants.UI_HEIGHT);
        CROP_BOTTOM.setPosition(0, -CROP_BOTTOM.getHeight());
        cropRectGroup.addActor(CROP_BOTTOM);

        Main.getStage().addActor(cropRectGroup);
    }

    private Image getCropImage() {
        Image cropImage = UIUtil.getInstance().getPixel();
        cropImage.setColor(Colors.CLEAR_COLOR);
        return cropImage;
    }

}
