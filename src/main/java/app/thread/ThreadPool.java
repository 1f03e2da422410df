/*
 * Shares one cached pool for one-off tasks, and makes named single-thread schedulers on request.
 */
package app.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPool {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static ScheduledExecutorService newScheduledExecutor(String name) {
        // Each call builds a new executor whose one thread carries the given name; the caller owns
        // that executor and must shut it down.
        return Executors.newSingleThreadScheduledExecutor(runnable -> new Thread(runnable, name));
    }
}
