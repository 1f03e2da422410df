// Stand-in for the Mintegral SDK's banner view (com.mbridge.msdk.out): a load by unit id or by bid
// token answers on the main looper (failing on an empty one) with a new request id; the
// impression is logged once the loaded banner is attached to a window.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.UUID;

public class MBBannerView extends FrameLayout {

    private MBridgeIds ids;
    private String unitId;
    private BannerAdListener listener;
    private String requestId;
    private boolean loaded = false;
    private boolean impressionLogged = false;
    private boolean released = false;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * The stand-in draws no close button, allowed or not.
     */
    public void setAllowShowCloseBtn(boolean allow) {
    }

    /**
     * The stand-in never refreshes, as with 0.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        answerLoad(unitId, "empty unit id");
    }

    public void loadFromBid(String bidToken) {
        answerLoad(bidToken, "empty bid token");
    }

    public String getRequestId() {
        return requestId;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        released = true;
        listener = null;
        loaded = false;
    }

    private void answerLoad(final String key, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(key)) {
                    listener.onLoadFailed(ids, error);
                    return;
                }
                requestId = UUID.randomUUID().toString();
                loaded = true;
                impressionLogged = false;
                listener.onLoadSuccessed(ids);
                logImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    private void logImpression() {
        if (loaded && !impressionLogged && isAttachedToWindow() && listener != null) {
            impressionLogged = true;
            listener.onLogImpression(ids);
        }
    }
}
