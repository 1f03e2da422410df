// Stand-in for the Mintegral SDK's init listener (com.mbridge.msdk.out), which can't be had here.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String msg);
}
