// Stand-in for the Google Mobile Ads SDK (AdMob): no ad network can be reached here.
package unnamed;

import android.app.Activity;

/** The ad SDK's start-up: nothing to start here. */
public class AppInitializer {
    public static AppInitializer of(Activity activity) {
        return new AppInitializer();
    }

    public void init() {
    }
}
