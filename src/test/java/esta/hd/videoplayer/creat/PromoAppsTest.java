/*
 * Tests the promoted-app grid that Start_Activity shows, the install and click reports it sends,
 * and the app list on AdViewExit. Each test runs its own PromoServer, which serves an apps list
 * and records every report's fields. AsyncTasks run inline and the main looper is idled after
 * launch, so fetched apps are on screen before any check.
 */
package esta.hd.videoplayer.creat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Map;

import standin.PromoServer;
import unnamed.AdConfig;

/** The promoted apps, from the service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromoAppsTest {
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdConfig.admobEnabled = true;
        // The app list is static and is filled by fetches, so it is emptied here; otherwise one
        // test's apps would carry into the next.
        Start_Activity.AppItem.setAds(new ArrayList<>());
        server = new PromoServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Start_Activity launch() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    @Test
    public void firstLaunchReportsTheInstallOnce() {
        launch();
        // The second launch adds no report, so the once-only mark outlives a single activity.
        assertEquals(1, server.reports.size());
        assertEquals("esta.hd.videoplayer.creat", server.reports.get(0).get("packagename"));
        launch();
        assertEquals(1, server.reports.size());
    }

    @Test
    public void tapToStartShowsTwelveAppsInThreeColumns() {
        Start_Activity start = launch();
        ViewGroup holder = start.findViewById(R.id.adView);
        // The holder gets the grid only when apps were fetched.
        assertEquals(1, holder.getChildCount());
        RecyclerView grid = holder.findViewById(R.id.ad_recycle_view);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid shows 12 apps in three columns.
        assertEquals(12, grid.getAdapter().getItemCount());
        TextView name = grid.getChildAt(0).findViewById(R.id.ad_name);
        assertEquals("Promo App 1", name.getText().toString());
    }

    @Test
    public void tappedGridAppOpensItsStorePageAndReportsTheClick() {
        Start_Activity start = launch();
        RecyclerView grid = start.findViewById(R.id.ad_recycle_view);
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.promo2", shadowOf(start).getNextStartedActivity().getDataString());
        Map<String, String> report = server.reports.get(server.reports.size() - 1);
        assertEquals("com.example.promo2", report.get("clickedpackagename"));
        // Grid taps report adtype "1"; taps on the exit screen report "2".
        assertEquals("1", report.get("adtype"));

        // Where no store app handles market: links, the store's web page opens.
        String web = "https://play.google.com/store/apps/details?id=com.example.promo2";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checks on, starting an intent that no registered activity resolves throws. Since
        // only the browser entry exists, the market: link fails and the web link is used.
        shadowOf(start.getApplication()).checkActivities(true);
        grid.getChildAt(1).performClick();
        assertEquals(web, shadowOf(start).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitScreenShowsFetchedAppsElseItsOwnAndReportsTaps() {
        Start_Activity.AppItem fetched = new Start_Activity.AppItem();
        fetched.setPackageName("com.example.fetched");
        fetched.setIconUrl("http://ads.example/prank_adservice/icon.png");
        ArrayList<Start_Activity.AppItem> ads = new ArrayList<>();
        ads.add(fetched);
        Start_Activity.AppItem.setAds(ads);
        AdViewExit exit = Robolectric.setupActivity(AdViewExit.class);
        // A list that was already fetched is used as it is, with no looper idle.
        assertEquals(1, exit.recyclerView.getAdapter().getItemCount());

        Start_Activity.AppItem.setAds(new ArrayList<>());
        exit = Robolectric.setupActivity(AdViewExit.class);
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty list the exit screen fills from its own source after idling, here 14 apps.
        assertEquals(14, exit.recyclerView.getAdapter().getItemCount());
        exit.recyclerView.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.promo1", shadowOf(exit).getNextStartedActivity().getDataString());
        Map<String, String> report = server.reports.get(server.reports.size() - 1);
        assertEquals("com.example.promo1", report.get("clickedpackagename"));
        assertEquals("2", report.get("adtype"));
    }

    @Test
    public void noGridWhenTheServiceHasNoAppsOrIsNotThere() {
        while (server.apps.length() > 0) server.apps.remove(0);
        assertEquals(0, ((ViewGroup) launch().findViewById(R.id.adView)).getChildCount());
        server.stop();
        // A stopped server gives the same empty holder as an empty apps list.
        assertEquals(0, ((ViewGroup) launch().findViewById(R.id.adView)).getChildCount());
    }
}
