/*
 * Holds decode, whose result depends on the data bytes alone, read as UTF-8.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Turns the SDK's hidden key bytes into text: the data bytes as UTF-8, the key unused.
 */
public class PrefKeyProvider {

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
