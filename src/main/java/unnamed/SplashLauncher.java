/*
 * A Runnable that starts Start_Activity and then finishes the splash, so going back from the new
 * screen does not return to it.
 */
package unnamed;

import android.content.Intent;

import esta.hd.videoplayer.creat.SplashScreen;
import esta.hd.videoplayer.creat.Start_Activity;

/** Leaves the splash for the tap-to-start screen. */
public class SplashLauncher implements Runnable {
    private final SplashScreen splash;

    public SplashLauncher(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.startActivity(new Intent(splash, Start_Activity.class));
        splash.finish();
    }
}
