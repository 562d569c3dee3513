/*
 * Listener with a single hook, onUpdateResult, for code reacting to a game update's result.
 */
package net.ixvavan.success.app.main.game;

public interface GameUpdateCallback {
    public void onUpdateResult();
}
