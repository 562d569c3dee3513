/*
 * Watches input without consuming it. Every key, touch, mouse and scroll event wakes the game UI's
 * rendering through onInput. Each method returns false, so the event stays unhandled and can reach
 * later processors.
 */
package net.ixvavan.success.app.main.input;

import com.badlogic.gdx.InputProcessor;

import net.ixvavan.success.app.main.ui.UIManager;

public class NotifyInputProcessor implements InputProcessor {

    @Override
    public boolean keyDown(int keycode) {
        wakeRendering();
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        wakeRendering();
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        wakeRendering();
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        wakeRendering();
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        wakeRendering();
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        wakeRendering();
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        wakeRendering();
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        wakeRendering();
        return false;
    }

    /**
     * Runs on every event, mouse moves included, so any activity keeps the UI drawing.
     */
    private void wakeRendering() {
        UIManager.getInstance().getGameUI().onInput();
    }
}
