/*
 * The flags and waiting list are guarded by this object's monitor; listeners are always called
 * outside it. A failure leaves init false, so the next initSDK starts the SDK's init again.
 */
package com.synovan.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.debug.DebugLog;

/**
 * Starts one ad SDK once. The first initSDK calls the SDK's init; calls made while it runs wait
 * for its answer; once it succeeded, isInit() is true and later calls hear of it at once. After a
 * failure the next initSDK starts it again.
 */
public abstract class SdkInitializer {

    /**
     * Success passes on whatever the subclass reports (the ids, for both managers shown); failure
     * passes the SDK's message.
     */
    public interface SdkInitListener {
        void onInitSucceed(Object value);

        void onInitFail(Object value);
    }

    private boolean init = false;

    /**
     * True between startInit and its result; it stops a second init from starting while one runs.
     */
    private boolean initing = false;

    /**
     * Holds listeners only while an init runs; each result empties it.
     */
    private final List<SdkInitListener> waitingListeners = new ArrayList<>();

    public synchronized boolean isInit() {
        return init;
    }

    /**
     * @param ids      the SDK's ids, as the adapter's config gives them
     * @param listener told when the SDK is ready or failed; may be null
     */
    public void initSDK(Context ctx, String ids, SdkInitListener listener) {
        synchronized (this) {
            if (!init) {
                if (listener != null) {
                    // A listener is queued even when an init is already running, so it is told by
                    // that run's result.
                    waitingListeners.add(listener);
                }
                if (!initing) {
                    initing = true;
                    DebugLog.logMessage(getClass().getSimpleName() + " initSDK");
                    // startInit runs while this thread holds the monitor; an SDK that answers
                    // synchronously re-enters it through onInitResult, and the caller's listener,
                    // already queued, is told by that same result.
                    startInit(ctx, ids);
                }
                return;
            }
        }
        if (listener != null) {
            // The already-initialized path answers on the caller's thread before initSDK returns,
            // passing the ids given to this call.
            listener.onInitSucceed(ids);
        }
    }

    /**
     * Calls the SDK's init, which answers through onInitResult.
     */
    protected abstract void startInit(Context ctx, String ids);

    protected void onInitResult(boolean success, Object value) {
        List<SdkInitListener> listeners;
        synchronized (this) {
            DebugLog.logMessage(getClass().getSimpleName() + " init " + (success ? "succeed" : "fail: " + value));
            initing = false;
            // Copying and clearing under the lock lets listeners run unlocked, and a listener that
            // calls initSDK again cannot change the list being iterated.
            init = success;
            listeners = new ArrayList<>(waitingListeners);
            waitingListeners.clear();
        }
        for (SdkInitListener listener : listeners) {
            if (success) {
                listener.onInitSucceed(value);
            } else {
                listener.onInitFail(value);
            }
        }
    }
}
