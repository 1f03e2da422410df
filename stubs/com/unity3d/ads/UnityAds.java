// Stand-in for Unity Ads (com.unity3d.ads.UnityAds). Init and load answer on the main looper and
// fail on an empty id; a loaded placement can be shown once: the show starts, then completes
// (COMPLETED). Showing a placement that is not loaded fails (NOT_READY).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    /**
     * Real Unity Ads also has INTERNAL_ERROR and AD_BLOCKER_DETECTED here; this stub can only fail
     * with INVALID_ARGUMENT.
     */
    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsLoadError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED, COMPLETED
    }

    private static final Set<String> loadedPlacements = new HashSet<>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Context context, final String gameId, final IUnityAdsInitializationListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) {
                    listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id");
                } else {
                    listener.onInitializationComplete();
                }
            }
        });
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "empty placement id");
                    return;
                }
                synchronized (loadedPlacements) {
                    loadedPlacements.add(placementId);
                }
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * The activity is ignored, unlike the real SDK, which shows the ad in it; this stub also never
     * reports a click or SKIPPED.
     */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean loaded;
                synchronized (loadedPlacements) {
                    loaded = loadedPlacements.remove(placementId);
                }
                if (!loaded) {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement not loaded");
                    return;
                }
                listener.onUnityAdsShowStart(placementId);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
                    }
                });
            }
        });
    }
}
