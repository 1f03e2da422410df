/*
 * Downloads one URL as UTF-8 text, with bounded connect and read timeouts.
 */
package app.oss;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches an OSS file: the body of an HTTP GET as text.
 */
public class OssFileDownloader {

    /**
     * Applies separately to connecting and to each blocking read, so a slow but steady transfer
     * can take longer than 10 seconds overall.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    public String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            // Any status other than 200 throws an IOException naming the code and URL, so no other
            // response body is ever returned.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded once, after all of it has been collected, so a multi-byte
                // character split across 4096-byte reads stays intact.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}
