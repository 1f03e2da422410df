/*
 * Turns strings into upper-case hex digests with one MessageDigest that the whole process shares,
 * created once at class load. hashString encodes the text as UTF-8 and digests it under a lock on
 * the class, because MessageDigest instances keep internal state and are not thread-safe. It then
 * formats the resulting bytes with toHex.
 */
package app.ads.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexDigest {
    private static final MessageDigest messageDigest = createMessageDigest();

    private HexDigest() {
    }

    /**
     * Each byte becomes two digits, high nibble first, so {0x1F, (byte)0xA0} gives "1FA0". The
     * masks keep negative bytes in range 0..15. Null or empty input gives null, not an empty
     * string.
     */
    public static String toHex(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            char[] result = new char[bytes.length << 1];
            int position = 0;
            for (byte b : bytes) {
                result[position++] = hexChars[(b & 0xF0) >> 4];
                result[position++] = hexChars[(b & 0x0F)];
            }
            return new String(result);
        }
        return null;
    }

    private static final char[] hexChars = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * If the lookup throws NoSuchAlgorithmException, the shared field stays null and every later
     * hashString call returns an empty string.
     */
    private static MessageDigest createMessageDigest() {
        try {
            return MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }


    /**
     * Returns an empty string when the input is null or empty, or when no digest instance exists.
     */
    public static String hashString(String string) {
        if (messageDigest != null && !TextUtils.isEmpty(string)) {
            byte[] hash;
            byte[] stringBytes = string.getBytes(Charset.forName("UTF-8"));
            synchronized (HexDigest.class) {
                hash = messageDigest.digest(stringBytes);
            }
            return toHex(hash);
        }
        return "";
    }
}
