// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

/** A banner's size in dp. */
public enum AdSize {
    BANNER_320_50(320, 50);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
