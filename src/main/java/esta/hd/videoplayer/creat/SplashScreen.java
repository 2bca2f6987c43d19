/*
 * Shows the splash layout, then posts a SplashLauncher to run on the main thread after splashDelay
 * milliseconds (6000 ms).
 */
package esta.hd.videoplayer.creat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import unnamed.SplashLauncher;

public class SplashScreen extends Activity {

	public static int splashDelay= 6000;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		
		setContentView(R.layout.spash_screen);
		new Handler().postDelayed(new SplashLauncher(this), splashDelay);

	}



	
}
