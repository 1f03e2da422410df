/*
 * Stand-in for the SafeDK SDK's logger (the SDK can't be had here): prints what it is given.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
