// Stand-in for the Facebook Audience Network SDK: no ad network can be reached here.
package com.facebook.ads;

import android.content.Context;

/** Loads at once and tells its listener; show() shows nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds at once, inside this call. The SDK loads over the network and may report an error.
     */
    public void loadAd() {
        loaded = true;
        if (listener != null) listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A destroyed ad tells its listener nothing more. */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    public boolean show() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }
}
