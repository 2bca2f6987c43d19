// Stand-in for the Google Mobile Ads SDK (AdMob): no ad network can be reached here.
package unnamed;

import android.content.Context;

/**
 * An interstitial: loadAd loads at once and tells the listener; show() shows nothing and reports
 * the ad closed, so the code after the ad runs.
 */
public class InterstitialController {
    private AdEventListener listener = new AdEventListener();
    private boolean loaded;

    public InterstitialController(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Never fails, so onAdFailedToLoad is never called.
     */
    public void loadAd(AdRequestSpec request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
