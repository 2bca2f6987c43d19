// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

/**
 * Only onAdLoaded; the SDK's listener also has onError.
 */
public interface NativeAdListener {
    void onAdLoaded(Ad ad);
}
