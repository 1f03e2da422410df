/*
 * Narrows the adapter's constructor to an interstitial config and callback, both handed to
 * AdAdapter unchanged, and adds isLoaded so each network adapter can report that a fetched ad is
 * ready to show.
 */
package com.synovan.adapters;

import android.content.Context;

import callback.InterstitialCallback;
import config.AdListener;
import config.InterstitialConfig;

/**
 * An interstitial adapter: it loads a full-screen ad and shows it when asked.
 */
public abstract class InterstitialAdapter extends AdAdapter {

    public InterstitialAdapter(Context context, InterstitialConfig config, AdListener listener, InterstitialCallback callback) {
        super(context, config, listener, callback);
    }

    /**
     * True while a loaded ad waits to be shown.
     */
    public abstract boolean isLoaded();
}
