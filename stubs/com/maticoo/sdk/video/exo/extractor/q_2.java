/*
 * Stand-in for the zMaticoo SDK's video extractor (the SDK can't be had here).
 */
package com.maticoo.sdk.video.exo.extractor;

public interface q_2 {
}
