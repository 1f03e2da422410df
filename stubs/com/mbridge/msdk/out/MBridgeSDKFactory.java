// Stand-in for the Mintegral SDK's factory of its SDK object (com.mbridge.msdk.out).
package com.mbridge.msdk.out;

public class MBridgeSDKFactory {

    private static final MBridgeSDK sdk = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return sdk;
    }
}
