/*
 * Small helpers: a random int within an inclusive range, and a name that falls back to the app's
 * label.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtil {

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // nextInt's upper bound is exclusive, hence max + 1, so randomInt(1, 3) gives 1, 2 or 3;
        // min greater than max throws.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /**
     * The given name, else the app's label.
     */
    public static String resolveName(String name, Context context) {
        // A null name counts as empty too.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
