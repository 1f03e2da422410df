/*
 * Keeps one process-wide Context, stored by setAppContext and read by getAppContext, which returns
 * null until a context has been set.
 */
package app.ads.util;

import android.app.Application;
import android.content.Context;

import java.util.Objects;

public class ContextHolder {

    static Context appContext;


    /**
     * A null argument throws NullPointerException before anything is stored. Activity tracking is
     * registered through AppRuntime.trackActivities only when the argument is an Application.
     */
    public static void setAppContext(Context context) {
        Objects.requireNonNull(context);
        ContextHolder.appContext = context;
        if (context instanceof Application) {
            core.AppRuntime.trackActivities((Application) context);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }


}
