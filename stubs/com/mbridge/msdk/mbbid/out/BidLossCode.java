// Stand-in for the Mintegral SDK's loss reasons of a bid (com.mbridge.msdk.mbbid.out).
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {

    private static final int PRICE_NOT_HIGHEST = 102;

    private final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(PRICE_NOT_HIGHEST);
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
