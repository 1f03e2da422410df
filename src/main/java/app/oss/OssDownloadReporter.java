/*
 * Logs one line per download attempt through OssUtils.log, with its outcome, URL, request id and
 * duration in milliseconds.
 */
package app.oss;

/**
 * Reports each attempt at downloading the OSS files.
 */
public class OssDownloadReporter {

    public void report(boolean success, String url, String requestId, int attempt, int millis) {
        OssUtils.log("【OSS】attempt " + attempt + (success ? " succeeded" : " failed") + ", url:" + url
                + ", requestId:" + requestId + ", " + millis + "ms");
    }
}
