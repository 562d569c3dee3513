package net.ixvavan.success.app.main.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks one after another on a single background daemon thread, so file writes never
 * overlap. Tasks that touch the render thread post to it themselves.
 */
public class Executor {
    private static final Executor instance = new Executor();

    private final ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Executor");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Executor() {
    }

    public static Executor getInstance() {
        return instance;
    }

    /**
     * An exception thrown by a task goes to the thread's uncaught-exception handler; the next task
     * still runs.
     */
    public void submit(Runnable runnable) {
        executorService.execute(runnable);
    }
}
