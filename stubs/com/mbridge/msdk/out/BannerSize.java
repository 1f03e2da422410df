// Stand-in for the Mintegral SDK's banner size (com.mbridge.msdk.out): a size type and its box.
package com.mbridge.msdk.out;

public class BannerSize {

    final int sizeType;
    final int width;
    final int height;

    public BannerSize(int sizeType, int width, int height) {
        this.sizeType = sizeType;
        this.width = width;
        this.height = height;
    }
}
