// Stand-in for the Mintegral SDK's bid answer (com.mbridge.msdk.mbbid.out): its token and price;
// the win and loss notices are logged (tag "MBridgeBid") as the stand-in's record of them.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

public class BidResponsed {

    private static final String TAG = "MBridgeBid";

    private final String bidToken;
    private final String price;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    public void sendWinNotice(Context context) {
        Log.i(TAG, "win notice " + bidToken + " price " + price);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        Log.i(TAG, "loss notice " + bidToken + " code " + code);
    }

    @Override
    public String toString() {
        return "BidResponsed{token=" + bidToken + ", price=" + price + "}";
    }
}
