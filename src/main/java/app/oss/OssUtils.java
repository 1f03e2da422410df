/*
 * Stores OSS files by plain name in the app's files directory, converts their content to and from
 * Base64, and sends OSS log lines to DebugLog. Read and write failures are logged and turned into
 * null or false instead of being thrown.
 */
package app.oss;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.debug.DebugLog;

/**
 * The OSS files kept in the app's files folder, their encoding and the OSS log.
 */
public class OssUtils {

    public static boolean fileExists(Context context, String fileName) {
        // isFile is false for a directory of that name, as well as for a missing file.
        return new File(context.getFilesDir(), fileName).isFile();
    }

    /**
     * The file's text, null when it can't be read.
     */
    public static String readFile(Context context, String fileName) {
        try {
            return new String(Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log("【OSS】read failed: " + fileName);
            return null;
        }
    }

    public static boolean writeFile(Context context, String fileName, String content) {
        try {
            // Files.write with no options creates the file or truncates an existing one, so old
            // content is replaced.
            Files.write(new File(context.getFilesDir(), fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            log("【OSS】write failed: " + fileName);
            return false;
        }
    }

    public static boolean deleteFile(Context context, String fileName) {
        // False when the file was missing or could not be removed.
        return new File(context.getFilesDir(), fileName).delete();
    }

    public static String encodeContent(String content) {
        // encodeContent and decodeContent are inverses: "ab" encodes to "YWI=" and decodes back to
        // "ab".
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeContent(String encoded) {
        // Malformed input makes Base64.decode throw IllegalArgumentException; it is not caught
        // here.
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static void log(String msg) {
        DebugLog.logMessage(msg);
    }
}
