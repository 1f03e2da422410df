/*
 * Loads and shows a Mintegral banner for the ad framework. startRequestAd checks the
 * comma-separated ids and the activity; if the shared SDK manager is not yet initialised, it
 * starts initialisation and reports failure for this attempt. Otherwise loadAd builds an
 * MBBannerView on the UI thread, sizes it by screen orientation and starts a load. The load's
 * outcome comes back through mBannerAdListener into the base class notify methods. startShowAd
 * then attaches the loaded view, onPause and onResume forward to it, and onFinishClearCache
 * detaches and releases it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import callback.AdCallback;
import config.AdListener;
import config.AdPlatConfig;
import app.debug.DebugLog;
import core.AppRuntime;
import app.channel.AdUtils;

/**
 * desc: mintegral banner
 */
public class MintegralBannerAdapter extends BannerAdapter {

    public final static int ADPLAT_ID = 661;
    private static String TAG = ADPLAT_ID + "------Mintegral Banner ";
    private MBBannerView mMBBannerView;


    public MintegralBannerAdapter(ViewGroup rootView, Context context, AdPlatConfig config, AdListener adListener, AdCallback adCallback) {
        super(rootView, context, config, adListener, adCallback);
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals must hold at least three comma-separated values, used as app id, app key and
        // unit id; for example "appA,keyB,unitC" gives unitId "unitC". String.split drops trailing
        // empty entries, so "appA,keyB," yields only two parts and the request is refused.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        String appId = adIds[0];
        String appKey = adIds[1];
        String unitId = adIds[2];
        log(" unitid: " + unitId);
        // The app key is not checked here; an empty first or third entry, as in ",keyB,unitC",
        // ends the request.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        // ctx is cast to Activity here and in every later UI call, so it must be an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Initialisation is started with the whole id string and no listener, and this attempt
        // returns false; a later request that finds the SDK initialised goes on to load.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }

        // Returning true only means the load was started; success or failure arrives later through
        // mBannerAdListener.
        loadAd(unitId);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view exists only after loadAd's UI-thread task has run; before that, or
                // after onFinishClearCache, nothing is added.
                if (mMBBannerView != null) {
                    addAdView(mMBBannerView);
                }
            }
        });
    }


    private void loadAd(final String unitId) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A screen wider than tall counts as landscape. For example, 1920x1080 gives a
                // fixed 320x50 dp banner centred in the parent, while 1080x1920 or a square screen
                // gives a full-width strip 56 dp high.
                int screenWidth = AdUtils.getScreenWidth(AppRuntime.getContext());
                int screenHeight = AdUtils.getScreenHeight(AppRuntime.getContext());
                boolean isLandscape = screenWidth > screenHeight;
                mMBBannerView = new MBBannerView(ctx);
                RelativeLayout.LayoutParams layoutParams = null;
                if (isLandscape) {
                    layoutParams = new RelativeLayout.LayoutParams(AdUtils.dip2px(AppRuntime.getContext(), 320), AdUtils.dip2px(AppRuntime.getContext(), 50));
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AdUtils.dip2px(AppRuntime.getContext(), 56));
                }
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mMBBannerView.setLayoutParams(layoutParams);

                // The SDK banner size follows the same orientation choice; in portrait it takes
                // the screen width in pixels and 56 dp converted to pixels.
                if (isLandscape) {
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", unitId);
                } else {
                    mMBBannerView.init(new BannerSize(5, AdUtils.getScreenWidth(AppRuntime.getContext()), AdUtils.dip2px(AppRuntime.getContext(), 56)), "", unitId);
                }
                mMBBannerView.setAllowShowCloseBtn(false);
                mMBBannerView.setRefreshTime(0);
                // The listener is attached before load() so that no load callback is missed.
                mMBBannerView.setBannerAdListener(mBannerAdListener);
                mMBBannerView.load();
            }
        });
    }

    private void log(String message) {
        TAG = adPlatConfig.platId + "------Mintegral Banner ";
        DebugLog.logMessage(TAG + message);
    }

    /**
     * Bridges SDK banner events to the base class: load success and failure, impression, click and
     * close are forwarded, while leave-app and full-screen events are only logged.
     */
    public BannerAdListener mBannerAdListener = new BannerAdListener() {
        public void closeFullScreen(MBridgeIds ids) {
            log("id: " + ids + " ==showFullScreen==");
        }

        public void onClick(MBridgeIds ids) {
            log("id: " + ids + " onAdClicked 点击广告");
            notifyClickAd();
        }

        public void onCloseBanner(MBridgeIds ids) {
            log("id: " + ids + " onAdDismissed 关闭广告");
            notifyCloseAd();
        }

        public void onLeaveApp(MBridgeIds ids) {
            log("id: " + ids + " ==onLeaveApp==");
        }

        public void onLoadFailed(MBridgeIds ids, String msg) {
            String errorMsg = "id: " + ids + " onAdLoadFailed 请求失败  msg:" + msg;
            log(errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        public void onLoadSuccessed(MBridgeIds ids) {
            // The view may already have been released by onFinishClearCache; in that case the
            // callback is ignored.
            if (mMBBannerView == null) {
                return;
            }
            log("id: " + ids + " onAdLoadSuccess 请求成功");
            String requestId = mMBBannerView.getRequestId();
            log("creativeId:" + requestId);
            // The SDK request id is recorded as the creative id before success is reported.
            setCreativeId(requestId);
            notifyRequestAdSuccess();
        }

        public void onLogImpression(MBridgeIds ids) {
            log("id: " + ids + " ==onLogImpression==");
            notifyShowAd();
        }

        public void showFullScreen(MBridgeIds ids) {
            log("id: " + ids + " ==showFullScreen==");
        }
    };
    @Override
    public void onPause() {
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }


    @Override
    public void onFinishClearCache() {
        // Clearing drops the listener field, detaches the view from rootView, then unhooks the
        // view's listener and releases it. This leaves mMBBannerView null, so later pause, resume
        // or show calls do nothing.
        if (mBannerAdListener != null) {
            mBannerAdListener = null;
        }

        if (rootView != null && mMBBannerView != null) {
            rootView.removeView(mMBBannerView);
        }

        if (mMBBannerView != null) {
            mMBBannerView.setBannerAdListener(null);
            mMBBannerView.release();
            mMBBannerView = null;
        }
    }
}
