/*
 * Shows the menu's interstitial, fetched again from MainActivity, as soon as its load completes,
 * so it appears without another tap.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;

import esta.hd.videoplayer.creat.MainActivity;

/** Shows the menu's Facebook interstitial once it has loaded. */
public class MainInterstitialListener implements InterstitialAdListener {
    private final MainActivity activity;

    public MainInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        MainActivity.getInterstitialAd(activity).show();
    }
}
