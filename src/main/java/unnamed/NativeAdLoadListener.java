/*
 * When a native ad loads, checks that it is the very object the activity currently holds, and only
 * then hands it to Start_Activity.showNativeAd. Loads of any other ad object are ignored.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;

import esta.hd.videoplayer.creat.Start_Activity;

/** Shows the tap-to-start screen's native ad once it has loaded. */
public class NativeAdLoadListener implements NativeAdListener {
    private final Start_Activity activity;

    public NativeAdLoadListener(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == Start_Activity.getNativeAd(activity)) {
            Start_Activity.showNativeAd(activity, Start_Activity.getNativeAd(activity));
        }
    }
}
