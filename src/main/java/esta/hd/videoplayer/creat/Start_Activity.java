/*
 * Runs the start screen. It loads a Facebook native ad, sets up an interstitial, asks for storage
 * and camera permissions, wires the start and more buttons, and registers a receiver that finishes
 * the activity on an "ACTION_CLOSE" broadcast. It then starts background tasks that POST this
 * app's package name to a promotion service. One task counts the first launch, and three fetch app
 * lists into ads12, ads and allAds, which are also published to AppItem's static lists. Each fetch
 * task calls showAdGrid on the UI thread when it finishes, and showAdGrid shows ads12 as a
 * three-column grid when that list is non-empty. openStore reports a click in the background and
 * opens the store page for a package.
 */
package esta.hd.videoplayer.creat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdEventListener;
import unnamed.AdGridItemClickListener;
import unnamed.AdRequestSpec;
import unnamed.AppInitializer;
import unnamed.AppViewHolder;
import unnamed.InterstitialController;
import unnamed.ItemClickSupport;
import unnamed.MoreClickListener;
import unnamed.NativeAdLoadListener;
import unnamed.StartClickListener;

public class Start_Activity extends Activity {
    public final String tag = Start_Activity.class.getSimpleName();
    public ImageView startButton,moreButton;
    /**
     * Key in the preferences file named after the package; it reads false until checkFirstLaunch
     * writes true.
     */
    public static String installPrefKey="install_pref_infius";

    /**
     * Both fields are null until onCreate assigns them. hasStoragePermission, checkFirstLaunch,
     * the fetches and showAdGrid all use appContext, so onCreate sets it before calling them.
     */
    public Context appContext;
    public Activity permissionActivity;

    /**
     * Registered in setupViews and unregistered in onDestroy.
     */
    public CloseReceiver closeReceiver;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout nativeAdView; 
    public RecyclerView adRecyclerView;
    /**
     * Filled only by fetchTwelveAds; this is the only list that showAdGrid and the grid adapter
     * read.
     */
    public ArrayList<AppItem> ads12 = new ArrayList<AppItem>();
    /**
     * ads is filled by fetchAds and allAds by fetchMoreAds. Items are only ever appended, never
     * cleared.
     */
    public ArrayList<AppItem> ads = new ArrayList<AppItem>();
    public ArrayList<AppItem> allAds = new ArrayList<AppItem>();
    /**
     * All three fetches write this, so it holds the value from whichever response was parsed last.
     */
    public int successCode = 0;
    /**
     * Last response body from reportClick or trackDownload.
     */
    public String lastResponse = "";

    public InterstitialController interstitialHelper;

    // Static accessors used by the listener classes.
    public static void loadInterstitial(Start_Activity activity) {
        activity.loadInterstitialAd();
    }

    public static void showNativeAd(Start_Activity activity, NativeAd ad) {
        activity.inflateAd(ad);
    }

    public static void sendClickReport(Start_Activity activity, String clickedApp) {
        activity.reportClick(clickedApp);
    }

    public static void openStoreFor(Start_Activity activity, String name, String pack) {
        activity.openStore(name, pack);
    }

    public static String getTag(Start_Activity activity) {
        return activity.tag;
    }

    public static void loadTwelveAds(Start_Activity activity) {
        activity.fetchTwelveAds();
    }

    public static void displayAdGrid(Start_Activity activity) {
        activity.showAdGrid();
    }

    public static void loadAds(Start_Activity activity) {
        activity.fetchAds();
    }

    public static void loadMoreAds(Start_Activity activity) {
        activity.fetchMoreAds();
    }

    public static void sendDownloadCount(Start_Activity activity) {
        activity.trackDownload();
    }

    public static NativeAd getNativeAd(Start_Activity activity) {
        return activity.nativeAd;
    }

    public static InterstitialController getInterstitialHelper(Start_Activity activity) {
        return activity.interstitialHelper;
    }

    public static Context getAppContext(Start_Activity activity) {
        return activity.appContext;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppInitializer.of(this).init();

        setContentView(R.layout.taptostartactivity);
        // Registers a device as a Facebook test device before the native ad request below.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        loadNativeAd();

        appContext = this;
        permissionActivity = this;

        interstitialHelper = new InterstitialController(this);
        // Without admobEnabled the controller exists but has no ad unit or listener, and no ad is
        // requested.
        if (AdConfig.admobEnabled) {
            interstitialHelper.setAdUnitId(getString(R.string.admob_inter_id));
            interstitialHelper.setAdListener(new StartInterstitialListener());
            loadInterstitialAd();
        }
        // The permission check runs only on API levels above 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!hasStoragePermission()) {
                requestStoragePermission();
            }
        }

        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request code used by requestStoragePermission.
        if (requestCode == 1) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                // Results follow the order of the requested array, so index 1 is CAMERA.
                int storage = grantResults[1];

            }
            return;
        }
    }

    // Called when no ad grid is shown.
    public final void onAdDismissed()
    {
    }

    class StartInterstitialListener  extends AdEventListener
    {

        @Override
        public void onAdLoaded() {

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onAdClosed() {
            Intent i=new Intent(Start_Activity.this,MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity in the task to the front and removes the
            // activities above it, instead of stacking a second copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // The next interstitial is requested as soon as this one closes.
            loadInterstitial(Start_Activity.this);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // Shows the error code from the failed load.
            Toast.makeText(getApplicationContext(),"Inter Error=="+errorCode,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Back does not finish this activity; it opens AdViewExit on top of it.
        startActivity(new Intent(appContext,AdViewExit.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This assumes the receiver was registered; setupViews always registers it and onCreate
        // always calls setupViews.
        unregisterReceiver(closeReceiver);

    }

    class CloseReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.e("FirstReceiver", "FirstReceiver");
            String action = intent.getAction();
            // The filter set up in setupViews admits only this action, so every delivered
            // broadcast matches.
            if(action.equals("ACTION_CLOSE"))
            {
                Start_Activity.this.finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if(requestCode==1){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }

        }

    }

    /**
     * Marks the app as launched in the shared preferences.
     *
     * @return true if the app had already been launched before, otherwise false.
     */
    public final boolean checkFirstLaunch() {
        // Preferences file named after the app's package, in private mode.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        boolean alreadyStarted = sharedPreferences.getBoolean(installPrefKey, false);
        // First launch: the key reads false, true is written synchronously, and false is returned,
        // so setupViews starts DownloadCountTask. On later launches true is returned and no count
        // is sent.
        if (!alreadyStarted) {
            sharedPreferences.edit().putBoolean(installPrefKey, true).commit();
        }

        return alreadyStarted;
    }

    public final boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(appContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int resultCamera = ContextCompat.checkSelfPermission(appContext,Manifest.permission.CAMERA);

        // True only when both permissions are granted, as the request below asks for both.
        return result == PackageManager.PERMISSION_GRANTED&&resultCamera == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Blocking network call. It runs inside AdsTask's doInBackground, because the main thread may
     * not do network I/O.
     */
    public final void fetchAds() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://promo-host.example/prank_adservice/getalladsnew.php");
        try {
            // The capacity only sizes the list; a single pair is added.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String response_str = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Log.i("Response : ", "" + response_str);
            JSONObject jobject = new JSONObject(response_str);
            // A missing "success" key throws JSONException, which is caught below and leaves the
            // lists and successCode unchanged.
            successCode = jobject.getInt("success");
            if (successCode == 1) {
                JSONArray jarray = jobject.getJSONArray("data");
                // If an entry lacks one of the three keys, the JSONException ends the loop, and
                // the items already added stay in the list.
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jObj = jarray.getJSONObject(i);
                    String name = jObj.getString("app_name");
                    String packageName = jObj.getString("package_name");
                    String iconUrl = jObj.getString("app_icon");
                    AppItem item = new AppItem();
                    item.setName(name);
                    item.setPackageName(packageName);
                    item.setIconUrl(iconUrl);
                    ads.add(item);
                    // This stores a reference to the same list on each pass, so AppItem's static
                    // list and this field are one object.
                    AppItem.setAds(ads);
                }
            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    /**
     * Same endpoint and parsing as fetchAds, but results go to allAds and AppItem.setMoreAds;
     * MoreAdsTask runs it off the main thread.
     */
    public final void fetchMoreAds() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://promo-host.example/prank_adservice/getalladsnew.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(11);
            nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String response_str = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Log.i("Response : ", "" + response_str);
            JSONObject jobject = new JSONObject(response_str);
            successCode = jobject.getInt("success");
            if (successCode == 1) {
                JSONArray jarray = jobject.getJSONArray("data");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jObj = jarray.getJSONObject(i);
                    String name = jObj.getString("app_name");
                    String packageName = jObj.getString("package_name");
                    String iconUrl = jObj.getString("app_icon");
                    AppItem item = new AppItem();
                    item.setName(name);
                    item.setPackageName(packageName);
                    item.setIconUrl(iconUrl);
                    allAds.add(item);
                    AppItem.setMoreAds(allAds);
                }
            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    /**
     * Uses the twelve-ad endpoint and fills ads12. It is the only fetch whose result decides
     * whether the grid appears.
     */
    public final void fetchTwelveAds() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://promo-host.example/prank_adservice/get12adsnew.php");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String response_str = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Log.i("Response : ", "" + response_str);
            JSONObject jobject = new JSONObject(response_str);
            successCode = jobject.getInt("success");
            if (successCode == 1) {
                JSONArray jarray = jobject.getJSONArray("data");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jObj = jarray.getJSONObject(i);
                    String name = jObj.getString("app_name");
                    String packageName = jObj.getString("package_name");
                    String iconUrl = jObj.getString("app_icon");
                    AppItem item = new AppItem();
                    item.setName(name);
                    item.setPackageName(packageName);
                    item.setIconUrl(iconUrl);
                    ads12.add(item);
                    AppItem.setTwelveAds(ads12);
                }
            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    public final void loadNativeAd() {
        // A new NativeAd replaces the field each time. inflateAd is reached through the
        // showNativeAd accessor.
        this.nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");

        this.nativeAd.setAdListener(new NativeAdLoadListener(this));
        // Request an ad
        this.nativeAd.loadAd();
    }

    public final void inflateAd(NativeAd nativeAd) {
        // Drops any earlier view registration before the views are built and registered again
        // below.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Put the ad options view into the ad choices container.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // The choices container is cleared first, so repeated calls leave one options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The button is hidden but keeps its space when the ad has no call to action, so the
        // layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // The title and the call-to-action are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks; the media view and icon
        // are bound for display.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Builds a request that marks a test device and hands it to the controller;
     * StartInterstitialListener reloads through here after each close.
     */
    public final void loadInterstitialAd()
    {
        AdRequestSpec.Builder builder = new AdRequestSpec.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialHelper.loadAd(builder.build());
    }

    public final void requestStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // Code 1 routes the result to onRequestPermissionsResult, with results in this array's
        // order.
        ActivityCompat.requestPermissions(permissionActivity, permissions, 1);
    }

    public final void setupViews() {
        startButton = findViewById(R.id.lin_start);
        startButton.setOnClickListener(new StartClickListener(this));
        moreButton=findViewById(R.id.more);
        moreButton.setOnClickListener(new MoreClickListener(this));
        // The receiver is registered here, before the tasks start, and onDestroy depends on this
        // registration.
        IntentFilter filter= new IntentFilter("ACTION_CLOSE");
        closeReceiver=new CloseReceiver();
        this.registerReceiver(closeReceiver, filter);


        // The install count is sent at most once per install, because checkFirstLaunch flips the
        // preference on its first call.
        if (!checkFirstLaunch()) {
            new DownloadCountTask().execute();
        }
        // Each task fetches in the background and then calls showAdGrid on the UI thread, so the
        // grid is built up to three times.
        new TwelveAdsTask().execute();
        new AdsTask().execute();
        new MoreAdsTask().execute();
    }

    public final void showAdGrid() {
        // successCode is shared by all three fetches; ads12 is filled only when the twelve-ad fetch
        // succeeded, so it alone decides.
        if (ads12.size() > 0) {
            RelativeLayout adHolder = this.findViewById(R.id.adView);
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent and then added to adHolder.
            View v = inflater.inflate(R.layout.adview_layout, null);
            // Each finished fetch may come here: the grid replaces any shown before.
            adHolder.removeAllViews();
            adHolder.addView(v);
            adRecyclerView = v.findViewById(R.id.ad_recycle_view);
            adRecyclerView.setHasFixedSize(true);
            // A frozen RecyclerView ignores layout requests and scrolling, so the grid stays as
            // first laid out.
            adRecyclerView.setLayoutFrozen(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            adRecyclerView.setLayoutManager(layoutManager);
            // The adapter holds ads12 itself, not a copy.
            AppAdapter adapter = new AppAdapter(appContext, ads12);
            adRecyclerView.setAdapter(adapter);
            ItemClickSupport.addTo(adRecyclerView).setOnItemClickListener(new AdGridItemClickListener(this));
        } else {
            // Reached when the twelve-ad fetch failed or returned no items.
            onAdDismissed();
        }
    }

    public final void reportClick(String clickedApp) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://promo-host.example/prank_adservice/updatedownloadcount.php");
        try {
            // Three form fields: this app's package, the clicked package, and an ad type of "1".
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", appContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedApp));
            nameValuePairs.add(new BasicNameValuePair("adtype", "1"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String response_str = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            lastResponse = response_str;
            Log.i("Response : ", "" + response_str);
        } catch (IOException e) {}

    }

    /**
     * Posts only this app's package name to the same endpoint that reportClick uses; it runs in
     * DownloadCountTask.
     */
    public final void trackDownload() {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://promo-host.example/prank_adservice/updatedownloadcount.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String response_str = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            lastResponse = response_str;
            Log.i("Response : ", "" + response_str);
        } catch (IOException e) {
        }

    }

    public static class AppItem {
        public String name = "";
        public String packageName = "";
        /**
         * These static lists are shared by every instance. The setters store the caller's list
         * reference, so later appends to the activity's lists show up here too.
         */
        public static ArrayList<AppItem> twelveAds = new ArrayList<AppItem>();
        public static ArrayList<AppItem> moreAds = new ArrayList<AppItem>();
        public static ArrayList<AppItem> ads = new ArrayList<AppItem>();

        public String iconUrl = "";

        public static void setAds(ArrayList<AppItem> adlist) {
            ads = adlist;
        }

        public static void setMoreAds(ArrayList<AppItem> adlist) {
            moreAds = adlist;
        }

        public static ArrayList<AppItem> getAds() {
            return ads;
        }

        public static void setTwelveAds(ArrayList<AppItem> adlist) {
            twelveAds = adlist;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String url) {
            iconUrl = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        public ArrayList<AppItem> items = new ArrayList<AppItem>();
        public Context context;

        public AppAdapter(Context context, ArrayList<AppItem> apps) {

            // The adapter reads the caller's list directly, so item count and binding follow that
            // list.
            items = apps;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(AppViewHolder vh, int index) {

            AppItem item = items.get(index);
            // Icons are loaded through the activity context, not the adapter's context field.
            Picasso.with(appContext).load(item.getIconUrl()).into(vh.iconView);
            vh.nameView.setText(item.getName());
            // setTextSize(float) uses sp units.
            vh.nameView.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent for layout parameters but not attached, as
            // RecyclerView attaches them itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AppViewHolder(v);
        }
    }

    /**
     * Started only from setupViews on first launch; it wraps trackDownload so the POST runs off
     * the main thread.
     */
    private class DownloadCountTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... arg0) {
            trackDownload();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    private class ClickCountTask extends AsyncTask<String, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(String... pname) {
            // Only the first argument is used; openStore passes the store package.
            reportClick(pname[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    private class TwelveAdsTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... arg0) {
            fetchTwelveAds();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the twelve-ad fetch, which is the fetch that can fill
            // ads12.
            showAdGrid();
        }

    }

    private class AdsTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... arg0) {
            fetchAds();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // ads is not read by showAdGrid, so this rebuilds the grid from ads12 as it stands.
            showAdGrid();
        }

    }

    private class MoreAdsTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... arg0) {
            fetchMoreAds();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // As in AdsTask, this rebuilds the grid from ads12, not from allAds.
            showAdGrid();
        }

    }

    public final void openStore(String name, String pack) {
        // The click report runs in the background and is not awaited before the store opens.
        new ClickCountTask().execute(pack);
        try {
            // Tries the market: scheme first. If no installed app handles it,
            // ActivityNotFoundException switches to the web store page. Uri.encode escapes the
            // package name in both URIs.
            appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + Uri.encode(pack))));
        } catch (ActivityNotFoundException anfe) {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + Uri.encode(pack))));
        }
    }


}
