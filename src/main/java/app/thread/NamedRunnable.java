/*
 * Runs a subclass's work under a temporary thread name.
 */
package app.thread;

/**
 * A task that runs under its own thread name.
 */
public abstract class NamedRunnable implements Runnable {

    private final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            // In finally, so the old name comes back even when execute throws, and a pooled thread
            // never keeps this task's name.
            thread.setName(oldName);
        }
    }

    public abstract void execute();
}
