/*
 * Static helpers returning q_2 arrays: a new empty array, or whatever the given factory's a()
 * returns.
 */
package app.video;

import android.net.Uri;

import com.maticoo.sdk.video.exo.extractor.q_2;
import com.maticoo.sdk.video.exo.extractor.v_2;

import java.util.Map;

public final class VideoExtractors {

    public static q_2[] emptyExtractors() {
        return new q_2[0];
    }

    /**
     * uri and responseMap are ignored, and a null factory throws NullPointerException.
     */
    public static q_2[] createExtractors(v_2 factory, Uri uri, Map responseMap){
        return factory.a();
    }

    static {
        int major = v_2.j;
    }


}
