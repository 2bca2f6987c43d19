// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing, unlike the SDK, which marks the device for test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
