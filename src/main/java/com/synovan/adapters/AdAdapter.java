/*
 * Base of every ad network adapter: the mediation layer builds one per platform request, calls
 * startRequestAd, and later startShowAd once the request succeeded. Subclasses report network
 * events only through the protected notify methods, which all check the shared finished flag
 * first. Once requestTimeOut or finish sets that flag it is never cleared, so an adapter serves a
 * single request and a fresh one must be built for the next.
 */
package com.synovan.adapters;

import android.content.Context;

import app.debug.DebugLog;
import callback.AdCallback;
import config.AdListener;
import config.AdPlatConfig;

/**
 * What the banner, interstitial and video adapters share: the request's context and platform
 * config, and the notify methods that hand each event to the mediation layer's listener and to the
 * caller's callback (when one was given). finish() ends the request: later events are dropped.
 */
public abstract class AdAdapter {

    /**
     * How long the mediation layer waits for a show, unless the adapter says otherwise.
     */
    private static final int SHOW_OUT_TIME = 10 * 1000;

    /**
     * The fields are protected so that subclasses can reach the network SDK's context and ids and
     * call the listener directly.
     */
    protected Context ctx;

    protected AdPlatConfig adPlatConfig;

    protected AdListener adListener;

    /**
     * May be null; every notify method checks it before use, while adListener is called without a
     * check and must be non-null.
     */
    protected AdCallback adCallback;

    /**
     * Set once, never reset.
     */
    private boolean finished = false;

    public AdAdapter(Context context, AdPlatConfig config, AdListener listener, AdCallback callback) {
        this.ctx = context;
        this.adPlatConfig = config;
        this.adListener = listener;
        this.adCallback = callback;
    }

    /**
     * Starts the request; true means it was started, the result comes through the notify methods.
     */
    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract void onFinishClearCache();

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * The mediation layer stopped waiting for the request.
     */
    public void requestTimeOut() {
        finish();
    }

    /**
     * Returns 10,000 ms; an adapter whose network needs a different wait overrides this.
     */
    public int getShowOutTime() {
        return SHOW_OUT_TIME;
    }

    public void finish() {
        finished = true;
    }

    protected boolean isFinished() {
        // Logs each dropped event with the platform id, so late network events show up in the
        // debug log.
        if (finished) {
            DebugLog.logMessage(adPlatConfig.platId + " request finished, event dropped");
        }
        return finished;
    }

    protected void notifyRequestAdSuccess() {
        if (isFinished()) {
            return;
        }
        // The listener always hears an event before the caller's callback, in every notify method.
        adListener.onRequestAdSuccess(adPlatConfig);
        if (adCallback != null) {
            adCallback.onRequestAdSuccess();
        }
    }

    protected void notifyRequestAdFail(String msg) {
        if (isFinished()) {
            return;
        }
        adListener.onRequestAdFail(adPlatConfig, msg);
        if (adCallback != null) {
            adCallback.onRequestAdFail(msg);
        }
    }

    protected void notifyShowAd() {
        if (isFinished()) {
            return;
        }
        adListener.onShowAd(adPlatConfig);
        if (adCallback != null) {
            adCallback.onShowAd();
        }
    }

    protected void notifyShowAdError(int code, String msg) {
        if (isFinished()) {
            return;
        }
        adListener.onShowAdError(adPlatConfig, code, msg);
        if (adCallback != null) {
            adCallback.onShowAdError(code, msg);
        }
    }

    protected void notifyClickAd() {
        if (isFinished()) {
            return;
        }
        adListener.onClickAd(adPlatConfig);
        if (adCallback != null) {
            adCallback.onClickAd();
        }
    }

    protected void notifyCloseAd() {
        if (isFinished()) {
            return;
        }
        adListener.onCloseAd(adPlatConfig);
        if (adCallback != null) {
            adCallback.onCloseAd();
        }
    }
}
