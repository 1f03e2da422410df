package app.ads.util;

import android.content.Context;

import java.util.Objects;

public class ContextHolder {

    static Context appContext;


    public static void setAppContext(Context context) {
        Objects.requireNonNull(context);
        ContextHolder.appContext = context;
    }


}
