/*
 * Runs the home screen, which has a start button, a folder button, a banner ad and two
 * interstitial ads. The start button rebuilds the Facebook interstitial and opens VideoActivity
 * straight away. The folder button shows the controller's interstitial if one is loaded, and opens
 * FolderActivity otherwise. When that interstitial closes, InterstitialCloseListener opens
 * FolderActivity and requests the next ad, so there is usually one ready for the next tap. The
 * static accessors let outside listener classes reach this instance's ad state.
 */
package esta.hd.videoplayer.creat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;

import unnamed.AdConfig;
import unnamed.AdEventListener;
import unnamed.AdRequestSpec;
import unnamed.InterstitialController;
import unnamed.MainInterstitialListener;

public class MainActivity extends AppCompatActivity {

    public ImageView bannerImage = null;
    public TextView titleText = null;
    public Button startButton, folderButton;

    /**
     * The tag is built from Start_Activity's simple name, so log lines from both activities share
     * one tag.
     */
    public final String TAG = Start_Activity.class.getSimpleName();

    /**
     * Replaced on every loadInterstitialAd call and destroyed in onDestroy.
     */
    public InterstitialAd interstitialAd;

    public InterstitialController interstitialHelper;

    // Static accessors used by the listener classes.
    public static void loadFacebookInterstitial(MainActivity activity) {
        activity.loadInterstitialAd();
    }

    public static String getTag(MainActivity activity) {
        return activity.TAG;
    }

    public static InterstitialAd getInterstitialAd(MainActivity activity) {
        return activity.interstitialAd;
    }

    public static void loadInterstitial(MainActivity activity) {
        activity.requestAdmob();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created even when admobEnabled is false, so FolderClickListener's isLoaded call never
        // meets a null controller.
        interstitialHelper = new InterstitialController(this);
        if (AdConfig.admobEnabled) {
            interstitialHelper.setAdUnitId(getString(R.string.admob_inter_id));
            interstitialHelper.setAdListener(new InterstitialCloseListener());
            requestAdmob();
        }
        // The banner loads whether or not admobEnabled is set.
        AdView mAdView = findViewById(R.id.admob_adView);
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
        mAdView.loadAd(adRequest);

        startButton=findViewById(R.id.llstart);
        startButton.setOnClickListener(new VideoClickListener());

        folderButton=findViewById(R.id.llfolder);
        folderButton.setOnClickListener(new FolderClickListener());
    }
    public final void loadInterstitialAd()
    {
        // Each call destroys the previous InterstitialAd and builds a new one, so
        // getInterstitialAd returns the most recent one.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // Any exception from the listener setup or the load is dropped, and interstitialAd keeps
        // the new instance.
        try{
            interstitialAd.setAdListener(new MainInterstitialListener(this));
            interstitialAd.loadAd();
        }catch (Exception e){
        }
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy, while the activity is still valid.
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }

    public final void requestAdmob() {
        AdRequestSpec.Builder builder = new AdRequestSpec.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialHelper.loadAd(builder.build());
    }

    class VideoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // This only starts a new load; the video screen opens at once without waiting for the
            // ad.
            loadInterstitialAd();
            Intent i=new Intent(MainActivity.this,VideoActivity.class);
            startActivity(i);


        }
    }

    class FolderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // If the ad is loaded, navigation waits for onAdClosed; if not, the folder screen
            // opens directly.
            if (interstitialHelper.isLoaded()) {
                interstitialHelper.show();
            }
            else{
                Intent i=new Intent(MainActivity.this,FolderActivity.class);
                startActivity(i);
            }
        }
    }

    class InterstitialCloseListener  extends AdEventListener
    {

        @Override
        public void onAdLoaded() {

        }

        @Override
        @SuppressLint("WrongConstant")
        public void onAdClosed() {
            Intent i=new Intent(MainActivity.this,FolderActivity.class);
            startActivity(i);
            // The next ad is requested after each close, so the following tap can show one.
            requestAdmob();
        }
    }
}
