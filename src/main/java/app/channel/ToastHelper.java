/*
 * Shows a toast through a shared instance, long when longTime is true and short otherwise; like
 * any Toast, it needs a thread with a Looper.
 */
package app.channel;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static final ToastHelper instance = new ToastHelper();

    public static ToastHelper getInstance() {
        return instance;
    }

    public void showToast(Context context, String msg, boolean longTime) {
        Toast.makeText(context, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
