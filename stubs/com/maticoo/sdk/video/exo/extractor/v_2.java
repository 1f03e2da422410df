/*
 * Stand-in for the zMaticoo SDK's video extractor factory (the SDK can't be had here):
 * only the members that app.video calls.
 */
package com.maticoo.sdk.video.exo.extractor;

public interface v_2 {

    /** The extractor API's major version. */
    int j = 1;

    /** The extractors this factory makes. */
    q_2[] a();
}
