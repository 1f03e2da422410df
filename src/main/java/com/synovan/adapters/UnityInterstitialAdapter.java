/*
 * Loads and shows a Unity Ads interstitial through the base interstitial adapter. startRequestAd
 * reads the app id and placement id and has the shared Unity SDK manager initialise the SDK; on
 * success it calls UnityAds.load. The load listener sets adLoaded and reports success, and
 * isLoaded returns that flag. startShowAd shows the placement on the UI thread, and the show
 * listener turns start, click, completion and failure into base-class notifications, with a
 * failure also reported as a close.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import callback.InterstitialCallback;
import config.AdListener;
import config.InterstitialConfig;
import app.debug.DebugLog;

/**
 * desc: unity interstitial
 */
public class UnityInterstitialAdapter extends InterstitialAdapter {
    public final static int ADPLAT_ID = 642;
    /**
     * This flag is true between a load callback and the next show, timeout, clear or new load;
     * isLoaded reads it.
     */
    private boolean adLoaded = false;
    private String placementId = null;

    public UnityInterstitialAdapter(Context context, InterstitialConfig interstitialConfig, AdListener adListener, InterstitialCallback interstitialCallback) {
        super(context, interstitialConfig, adListener, interstitialCallback);
    }

    @Override
    public boolean startRequestAd() {
        // At least two comma-separated values are needed, app id then placement id; for example
        // "app1,place1" gives placementId "place1", and extra entries are ignored.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appId = adIds[0];
        placementId = adIds[1];
        UnitySdkManager.getInstance().initSDK(ctx, appId, new SdkInitializer.SdkInitListener() {
            @Override
            public void onInitSucceed(Object value) {
                log("广告开始请求 placementId:" + placementId);
                // The flag is reset before each load so that the load callback reports success
                // once per load.
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);

            }

            @Override
            public void onInitFail(Object value) {
                notifyRequestAdFail("" + value);
            }
        });
        // Returning true only means initialisation was requested; the load outcome arrives through
        // the listeners.
        return true;
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                UnityAds.show(((Activity) ctx), placementId, mUnityShowListener);
            }
        });
        // The flag is cleared right after the show is posted, so isLoaded reports false until
        // another load succeeds.
        adLoaded = false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // When ctx is null or the activity is finishing, adLoaded is left as it was.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        adLoaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    @Override
    public int getShowOutTime() {
        // When the stored flag is false or absent, the show timeout is 60 * 1000 = 60000 ms; once
        // the flag is true, the base class value is used.
        if (!SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }
        return super.getShowOutTime();
    }

    private void log(String message) {
        String TAG = adPlatConfig.platId + "------Unity Interstitial ";
        DebugLog.logMessage(TAG + message);
    }


    private IUnityAdsLoadListener mUnityLoadListener =
            new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placement) {
                    log("onUnityAdsAdLoaded s " + placement);
                    // A repeated loaded callback within the same load cycle is ignored.
                    if (!adLoaded) {
                        adLoaded = true;
                        notifyRequestAdSuccess();
                    }
                }

                @Override
                public void onUnityAdsFailedToLoad(String placement, UnityAds.UnityAdsLoadError error, String message) {
                    log("onUnityAdsFailedToLoad 广告 error :" + error.name());
                    // The SDK message is passed on as the failure reason.
                    notifyRequestAdFail(message);
                }
            };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placement, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            log("onUnityAdsShowFailure error: " + message);
            // A failed show reports error code 0 and then a close, the same end event a completed
            // show sends.
            notifyShowAdError(0, message);
            notifyCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String placement) {
            log("onUnityAdsShowStart  ");
            notifyShowAd();
        }

        @Override
        public void onUnityAdsShowClick(String placement) {
            log("onUnityAdsShowClick  ");
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String placement, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete  ");
            notifyCloseAd();
        }
    };
}
