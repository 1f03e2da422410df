package com.synovan.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import app.debug.DebugLog;
import bid.BidResult;
import callback.AdCallback;
import config.AdListener;
import config.AdPlatConfig;

/**
 * A banner adapter: its view goes into the caller's rootView. A bidding banner answers
 * isPreLoadBid() true, bids in preLoadBid() and hears the auction's outcome in receiveBidResult.
 */
public abstract class BannerAdapter extends AdAdapter {

    /**
     * The container the banner view is added to; the caller owns it and its layout.
     */
    protected ViewGroup rootView;

    /**
     * Null until a subclass calls setCreativeId.
     */
    private String creativeId;

    public BannerAdapter(ViewGroup rootView, Context context, AdPlatConfig config, AdListener listener, AdCallback callback) {
        super(context, config, listener, callback);
        this.rootView = rootView;
    }

    /**
     * Subclasses that bid override this with true together with preLoadBid.
     */
    public boolean isPreLoadBid() {
        return false;
    }

    /**
     * Starts a bid; null when none was started. The price follows through notifyBidPrice.
     */
    public BidResult preLoadBid() {
        return null;
    }

    /**
     * The default only logs the outcome; a bidding adapter overrides it to pass the win or loss to
     * its network.
     */
    public void receiveBidResult(boolean win, double winnerPrice, String message, Map<String, Object> extra) {
        DebugLog.logMessage(adPlatConfig.platId + " receiveBidResult win: " + win + " winnerPrice: " + winnerPrice + " message: " + message);
    }

    /**
     * The price goes to the mediation listener only, not to the caller's callback, and like other
     * events it is dropped after finish.
     */
    protected void notifyBidPrice(double price) {
        if (isFinished()) {
            return;
        }
        adListener.onBidPrice(adPlatConfig, price);
    }

    protected void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    protected void addAdView(View view) {
        // Appends the view to rootView without removing earlier ones; like any view change it must
        // run on the main thread.
        rootView.addView(view);
    }
}
