// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** Loads at once, with no content, and tells its listener. */
public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) listener.onAdLoaded(this);
    }

    public void unregisterView() {
    }

    /**
     * Wires no clicks here; the SDK tracks clicks on these views.
     */
    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickable) {
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }
}
