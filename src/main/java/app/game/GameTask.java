/*
 * Defines one chain step and the callback it uses to pass control on.
 */
package app.game;

/**
 * One step of a game's task chain; it calls the callback when the next step may run.
 */
public interface GameTask {

    void execute(Callback callback);

    interface Callback {
        void runNext();
    }
}
