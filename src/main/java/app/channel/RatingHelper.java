/*
 * Converts loose values to text or numbers, and makes the rating record.
 */
package app.channel;

public class RatingHelper {

    public static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public static int parseInt(String value, int defValue) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12; null, "1.5" or any other
            // non-integer gives defValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * The record kept once the user went to rate the app: the time it was made.
     */
    public static String getCommentRecord() {
        return String.valueOf(System.currentTimeMillis());
    }
}
