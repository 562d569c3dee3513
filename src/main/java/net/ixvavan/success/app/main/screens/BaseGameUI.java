/*
 * Base for screen-level UI groups. It ties show, resume, child changes and input to the shared
 * Renderer so that a redraw is requested when something changes, and it records whether the UI has
 * ever been shown. Info lightboxes use one shared instance, which is moved onto whichever UI calls
 * addInfoLightbox.
 */
package net.ixvavan.success.app.main.screens;

import com.badlogic.gdx.scenes.scene2d.Group;

import net.ixvavan.success.app.main.facebook.BaseFacebookService;
import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.ui.dialog.lightbox.InfoLightbox;

public abstract class BaseGameUI extends Group implements GameUI {

    private boolean shown = false;

    protected BaseGameUI() {
        // Without a transform the children are drawn in the parent's coordinates, and this group's
        // own scale and rotation are not applied.
        setTransform(false);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow(boolean sameNonLoadUI) {
        // shown is never reset, and onHide leaves it as it is, so hasBeenShown stays true after
        // the first show.
        shown = true;
        Renderer.getInstance().setDirty();
        Renderer.getInstance().clearRenderTimer();
        Renderer.getInstance().restartRenderTimer();
    }

    @Override
    public void onResume() {
        Renderer.getInstance().setDirty();
        Renderer.getInstance().clearRenderTimer();
        Renderer.getInstance().restartRenderTimer();
        // Besides resetting rendering, every resume also starts a login on the shared service.
        BaseFacebookService.getInstance().login(false);
    }

    @Override
    public boolean hasBeenShown() {
        return shown;
    }

    public void addInfoLightbox(String message, ButtonCallback dialogOkCallback) {
        InfoLightbox.getInstance().setMessage(message, dialogOkCallback);
        // scene2d's addActor removes the actor from its current parent first, so the lightbox
        // leaves any UI it was on before.
        this.addActor(InfoLightbox.getInstance());
    }

    public void addInfoLightbox(InfoMessage message) {
        InfoLightbox.getInstance().setMessage(message);
        this.addActor(InfoLightbox.getInstance());
    }

    @Override
    protected void childrenChanged() {
        super.childrenChanged();
        Renderer.getInstance().setDirty();
    }

    @Override
    public void onInput() {
        // Input only restarts the timer; it does not mark the frame dirty.
        Renderer.getInstance().restartRenderTimer();
    }

}
