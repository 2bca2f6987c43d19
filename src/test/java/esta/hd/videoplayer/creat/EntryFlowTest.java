/*
 * Robolectric tests that drive the entry screens through their real activities: the splash, the
 * tap-to-start screen, the menu and the exit screen. Each test checks which activity each tap or
 * back press starts next, and with which flags. setUp runs AsyncTask work inline, turns AdMob back
 * on and empties the promoted-app list, so every test starts from the same static state.
 */
package esta.hd.videoplayer.creat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

import standin.PromoServer;
import unnamed.AdConfig;

/** Splash, tap-to-start screen, menu and exit screen. */
@RunWith(RobolectricTestRunner.class)
public class EntryFlowTest {

    @Before
    public void setUp() {
        // AsyncTask work runs synchronously on the calling thread, so loads have finished before
        // the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Tests change this static flag; resetting it here keeps one test's setting from reaching
        // the next.
        AdConfig.admobEnabled = true;
        Start_Activity.AppItem.setAds(new ArrayList<>());
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call sees the following start or
     * null; the folder test relies on this to prove a single start.
     */
    static Intent next(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The README's start command: the launcher's activity, then the screen that it opens. */
    @Test
    public void splashShowsThenOpensTheTapToStartScreenAndFinishes() throws Exception {
        // The server is started before the splash and stopped in finally, even when an assertion
        // fails.
        PromoServer server = new PromoServer().start();
        try {
            // The activity is resolved from the manifest's launch intent rather than named here,
            // so the test follows whatever the manifest marks as the launcher.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("esta.hd.videoplayer.creat");
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            ViewGroup content = splash.findViewById(android.R.id.content);
            // The splash's first content child must be a TextView holding the app name.
            String shown = ((TextView) content.getChildAt(0)).getText().toString();
            assertEquals(splash.getString(R.string.app_name), shown);
            System.out.println("Splash: " + shown);
            // After half the delay nothing has been started yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.splashDelay / 2));
            assertNull(shadowOf(splash).getNextStartedActivity());
            // After a further full delay, one and a half delays in all, the tap-to-start screen
            // has been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.splashDelay));
            Start_Activity start = Robolectric.buildActivity(Start_Activity.class, next(splash, Start_Activity.class)).setup().get();
            assertTrue(splash.isFinishing());
            // Running the posted main-thread work lets the screen fill the grid and the native ad
            // before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Tap-to-start screen: " + start.findViewById(R.id.lin_start).getContentDescription()
                    + ", " + start.findViewById(R.id.more).getContentDescription() + ", native ad "
                    + ((ViewGroup) start.findViewById(R.id.native_ad_container)).getChildCount() + ", promoted apps:");
            RecyclerView grid = start.findViewById(R.id.ad_recycle_view);
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.ad_name)).getText());
            }
            // The first grid row must be the first promoted app, in order.
            assertEquals("Promo App 1", ((TextView) grid.getChildAt(0).findViewById(R.id.ad_name)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void firstLaunchAsksForStorageAndCameraAndShowsTheNativeAd() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        // On a first launch with nothing granted, both permissions are asked for in one request,
        // storage first.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
        ViewGroup container = start.findViewById(R.id.native_ad_container);
        // The native ad and its ad-choices view are each added as one child.
        assertEquals(1, container.getChildCount());
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void cameraAloneStillAsksAndBothGrantedAskForNone() {
        // Camera alone is not enough, so a request still happens; once storage is also granted, no
        // request happens at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertNotNull(shadowOf(Robolectric.setupActivity(Start_Activity.class)).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(Robolectric.setupActivity(Start_Activity.class)).getLastRequestedPermission());
    }

    @Test
    public void startButtonOpensTheMenuThroughTheLoadedInterstitial() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        // With AdMob on, the interstitial is loaded, so the tap goes through it, and the menu
        // arrives with CLEAR_TOP set.
        start.findViewById(R.id.lin_start).performClick();
        Intent menu = next(start, MainActivity.class);
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(start.interstitialHelper.isLoaded());
    }

    @Test
    public void startButtonWithoutAnInterstitialOpensTheMenuDirectly() {
        // With AdMob off there is no interstitial, so the tap opens the menu directly with no
        // CLEAR_TOP.
        AdConfig.admobEnabled = false;
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        start.findViewById(R.id.lin_start).performClick();
        assertEquals(0, next(start, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void moreButtonOpensTheStoresListOfMoreApps() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        start.findViewById(R.id.more).performClick();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market-scheme intent starts without throwing here, so the web fallback is not
        // reached.
        assertTrue(store.getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void menuVideosShowsTheFacebookInterstitialAndOpensTheVideoList() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.llstart).performClick();
        // The Facebook interstitial has not loaded, yet the video list still opens.
        assertFalse(menu.interstitialAd.isAdLoaded());
        next(menu, VideoActivity.class);
    }

    @Test
    public void menuFoldersOpensTheFolderListOnceWithOrWithoutTheInterstitial() {
        // Both AdMob settings are run: the helper is loaded only when ads are on, and either way
        // exactly one FolderActivity start follows the tap.
        for (boolean ads : new boolean[]{true, false}) {
            AdConfig.admobEnabled = ads;
            MainActivity menu = Robolectric.setupActivity(MainActivity.class);
            assertEquals(ads, menu.interstitialHelper.isLoaded());
            menu.findViewById(R.id.llfolder).performClick();
            next(menu, FolderActivity.class);
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void backOpensTheExitScreenWhereYesClosesTheAppAndNoReturns() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        start.onBackPressed();
        next(start, AdViewExit.class);
        AdViewExit exit = Robolectric.setupActivity(AdViewExit.class);
        // Back on the exit screen does not finish it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // No returns to the tap-to-start screen with CLEAR_TOP set.
        exit.findViewById(R.id.btnno).performClick();
        assertTrue((next(exit, Start_Activity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        exit.findViewById(R.id.btnyes).performClick();
        // After Yes, idling the main looper lets both the tap-to-start and exit screens finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertTrue(exit.isFinishing());
    }
}
