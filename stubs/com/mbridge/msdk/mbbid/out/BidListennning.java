// Stand-in for the Mintegral SDK's bid listener (com.mbridge.msdk.mbbid.out).
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onSuccessed(BidResponsed bidResponsed);

    void onFailed(String msg);
}
