/*
 * Lists videos, either all of them or those of one folder, and opens the player on the row the
 * user taps, with ads shown around that. onCreate reads the optional "path" and "name" extras,
 * sets up the list and starts LoadVideosTask, which fills videos on a worker thread and then
 * attaches the adapter. A tap stores selectedPosition. If an interstitial is loaded it is shown,
 * and PlayAfterAdListener launches the player when the ad closes; otherwise ItemClickListener
 * launches it at once. On API 23 and later the launch also needs the write-settings permission,
 * and without it the user is sent to that settings screen instead. Long-press selection goes
 * through MultiChoiceListener, which keeps selectedVideos in step with the checked rows and offers
 * delete and details dialogs.
 */
package esta.hd.videoplayer.creat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdRequestSpec;
import unnamed.InterstitialController;
import unnamed.AdEventListener;
import unnamed.SizeFormatter;
import unnamed.VideoItem;
import unnamed.VideoListAdapter;
import unnamed.VideoStore;

public class VideoActivity  extends AppCompatActivity  {

    public String name;
    public String path;
    public VideoListAdapter adapter;
    public ListView listView;
    /**
     * Rows checked in the contextual action mode. onItemCheckedStateChanged fills it,
     * onCreateActionMode clears it, and DeleteVideosTask and the details dialog read it.
     */
    public List<VideoItem> selectedVideos = new ArrayList<>();
    /**
     * LoadVideosTask replaces this list wholesale. The same list is given to the adapter and
     * serialized into the player intent, so a row position is also a valid index into what the
     * player receives.
     */
    public List<VideoItem> videos = new ArrayList<>();
    public Handler handler = new Handler();
    public Runnable runnable = new  NoopRunnable(this);
    /**
     * Set when delete is chosen, so DeleteVideosTask can end the mode after deleting; onPause also
     * finishes it.
     */
    public ActionMode actionMode;
    public int index=0;
    public InterstitialController interstitialAd;
    public Intent intent;
    /**
     * Position of the last tapped row. It is kept in a field because, when an interstitial shows,
     * the launch happens later in onAdClosed.
     */
    public int selectedPosition;
    public AdView adView;




    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs on return from the write-settings screen opened by a tap. It only warns when the
        // grant is still missing and does not open the video, so the user must tap the row again.
        super.onActivityResult(requestCode, resultCode, data);
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this,"This permission is required.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_folders);

        loadBannerAd();

        // Created in every case because ItemClickListener calls isLoaded on it for every tap. The
        // unit id, the listener and the first load are set only when AdConfig.admobEnabled is
        // true.
        interstitialAd = new InterstitialController(this);
        if (AdConfig.admobEnabled) {
        interstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
        interstitialAd.setAdListener(new PlayAfterAdListener());
        loadInterstitialAd();
    }
        // A second banner is requested on every create, whatever AdConfig.admobEnabled says.
        com.google.android.gms.ads.AdView mAdView = findViewById(R.id.admob_adView);
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
        mAdView.loadAd(adRequest);

        // With no extras, both path and name stay null, and LoadVideosTask then lists all videos
        // instead of one folder.
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            path = b.getString("path");
            name = b.getString("name");
        }

        this.findViewById(R.id.ic_back).setOnClickListener(new BackClickListener());
        listView = findViewById(R.id.listview);

        if(name !=null){
            setTitle(name);
        }


        // The list shows no rows until this task's onPostExecute sets the adapter.
        new LoadVideosTask().execute();

        listView.setOnItemClickListener(new ItemClickListener());

        // In modal multiple choice, a long-press starts an action mode, and while it is active
        // taps toggle checks instead of reaching ItemClickListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceListener(this));
    }

    /**
     * Adds a 320x50 banner to the container and requests its first ad; the view is kept in adView.
     */
    public final void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.fbadViewContainer);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_320_50);
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }
    /**
     * Builds a request marked with a test device and loads it into the controller.
     * PlayAfterAdListener calls this again after each close, so a later tap can show a fresh ad.
     */
    public final void loadInterstitialAd() {
        AdRequestSpec.Builder requestBuilder = new AdRequestSpec.Builder();
        requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialAd.loadAd(requestBuilder.build());
    }
    /**
     * Opens the player for the tapped row unless an interstitial is ready. In that case showing
     * the ad moves the launch to PlayAfterAdListener.onAdClosed.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            selectedPosition = position;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {

            // Below API 23 there is no write-settings grant to check, so the player opens
            // directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.println(Log.ASSERT, "path1", String.valueOf(selectedPosition));
                intent = new Intent(VideoActivity.this, VideoPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", selectedPosition);
                // The cast throws if the store returns a List that is not Serializable. The player
                // reads "video_info", then "video_list" and "video_index"; for example, index 3
                // makes it start at videos.get(3).
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            } else {
                if (Settings.System.canWrite(VideoActivity.this)) {
                    Log.println(Log.ASSERT, "path2", String.valueOf(selectedPosition));
                    intent = new Intent(VideoActivity.this, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_index", selectedPosition);
                    bundle.putSerializable("video_list", (Serializable) videos);
                    intent.putExtra("video_info", bundle);
                    startActivity(intent);
                } else {
                    Log.println(Log.ASSERT, "path3", String.valueOf(selectedPosition));
                    Toast.makeText(VideoActivity.this, "Permission is required", Toast.LENGTH_SHORT).show();
                    // Opens the write-settings grant screen for this package; the result comes
                    // back to onActivityResult with request code 0.
                    intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 0);

                }
            }
        }
        }
    }

    /**
     * Repeats ItemClickListener's three-way launch once the user closes the ad, then requests the
     * next interstitial in every branch.
     */
    class PlayAfterAdListener extends AdEventListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Nothing is retried here, so the controller stays unloaded and later taps launch the
            // player directly.
            super.onAdFailedToLoad(errorCode);

        }

        @Override
        @SuppressLint("WrongConstant")
        public void onAdClosed() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.println(Log.ASSERT, "path1", String.valueOf(selectedPosition));
                intent = new Intent(VideoActivity.this, VideoPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", selectedPosition);
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
                loadInterstitialAd();
            } else {
                if (Settings.System.canWrite(VideoActivity.this)) {
                    Log.println(Log.ASSERT, "path2", String.valueOf(selectedPosition));
                    intent = new Intent(VideoActivity.this, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_index", selectedPosition);
                    bundle.putSerializable("video_list", (Serializable) videos);
                    intent.putExtra("video_info", bundle);
                    startActivity(intent);
                    loadInterstitialAd();
                } else {
                    Log.println(Log.ASSERT, "path3", String.valueOf(selectedPosition));
                    Toast.makeText(VideoActivity.this, "Permission is required", Toast.LENGTH_SHORT).show();
                    intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 0);
                    loadInterstitialAd();

                }
            }

        }

        @Override
        public void onAdLoaded() {

        }

    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The back icon closes this screen with no other cleanup.
            finish();
        }
    }

    /**
     * Queries VideoStore in doInBackground; only onPostExecute touches views, because it runs on
     * the main thread.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Void>{

        @Override
        public Void doInBackground(Void... params) {
            // All-videos mode needs both extras absent. If only one is set, the folder query runs
            // with path as it stands, which may be null.
            if(path == null && name == null){
                videos = new VideoStore(VideoActivity.this).getAllVideos();
            }else{
                videos = new VideoStore(VideoActivity.this).getVideosInFolder(path);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // A new adapter is built for each load, wrapping the list just fetched.
            adapter = new VideoListAdapter(VideoActivity.this, videos);
            listView.setAdapter(adapter);

            super.onPostExecute(result);
        }
    }

    /**
     * Deletes the selection from the store. The adapter's data is changed and the list view
     * refreshed only in onPostExecute, on the main thread.
     */
    public class DeleteVideosTask extends AsyncTask<Void, Void, Void>{

        @Override
        public Void doInBackground(Void... params) {
            // The shared selectedVideos list itself is passed, so it must stay unchanged until
            // onPostExecute removes the same items from the adapter.
            new VideoStore(VideoActivity.this).deleteVideos(selectedVideos);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            adapter.removeVideos(selectedVideos);
            adapter.notifyDataSetChanged();
            // actionMode was stored when delete was chosen, so it is set here. Finishing it runs
            // onDestroyActionMode, which clears the adapter's selection marks.
            actionMode.finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Drives the contextual action bar: it counts checks, mirrors them into selectedVideos, and
     * handles the delete and info items.
     */
    public class MultiChoiceListener implements AbsListView.MultiChoiceModeListener{

        public final VideoActivity activity;
        /**
         * Tracks selectedVideos.size() as long as every check and uncheck reaches
         * onItemCheckedStateChanged. It is reset with the list in onCreateActionMode and shown in
         * the title, for example "2 selected".
         */
        public int checkedCount = 0;

        public MultiChoiceListener(VideoActivity activity){
            this.activity = activity;
        }

        @SuppressLint("WrongConstant")
        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()){
                case R.id.delete:
                    // Only a confirmation dialog is built here; nothing is deleted until OK is
                    // pressed.
                    final View deleteDialogView = LayoutInflater.from(activity)
                            .inflate(R.layout.dialog_box_delete, null);
                    TextView tv_message = deleteDialogView.findViewById(R.id.message);
                    TextView tv_title = deleteDialogView.findViewById(R.id.title_text);
                       tv_title.setText(activity.getResources().getString(R.string.delete_video));
                       tv_message.setText(activity.getResources().getString(R.string.this_will_delete_video));

                    Button btn_ok = deleteDialogView.findViewById(R.id.btn_ok);
                    Button btn_cancel = deleteDialogView.findViewById(R.id.btn_cancel);

                    final Dialog deleteDialog = new Dialog(VideoActivity.this);
                    deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    deleteDialog.setContentView(deleteDialogView);
                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Looks up the platform title divider by name. getIdentifier returns 0 when no
                    // such id exists, and the null check then skips the recolour.
                    int dividerId = deleteDialog.getContext().getResources()
                            .getIdentifier("android:id/titleDivider", null, null);
                    View divider = deleteDialog.findViewById(dividerId);
                    if (divider != null)
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    deleteDialog.show();
                    actionMode = mode;
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The task runs asynchronously, and the dialog closes at once without
                            // waiting for the deletion.
                            new DeleteVideosTask().execute();

                            deleteDialog.cancel();
                            deleteDialog.dismiss();
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.cancel();
                            deleteDialog.dismiss();
                        }
                    });
                    break;
                case R.id.info:
                    final View detailsDialogView ;
                    final FloatingActionButton btn_details_ok;

                    // Exactly one checked row gets the full details dialog. Any other count,
                    // including zero, gets the multiple-video dialog with a count and a total
                    // size, which is 0 when nothing is checked.
                    if(selectedVideos.size()==1){
                         detailsDialogView = LayoutInflater.from(activity)
                                .inflate(R.layout.dialog_box_details_video, null);
                        TextView textVideoTitle = detailsDialogView.findViewById(R.id.video_title);
                        TextView textVideoName = detailsDialogView.findViewById(R.id.video_name);
                        TextView textVideoPath =detailsDialogView.findViewById(R.id.video_path);
                        TextView textVideoDate = detailsDialogView.findViewById(R.id.video_date_added);
                        TextView textVideoMimeType = detailsDialogView.findViewById(R.id.video_mime);
                        TextView textVideoResolution = detailsDialogView.findViewById(R.id.video_resolution);
                        TextView textVideoDuration = detailsDialogView.findViewById(R.id.video_duration);
                        TextView textVideoSize =detailsDialogView.findViewById(R.id.video_size);
                        btn_details_ok = detailsDialogView.findViewById(R.id.btn_ok);

                        if(selectedVideos.get(0) == null){
                            Toast.makeText(activity,"Size "+selectedVideos.size(),Toast.LENGTH_SHORT).show();
                        }else{

                            textVideoTitle.setText(selectedVideos.get(0).getTitle());
                            textVideoName.setText(selectedVideos.get(0).getName());
                            textVideoPath.setText(selectedVideos.get(0).getPath());
                            textVideoDate.setText(selectedVideos.get(0).getDateAdded());
                            textVideoMimeType.setText(selectedVideos.get(0).getMimeType());
                            textVideoResolution.setText(selectedVideos.get(0).getResolution());
                            textVideoDuration.setText(selectedVideos.get(0).getDuration());
                            textVideoSize.setText(selectedVideos.get(0).getFormattedSize());
                        }
                    }else{
                         detailsDialogView = LayoutInflater.from(activity)
                                .inflate(R.layout.dialog_box_details_multiple_video, null);
                        TextView text_total_size =detailsDialogView.findViewById(R.id.video_size);
                        btn_details_ok = detailsDialogView.findViewById(R.id.btn_ok);
                        TextView tv_total_videos =detailsDialogView.findViewById(R.id.total_selected);
                        // The int is turned into text because setText(int) would treat the number
                        // as a string resource id.
                        tv_total_videos.setText(""+selectedVideos.size());

                        // Sizes are summed in a long. For example, three files of 1,000,000,000
                        // bytes give 3,000,000,000, which is past the int range.
                        long size=0;
                        for (VideoItem video:selectedVideos
                             ) {
                            size = size+ video.getSize();
                        }
                        text_total_size.setText(SizeFormatter.format(size, false));
                    }


                    final Dialog detailsDialog = new Dialog(activity);
                    detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    detailsDialog.setContentView(detailsDialogView);
                    detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    int id = detailsDialog.getContext().getResources()
                            .getIdentifier("android:id/titleDivider", null, null);
                    View detailsDivider = detailsDialog.findViewById(id);
                    if (detailsDivider != null)
                        detailsDivider.setBackgroundColor(Color.TRANSPARENT);

                    detailsDialog.show();



                    btn_details_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();
                        }
                    });

                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // A new mode starts with an empty selection, so checks from an earlier mode are not
            // carried over.
            checkedCount = 0;
            selectedVideos.clear();
            activity.getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the mode ends, including after a delete and from onPause, and drops
            // the row highlights the adapter keeps.
            adapter.clearSelection();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long
                id, boolean checked) {
            if(checked){
                checkedCount++;
                selectedVideos.add((VideoItem) adapter.getItem(position));
            }else{
                checkedCount--;
                // remove(Object) uses equals and drops the first match, which is the item added
                // when this row was checked.
                selectedVideos.remove(adapter.getItem(position));
            }
            // Keeps the adapter's highlight in step with the ListView's own check state.
            adapter.setItemSelected(position, checked);
            mode.setTitle(checkedCount + " selected");
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }


    /**
     * Its run body is empty, so posting the runnable field does nothing.
     */
    class NoopRunnable implements Runnable{
        public final VideoActivity activity;

        public NoopRunnable(VideoActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
        }
    }

    @Override
    public void onPause() {
        // Finishing the mode runs onDestroyActionMode, so the selection is cleared before the
        // screen is left.
        if(actionMode != null){
            actionMode.finish();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume and replaces the title set in onCreate, falling back to "All
        // Videos" when no name extra was given.
        String title = name;
        if(title == null){
            title = "All Videos";
        }
        setTitle(title);
        super.onResume();
    }
}
