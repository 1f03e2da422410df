/*
 * Date helpers that format an instant in a given zone and count calendar days in Beijing time.
 */
package app.channel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    private static final TimeZone BEIJING = TimeZone.getTimeZone("Asia/Shanghai");

    public static String format(long millis, String pattern, TimeZone zone) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe; the
        // English locale keeps month and day names fixed.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }

    /**
     * Calendar days between the two instants, counted in Beijing time.
     */
    public static int daysBetween(long from, long to) {
        // Shifting each instant by Beijing's offset before truncating to days splits days at
        // Beijing midnight: 23:30 and 00:30 the next morning, Beijing time, are one hour apart yet
        // give 1.
        return (int) (TimeUnit.MILLISECONDS.toDays(to + BEIJING.getOffset(to))
                - TimeUnit.MILLISECONDS.toDays(from + BEIJING.getOffset(from)));
    }
}
