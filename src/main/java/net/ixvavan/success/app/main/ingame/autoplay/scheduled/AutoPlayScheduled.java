/*
 * Runs one delayed auto-play step at a time on libGDX's Timer, shared through a lazily created
 * singleton. Each schedule call cancels any pending step before it queues the new one. The wait is
 * divided by ComputerPlayInfo's speed factor. hasScheduledTask reports whether a step is still
 * pending, and reset puts both delays back to the standard 0.5 seconds.
 */
package net.ixvavan.success.app.main.ingame.autoplay.scheduled;

import com.badlogic.gdx.utils.Timer;

import net.ixvavan.success.app.main.ingame.autoplay.ui.components.ComputerPlayInfo;

public class AutoPlayScheduled {
    private static AutoPlayScheduled instance;
    private float defaultDelay;
    private float mapActionDelay;

    private final float STANDARD_DELAY = 0.5f;
    private Timer.Task taskWrapper;
    private boolean hasScheduledTask;

    private AutoPlayScheduled() {
        reset();
    }

    public static synchronized AutoPlayScheduled getInstance() {
        if (instance == null) {
            instance = new AutoPlayScheduled();
        }
        return instance;
    }

    public void schedule(final ScheduledCallback task) {
        schedule(task, defaultDelay);
    }

    public void schedule(final ScheduledCallback task, float delay) {
        // Cancelling first keeps at most one step queued, so a new request replaces an older one
        // instead of running alongside it.
        clear();

        taskWrapper = new Timer.Task() {
            @Override
            public void run() {
                // The flag is cleared before the callback runs, so a callback that schedules the
                // next step leaves the flag true rather than having it overwritten afterwards.
                hasScheduledTask = false;
                task.onRun();
            }
        };

        // Example: the 0.5 default delay with a speed factor of 2 fires after 0.25 seconds; with a
        // factor of 1 it fires after 0.5.
        Timer.schedule(taskWrapper, delay / ComputerPlayInfo.getInstance().getSpeedFactor());
        hasScheduledTask = true;
    }

    public void clear() {
        if (taskWrapper != null) {
            taskWrapper.cancel();
        }
        hasScheduledTask = false;
    }

    public boolean hasScheduledTask() {
        return hasScheduledTask;
    }

    public void setDefaultDelay(float defaultDelay) {
        this.defaultDelay = defaultDelay;
    }

    public float getMapActionDelay() {
        return mapActionDelay;
    }

    public void reset() {
        clear();
        defaultDelay = STANDARD_DELAY;
        mapActionDelay = STANDARD_DELAY;
    }
}
