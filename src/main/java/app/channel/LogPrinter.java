/*
 * Writes warnings and info lines to the Android log, all under the one COM-SDK tag, through a
 * shared instance.
 */
package app.channel;

import android.util.Log;

public class LogPrinter {

    private static final String TAG = "COM-SDK";

    private static final LogPrinter instance = new LogPrinter();

    public static LogPrinter getInstance() {
        return instance;
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }
}
