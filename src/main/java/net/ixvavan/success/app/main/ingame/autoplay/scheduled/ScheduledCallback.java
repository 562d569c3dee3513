/*
 * Callback that AutoPlayScheduled invokes when a delayed auto-play step fires.
 */
package net.ixvavan.success.app.main.ingame.autoplay.scheduled;

public interface ScheduledCallback {
    public void onRun();
}
