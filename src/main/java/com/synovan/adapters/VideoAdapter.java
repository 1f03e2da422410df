/*
 * Maps the video lifecycle onto AdAdapter's events and adds completion and reward. The same
 * callback object is kept twice: as the base's AdCallback and typed here as a VideoCallback, so
 * the video-only methods are reachable without a cast.
 */
package com.synovan.adapters;

import android.content.Context;

import callback.VideoCallback;
import config.AdListener;
import config.VideoConfig;

/**
 * A rewarded video adapter: its start is the show, its end the close, and a video watched to the
 * end also reports completion and the reward.
 */
public abstract class VideoAdapter extends AdAdapter {

    /**
     * Null when the caller gave no callback; both video notify methods check for it.
     */
    private VideoCallback videoCallback;

    public VideoAdapter(Context context, VideoConfig config, AdListener listener, VideoCallback callback) {
        super(context, config, listener, callback);
        this.videoCallback = callback;
    }

    /**
     * True while a loaded video waits to be shown.
     */
    public abstract boolean isLoaded();

    protected void notifyVideoStarted() {
        // Goes through notifyShowAd, so the listener hears a start as onShowAd and a late start
        // after finish is dropped.
        notifyShowAd();
    }

    protected void notifyCloseVideoAd() {
        notifyCloseAd();
    }

    /**
     * Completion and reward are separate events that can each be sent alone; each reaches the
     * listener first, then the callback.
     */
    protected void notifyVideoCompleted() {
        if (isFinished()) {
            return;
        }
        adListener.onVideoCompleted(adPlatConfig);
        if (videoCallback != null) {
            videoCallback.onVideoCompleted();
        }
    }

    protected void notifyVideoRewarded(String reward) {
        if (isFinished()) {
            return;
        }
        adListener.onVideoRewarded(adPlatConfig, reward);
        if (videoCallback != null) {
            videoCallback.onVideoRewarded(reward);
        }
    }
}
