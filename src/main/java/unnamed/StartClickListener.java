/*
 * On a start tap, asks the activity's InterstitialController whether an ad is loaded. If so, it
 * only shows the ad; otherwise it opens MainActivity at once with a plain intent that carries no
 * flags.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import esta.hd.videoplayer.creat.MainActivity;
import esta.hd.videoplayer.creat.Start_Activity;

/** The start button: shows the interstitial when one is loaded (its close opens the menu), else opens the menu. */
public class StartClickListener implements View.OnClickListener {
    private final Start_Activity activity;

    public StartClickListener(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InterstitialController interstitial = Start_Activity.getInterstitialHelper(activity);
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
