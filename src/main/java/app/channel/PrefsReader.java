/*
 * Reads ints from the preferences file named by C_GAME_PREFS, through one shared instance that is
 * made on first use.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the C game's own preferences file.
 */
public class PrefsReader {

    public static final String C_GAME_PREFS = "Cocos2dxPrefsFile";

    private static PrefsReader instance;

    private final SharedPreferences prefs;

    private PrefsReader(Context context) {
        prefs = context.getSharedPreferences(C_GAME_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's application context is kept and contexts passed later are ignored; taking
     * the application context keeps no Activity alive.
     */
    public static synchronized PrefsReader getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsReader(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
