/*
 * Stand-in for the zMaticoo SDK's extractor holder (the SDK can't be had here).
 */
package com.maticoo.sdk.video.exo.extractor;

public interface f_2 {
}
