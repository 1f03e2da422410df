/*
 * Runs a client-side bid for a Mintegral banner and then loads the banner from the kept bid token.
 * preLoadBid validates the ids, the activity and SDK initialisation, then starts a BidManager
 * request. That request's price, divided by 1000, is reported through notifyBidPrice, and its
 * response is kept in responsed. receiveBidResult sends a win or loss notice for that response.
 * startRequestAd builds the MBBannerView on the UI thread and calls loadFromBid with the stored
 * token, startShowAd attaches the view, and onFinishClearCache releases it on the UI thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

import bid.BidResult;
import callback.AdCallback;
import config.AdListener;
import config.AdPlatConfig;
import app.debug.DebugLog;
import core.AppRuntime;
import app.channel.AdUtils;

public class MintegralC2SBannerAdapter extends BannerAdapter {
    public final static int ADPLAT_C2S_ID = 326;
    /**
     * Holds the last usable bid response. It is set only in onSuccessed when both a token and a
     * price are present, cleared at the start of each preLoadBid, and read by receiveBidResult and
     * startRequestAd.
     */
    private BidResponsed responsed;
    /**
     * Holds the unit id from the third config entry. It is set in preLoadBid and used by
     * startRequestAd when building the view, so preLoadBid has to run first.
     */
    public String mUnitid;
    private MBBannerView mMBBannerView;

    public MintegralC2SBannerAdapter(ViewGroup rootView, Context context, AdPlatConfig config, AdListener adListener, AdCallback adCallback) {
        super(rootView, context, config, adListener, adCallback);
    }

    private void log(String message) {
        String TAG = adPlatConfig.platId + "------Mintegral C2S Banner ";
        DebugLog.logMessage(TAG + message);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The release is posted to the UI thread, also while the activity finishes; it is skipped
        // only when ctx is gone.
        if (ctx == null) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMBBannerView != null) {
                    mMBBannerView.release();
                    mMBBannerView = null;
                }
            }
        });

    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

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
    public BidResult preLoadBid() {
        log(" preLoadBid");
        // Uses the same three-part layout as the request; for example "appA,keyB,unitC" gives
        // mUnitid "unitC". Only the unit id is checked for emptiness here.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return null;
        }
        mUnitid = adIds[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not ready, initialisation starts and null is returned, so no bid is placed
        // in this round.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        // A new round drops the last round's bid, so a failed round loads and notifies nothing.
        responsed = null;
        // The bid asks for a banner as wide as the screen in pixels and 56 dp high, matching the
        // portrait view built in startRequestAd.
        BidManager bidManager = new BidManager(new BannerBidRequestParams("", mUnitid, AdUtils.getScreenWidth(ctx), AdUtils.dip2px(ctx,56)));
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                // A response counts only when it has both a token and a price; for example, price
                // "1500" becomes 1.5 after dividing by 1000. Anything else is reported as price 0
                // and is not kept.
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    double price = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                    responsed = bidResponsed;
                    notifyBidPrice(price);
                } else {
                    notifyBidPrice(0);
                }
            }

            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // A failed bid also reports price 0 and leaves responsed null.
                notifyBidPrice(0);
            }
        });
        bidManager.bid();
        // The returned empty BidResult only marks the bid as started; the price comes later
        // through notifyBidPrice.
        return new BidResult();
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, String message, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, message, extra);
        // Without a kept response no notice is sent; a loss is always reported with the
        // not-highest-price code.
        if (responsed == null) {
            return;
        }
        if (win) {
            responsed.sendWinNotice(ctx);
        } else {
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        String appId = adIds[0];
        String appKey = adIds[1];
        String unitId = adIds[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int screenWidth = AdUtils.getScreenWidth(AppRuntime.getContext());
                int screenHeight = AdUtils.getScreenHeight(AppRuntime.getContext());
                boolean isLandscape = screenWidth > screenHeight;
                mMBBannerView = new MBBannerView(ctx);
                // The size rule matches the non-bidding banner: 320x50 when the screen is wider
                // than tall, otherwise screen width by 56 dp.
                if (isLandscape) {
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", mUnitid);
                } else {
                    mMBBannerView.init(new BannerSize(5, AdUtils.getScreenWidth(ctx), AdUtils.dip2px(ctx,56)), "", mUnitid);
                }
                mMBBannerView.setAllowShowCloseBtn(false);
                mMBBannerView.setRefreshTime(0);
                mMBBannerView.setBannerAdListener(new BannerAdListener() {
                    @Override
                    public void closeFullScreen(MBridgeIds mBridgeIds) {
                        log("banner closeFullScreen");
                    }

                    @Override
                    public void onClick(MBridgeIds mBridgeIds) {
                        log("banner Clicked");
                        notifyClickAd();

                    }

                    @Override
                    public void onCloseBanner(MBridgeIds mBridgeIds) {
                        log(" onCloseBanner");
                        notifyCloseAd();
                    }

                    @Override
                    public void onLeaveApp(MBridgeIds mBridgeIds) {
                        log("banner onLeaveApp");
                    }

                    @Override
                    public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                        log("onLoadFailed: " + msg);
                        // The SDK message is logged, but an empty reason is passed on.
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                        log("onLoadSuccessed");
                        // Success is reported before the creative id is set from the view's
                        // request id.
                        notifyRequestAdSuccess();
                        String requestId = mMBBannerView.getRequestId();
                        log("creativeId:" + requestId);
                        setCreativeId(requestId);
                    }

                    @Override
                    public void onLogImpression(MBridgeIds mBridgeIds) {
                        log("onLogImpression");
                        notifyShowAd();
                    }

                    @Override
                    public void showFullScreen(MBridgeIds mBridgeIds) {
                        log("banner showFullScreen");
                    }
                });
                // The view loads only when a bid token is kept; if the last round failed, the view
                // is built but never loaded, so no load callback follows.
                if (mMBBannerView != null && responsed != null) {
                    mMBBannerView.loadFromBid(responsed.getBidToken());
                }

            }
        });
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
                // The view is null until the UI task in startRequestAd has run, and again after
                // onFinishClearCache releases it.
                if (mMBBannerView != null) {
                    addAdView(mMBBannerView);
                }
            }
        });

    }


}
