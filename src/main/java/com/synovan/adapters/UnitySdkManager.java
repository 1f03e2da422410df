/*
 * Lazily created singleton that starts Unity Ads through SdkInitializer's once-only flow, passing
 * the whole ids string as the game id. Success reports the game id, failure the SDK's message.
 */
package com.synovan.adapters;

import android.content.Context;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Starts Unity Ads once, with the game id (the adapters' app id).
 */
public class UnitySdkManager extends SdkInitializer {

    private static UnitySdkManager instance;

    public static synchronized UnitySdkManager getInstance() {
        if (instance == null) {
            instance = new UnitySdkManager();
        }
        return instance;
    }

    @Override
    protected void startInit(Context ctx, final String gameId) {
        // Only the failure message reaches the listeners; the error value of
        // onInitializationFailed is dropped.
        UnityAds.initialize(ctx, gameId, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                onInitResult(true, gameId);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                onInitResult(false, message);
            }
        });
    }
}
