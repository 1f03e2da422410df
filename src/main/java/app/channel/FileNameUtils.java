/*
 * Extracts a file name from a URL.
 */
package app.channel;

public class FileNameUtils {

    /**
     * The last path segment of the URL, its query and fragment left out.
     */
    public static String fromUrl(String url) {
        String path = url.split("[?#]", 2)[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
