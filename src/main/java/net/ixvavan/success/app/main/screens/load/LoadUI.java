/*
 * Singleton loading screen with a logo, loading text and LoadBar, driven each frame by act in one
 * of three modes. Asset loading follows the asset manager's progress and finishes once the checks
 * in isLoadingComplete pass. Timed loading fills the bar over a set number of seconds but never
 * finishes by itself. Fake static loading leaves the bar and the renderer untouched. On completion
 * the stored callback is handed to UIManager and then cleared.
 */
package net.ixvavan.success.app.main.screens.load;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;

public class LoadUI extends BaseGameUI {
    private static LoadUI instance = null;
    private String atlasPath = "data/images/load/load.atlas";
    private LoadBar loadBar;
    private LoadCallback loadCallback;
    private boolean isLoadingForTime = false;
    private float loadedForTime;
    private float loadForTime;
    private boolean isFakeStaticLoading;

    private LoadUI() {
        init();
    }

    public synchronized static LoadUI getInstance() {
        if (instance == null) {
            instance = new LoadUI();
        }
        return instance;
    }

    public void init() {
        setTransform(false);
        addActor(getBackground());

        Image logo = AssetUtil.getInstance().getImage(atlasPath, "logo");
        addActor(logo);
        UIUtil.centerActor(logo, true, false);
        // Positions are fixed y values measured from the bottom; only the horizontal position is
        // centred.
        logo.setY(189);

        Image loadingText = AssetUtil.getInstance().getImage(atlasPath, "loading");
        addActor(loadingText);
        UIUtil.centerActor(loadingText, true, false);
        loadingText.setY(81);

        loadBar = getLoadBar();
        addActor(loadBar);
        UIUtil.centerActor(loadBar, true, false);
        loadBar.setY(36);
    }

    private Actor getBackground() {
        Image bg = AssetUtil.getInstance().getImage(atlasPath, "background");
        bg.setWidth(UIConstants.UI_WIDTH);
        return bg;
    }

    private LoadBar getLoadBar() {
        AssetUtil.getInstance().getImage(atlasPath, "bar_bg");
        TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
        return new LoadBar(atlas.findRegion("bar_bg"), atlas.findRegion("bar_full"));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // In fake static mode even setDirty is skipped, so this screen requests no redraw.
        if (!isFakeStaticLoading) {
            if (isLoadingForTime) {
                handleTimeLoading(delta);
            } else {
                handleAssetLoading();
            }
            Renderer.getInstance().setDirty();
        }
    }

    private void handleTimeLoading(float delta) {
        loadedForTime += delta;
        // With loadForTime 2 and 0.5 s elapsed, progress is 0.25. After 2.4 s it is clamped to
        // exactly 1, which makes isComplete true, but act still does not call loadingComplete in
        // this mode.
        float progress = (float) Math.min(loadedForTime / loadForTime, 1.0);
        loadBar.update(progress);
    }

    private void handleAssetLoading() {
        // Completion is checked before the bar is updated, so the frame that finishes does not
        // also push the manager's progress.
        if (isLoadingComplete()) {
            loadingComplete();
        } else {
            loadBar.update(AssetUtil.manager.getProgress());
        }
    }


    public void setProgress(float progress) {
        loadBar.update(progress);
        Renderer.getInstance().setDirty();
    }

    /**
     * The callback is cleared after handing it over, so a second completion passes null to
     * UIManager instead of running it again.
     */
    public void loadingComplete() {
        loadBar.update(1f);
        UIManager.getInstance().loadComplete(loadCallback);
        loadCallback = null;
    }

    private boolean isLoadingComplete() {
        BaseGameUI ui = UIManager.getInstance().getCurrentNonLoadUI();
        // When resuming into a menu, only the MENU asset group has to be loaded and the bar's
        // state is ignored. Otherwise the bar must read exactly 1 and all assets must be loaded.
        if (ui != null && ui.getUIType().isInMenu() && UIManager.getInstance().isResuming()) {
            return AssetUtil.getInstance().assetGroupLoaded(AssetUtil.AssetGroup.MENU);
        } else {
            return loadBar.isComplete() && AssetUtil.getInstance().finishedLoading();
        }
    }

    @Override
    public UIType getUIType() {
        return GameUI.UIType.LOAD;
    }

    @Override
    public void onResume() {
        // This override does not call super, so resuming the load screen skips the base renderer
        // reset and login, and only restarts the bar at zero.
        loadBar.update(0f);
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * The Float is unboxed, so a null time throws. Switching to timed mode also cancels fake
     * static loading and restarts the elapsed time.
     */
    public void setLoadForTime(Float time) {
        loadForTime = time;
        loadedForTime = 0f;
        isFakeStaticLoading = false;
        isLoadingForTime = true;
    }

    public void setFakeStaticLoading() {
        isFakeStaticLoading = true;
        isLoadingForTime = false;
    }

    public void setStandardLoading() {
        isFakeStaticLoading = false;
        isLoadingForTime = false;
    }

    public boolean isLoadingForTime() {
        return isLoadingForTime;
    }

    @Override
    public boolean onBack() {
        // Back sends the whole app to the background and consumes the event, so leaving the load
        // screen is never possible from here.
        Main.instance.moveTaskToBack();
        return true;
    }

    public interface LoadCallback {
        void onComplete();
    }
}
