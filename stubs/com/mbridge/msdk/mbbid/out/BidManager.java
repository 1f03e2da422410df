// Stand-in for the Mintegral SDK's client-side bidding (com.mbridge.msdk.mbbid.out). A bid answers
// on the main looper: it fails on an empty unit id; else the stand-in's demand bids the price set
// in the system property "mbridge.bid.price" (the SDK's units, thousandths), with a new bid token.
// Without that property there is no demand, and the answer carries neither token nor price.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class BidManager {

    public static final String PRICE_PROPERTY = "mbridge.bid.price";

    private final BannerBidRequestParams params;
    private BidListennning listener;

    public BidManager(BannerBidRequestParams params) {
        this.params = params;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(params.unitId)) {
                    listener.onFailed("empty unit id");
                    return;
                }
                String price = System.getProperty(PRICE_PROPERTY, "");
                String token = TextUtils.isEmpty(price) ? "" : UUID.randomUUID().toString();
                listener.onSuccessed(new BidResponsed(token, price));
            }
        });
    }
}
