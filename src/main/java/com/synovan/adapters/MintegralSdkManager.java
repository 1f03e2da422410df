/*
 * Lazily created singleton that starts Mintegral through SdkInitializer's once-only flow.
 * startInit takes the app id from the first comma field and the app key from the second; any unit
 * id after them is not read here. Success reports the full ids string and failure the SDK's
 * message, both through onInitResult.
 */
package com.synovan.adapters;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

/**
 * Starts the Mintegral SDK once, with the app id and app key of the adapters' "appId,appKey,unitId".
 */
public class MintegralSdkManager extends SdkInitializer {

    private static MintegralSdkManager instance;

    public static synchronized MintegralSdkManager getInstance() {
        if (instance == null) {
            instance = new MintegralSdkManager();
        }
        return instance;
    }

    @Override
    protected void startInit(Context ctx, final String ids) {
        // For "123,abc,456" adIds[0] is "123" and appKey "abc"; for "123" alone split gives one
        // element, so appKey falls back to "".
        String[] adIds = ids.split(",");
        String appKey = adIds.length > 1 ? adIds[1] : "";
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // Both answers may arrive on an SDK thread; onInitResult takes the monitor itself.
        sdk.init(sdk.getMBConfigurationMap(adIds[0], appKey), ctx, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                onInitResult(true, ids);
            }

            @Override
            public void onInitFail(String msg) {
                onInitResult(false, msg);
            }
        });
    }
}
