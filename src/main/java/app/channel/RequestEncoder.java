/*
 * Turns a request's JSON into Base64 text and into an MD5 hex signature, both computed over the
 * same UTF-8 bytes.
 */
package app.channel;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Encodes and signs the JSON of a request body.
 */
public class RequestEncoder {

    /**
     * Base64 (no wrap) of the UTF-8 text.
     */
    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String sign(String json) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(json.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x prints a negative byte as its unsigned value, so -1 becomes "ff"; every byte
            // takes two characters, 32 in all.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
