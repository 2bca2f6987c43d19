// Stand-in for the Google Mobile Ads SDK (AdMob): no ad network can be reached here.
package unnamed;

/** Told when an interstitial loads, fails or is closed. */
public class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
