/*
 * Decrypts AES/CBC/PKCS5 Base64 text with a string key and IV, reporting any failure as null.
 */
package app.channel;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC decryption of the payloads the SDK fetches (UATT config, OSS files).
 */
public class CryptoUtil {

    /**
     * Decrypts Base64 text; the key's UTF-8 bytes are zero-padded or cut to 16. Null when it can't.
     */
    public static String decrypt(String base64, String key, String iv) {
        try {
            // Arrays.copyOf pads with zero bytes, so the 7-byte "oss-key" becomes 16 bytes ending
            // in nine zeros, and the key is always 16 bytes long.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV's UTF-8 bytes must be exactly 16 long, or init throws and the method returns
            // null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
