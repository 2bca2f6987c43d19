/*
 * Exit screen for the app. It loads a banner, then shows promoted apps in a three-column grid. The
 * app list comes from the shared list on Start_Activity.AppItem; if that list is empty,
 * LoadAdsTask fetches it from the ad service on a worker thread and then shows it on the main
 * thread. openStore reports a package to the service on a second task and opens its store page at
 * the same time. The yes button broadcasts ACTION_CLOSE and ends the task's activities. The no
 * button returns to Start_Activity, and the Back key is ignored.
 */
package esta.hd.videoplayer.creat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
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

import unnamed.AdRequestSpec;
import unnamed.ExitAdClickListener;
import unnamed.ExitAdViewHolder;
import unnamed.ItemClickSupport;

public class AdViewExit extends Activity implements View.OnClickListener {
    public Context context;
    public Button yesButton;
    public Button noButton;

    public RecyclerView recyclerView;
    /**
     * Replaced in initViews and showAds by the list from Start_Activity.AppItem.getAds(). fetchAds
     * appends to whatever list this field holds at that moment.
     */
    public ArrayList<Start_Activity.AppItem> apps = new ArrayList<>();

    /**
     * Holds the last "success" value from the service. Only 1 leads to reading the "data" array.
     */
    public int success = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView. Requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        // Set before initViews, because fetchAds, sendDownloadCount and openStore read this field.
        context = this;
        AdView mAdView = findViewById(R.id.admob_adView);
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
        mAdView.loadAd(adRequest);
        initViews();
    }

    /**
     * Sends a blocking POST with this app's package name, so it runs only on LoadAdsTask's worker
     * thread. Each entry in "data" must have app_name, app_desc, package_name and app_icon. A
     * missing key throws JSONException, which ends the loop but keeps the entries already added.
     * An IOException leaves the list unchanged.
     */
    public final void fetchAds() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://ads.example/prank_adservice/getalladsnew.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String responseBody = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Log.i("Response : ", "" + responseBody);
            JSONObject json = new JSONObject(responseBody);
            // getInt throws JSONException if "success" is absent, so the list stays untouched in
            // that case.
            success = json.getInt("success");

            if (success == 1) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    String name = jsonObject.getString("app_name");
                    // The value is discarded, but getString still requires the key. An entry
                    // without app_desc stops parsing.
                    jsonObject.getString("app_desc");
                    String packagename = jsonObject.getString("package_name");
                    String iconUrl = jsonObject.getString("app_icon");
                    Start_Activity.AppItem appItem = new Start_Activity.AppItem();
                    appItem.setName(name);
                    appItem.setPackageName(packagename);
                    appItem.setIconUrl(iconUrl);
                    apps.add(appItem);
                    // Publishes the same list after every entry, so items parsed before a later
                    // failure are already shared.
                    Start_Activity.AppItem.setAds(apps);
                }
            }

        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    // Reports the clicked package to the ad service
    public final void sendDownloadCount(String clickedpackagename) {
        // Runs on OpenMarketTask's worker thread. The response is only logged, and a network
        // failure is dropped without affecting the store page that openStore opens.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://ads.example/prank_adservice/updatedownloadcount.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", context.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
            nameValuePairs.add(new BasicNameValuePair("adtype", "2"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String responseBody = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            Log.i("Response : ", "" + responseBody);
        } catch (IOException e) {
        }
    }

    /**
     * The name argument is not used. The click report runs in the background while the store
     * intent starts right away. The market: scheme is tried first, and the web page is the
     * fallback when no app handles it.
     */
    public final void openStore(String name, String packageName) {
        new OpenMarketTask().execute(packageName);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    public final void initViews() {
        yesButton = findViewById(R.id.btnyes);
        noButton = findViewById(R.id.btnno);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // Reuses entries from an earlier fetch without a network call. Otherwise LoadAdsTask
        // fetches first and calls showAds when it finishes.
        apps = Start_Activity.AppItem.getAds();
        if (apps.size() > 0) {
            showAds();
        } else {
            new LoadAdsTask().execute();
        }


    }

    public final void showAds() {
        // Re-read because fetchAds may have filled the shared list since initViews ran.
        apps = Start_Activity.AppItem.getAds();
        if (apps.size() > 0) {
            recyclerView = findViewById(R.id.ad_exit_recycle_view);
            recyclerView.setHasFixedSize(true);
            // Freezing stops layout requests and scrolling, so the grid stays as first laid out.
            recyclerView.setLayoutFrozen(true);
            // Three columns, so seven apps fill rows of 3, 3 and 1. Setting the orientation to
            // VERTICAL matches the grid's default.
            LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            ExitAdapter adapter = new ExitAdapter(context, apps);
            recyclerView.setAdapter(adapter);
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ExitAdClickListener(this));
        }else {
            showFallbackAds();
        }
    }

    public final void showFallbackAds() {

    }

    private class LoadAdsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            fetchAds();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread even when the fetch failed. showAds then checks the list
            // size itself.
            showAds();
        }
    }

    private class OpenMarketTask extends AsyncTask<String, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            // params[0] is the package name passed in by openStore.
            sendDownloadCount(params[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public class ExitAdapter extends RecyclerView.Adapter<ExitAdViewHolder> {


        public Context context;

        public ArrayList<Start_Activity.AppItem> items;

        public ExitAdapter(Context context, ArrayList<Start_Activity.AppItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public ExitAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_exit, parent, false);
            return new ExitAdViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ExitAdViewHolder holder, int i) {
            Start_Activity.AppItem item = items.get(i);
            // Picasso loads the icon asynchronously, using the activity's context rather than the
            // adapter's own field.
            Picasso.with(AdViewExit.this.context).load(item.getIconUrl()).into(holder.icon);
            holder.name.setText(item.getName());
            // The plain setTextSize(float) call is in sp, so labels render at 12 sp.
            holder.name.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


    }

    /**
     * Overriding without calling super makes Back do nothing. The user has to pick yes or no.
     */
    @Override
    public void onBackPressed() {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnyes:
                // The broadcast goes out before finishAffinity, which closes this activity and
                // those below it with the same affinity. That call needs API 16, hence the
                // annotation.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finishAffinity();
                break;
            case R.id.btnno:
                Intent intent = new Intent(context, Start_Activity.class);
                // CLEAR_TOP reuses an existing Start_Activity in the task and removes the
                // activities above it, this exit screen included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

}
