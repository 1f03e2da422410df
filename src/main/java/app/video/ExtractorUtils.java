/*
 * Static helper whose release method never reads its argument, so any f_2 value, null included, is
 * accepted.
 */
package app.video;

import com.maticoo.sdk.video.exo.extractor.f_2;

public final class ExtractorUtils {

    public static void release(f_2 holder) {
        // Intentionally does nothing.
    }
}
