/*
 * Lists the device's video folders and opens one in VideoActivity, with banner and interstitial
 * ads around it. LoadFoldersTask reads folders from StorageHelper off the main thread, then
 * attaches a FolderAdapter. A folder tap saves its position; if an interstitial is ready it shows
 * that first, and VideoOpenAdListener opens the folder when the ad closes. The list uses modal
 * multi-choice: MultiChoiceListener keeps selectedPaths and selectedFolders in step with the
 * checked rows. Its menu either deletes the selection through RefreshFoldersTask or shows a
 * details dialog.
 */
package esta.hd.videoplayer.creat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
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

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AdEventListener;
import unnamed.AdRequestSpec;
import unnamed.AdConfig;
import unnamed.FolderAdapter;
import unnamed.InterstitialController;
import unnamed.SizeFormatter;
import unnamed.StorageHelper;
import unnamed.VideoFolder;

public class FolderActivity extends AppCompatActivity {
    public FolderAdapter adapter;
    public ListView listView;
    /**
     * Replaced wholesale by LoadFoldersTask. Row positions from the list index into it, so it must
     * match the adapter's order.
     */
    public List<VideoFolder> folders = new ArrayList<VideoFolder>();
    /**
     * Parallel to selectedPaths: each checked row adds one entry to both lists and each unchecked
     * row removes one from both. Both are cleared only when a new action mode starts.
     */
    public List<VideoFolder> selectedFolders = new ArrayList<VideoFolder>();
    public List<String> selectedPaths = new ArrayList<String>();

    public AdView bannerAd;
    public InterstitialController interstitialAd;

    /**
     * Written by FolderItemClickListener and read later by VideoOpenAdListener.onAdClosed. Both
     * refer to the same tapped row.
     */
    public int selectedPosition;
    public boolean actionModeActive = false;
    public Handler handler = new Handler();
    public Runnable emptyRunnable = new EmptyRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_folders);
        loadBannerAd();
        interstitialAd = new InterstitialController(this);
        // The interstitial's unit id, listener and first load are set only when this flag is on.
        // The controller object exists either way, because the click listener calls isLoaded on
        // it.
        if(AdConfig.admobEnabled){
            interstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
            interstitialAd.setAdListener(new VideoOpenAdListener());
            loadInterstitialAd();
        }
        com.google.android.gms.ads.AdView mAdView = findViewById(R.id.admob_adView);
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
        mAdView.loadAd(adRequest);

        findViewById(R.id.ic_back).setOnClickListener(new BackClickListener());
        // Safe to start before listView is assigned. onPostExecute is posted to the main thread
        // and cannot run until onCreate has returned.
        new LoadFoldersTask().execute();
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(new FolderItemClickListener(this));
        listView.setOnItemLongClickListener(new FolderLongClickListener(this));
        // Modal multi-choice lets a long press start the contextual action mode. The listener set
        // next then receives every check change.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceListener(this));
    }

    public final void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.fbadViewContainer);
        // Creates the 320x50 banner and adds it to its container before loading, so it has a
        // parent when the ad arrives.
        this.bannerAd = new AdView(FolderActivity.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_320_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    private class LoadFoldersTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // The scan runs on the worker thread. Only the folders field is written here, and the
            // adapter is built later on the main thread.
            StorageHelper storageHelper = new StorageHelper(FolderActivity.this);
            storageHelper.loadFolders();
            folders = storageHelper.getFolders();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            adapter = new FolderAdapter(FolderActivity.this, folders);
            listView.setAdapter(adapter);
            super.onPostExecute(aVoid);
        }
    }

    public class RefreshFoldersTask extends AsyncTask<Void, Void, Void> {

        public final FolderActivity activity;

        public RefreshFoldersTask(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public Void doInBackground(Void... params) {
            StorageHelper storageHelper = new StorageHelper(activity);
            storageHelper.deleteFolders(activity.selectedPaths);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            activity.adapter.removeFolders(activity.selectedPaths);
            activity.adapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }

    class FolderItemClickListener implements AdapterView.OnItemClickListener {

        public final FolderActivity activity;

        public FolderItemClickListener(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedPosition = position;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }else {
                Intent i = new Intent(activity.getApplicationContext(), VideoActivity.class);
                i.putExtra("path", folders.get(selectedPosition).getPath());
                i.putExtra("name", folders.get(selectedPosition).getName());
                startActivity(i);
            }

        }
    }

    public class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

        public final FolderActivity activity;

        public int selectedCount = 0;

        public MultiChoiceListener(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            if (checked) {
                selectedCount++;
                activity.selectedPaths.add(((VideoFolder) activity.adapter.getItem(position)).getPath());
                activity.selectedFolders.add((VideoFolder) activity.adapter.getItem(position));
            } else {
                activity.selectedPaths.remove(((VideoFolder) activity.adapter.getItem(position)).getPath());
                activity.selectedFolders.remove(activity.adapter.getItem(position));
                selectedCount--;
            }
            activity.adapter.setChecked(position, checked);
            mode.setTitle(selectedCount + " selected");

        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    View deleteDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_box_delete, null);
                    TextView message = deleteDialogView.findViewById(R.id.message);
                    TextView title = deleteDialogView.findViewById(R.id.title_text);
                    title.setText(activity.getResources().getString(R.string.delete_folder));
                    message.setText(activity.getResources().getString(R.string.this_will_delete_folder));
                    Button ok = deleteDialogView.findViewById(R.id.btn_ok);
                    Button cancel = deleteDialogView.findViewById(R.id.btn_cancel);
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(deleteDialogView);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // getIdentifier returns 0 when the platform has no such id, and findViewById
                    // then yields null. That is why the tint is applied only after a null check.
                    int dividerId = dialog.getContext().getResources()
                            .getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    dialog.show();
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order matters: close the dialog, start the delete task, then end the
                            // action mode. The task's onPostExecute still finds selectedPaths
                            // filled.
                            dialog.cancel();
                            handler.removeCallbacks(emptyRunnable);
                            new RefreshFoldersTask(activity).execute();
                            mode.finish();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    break;

                case R.id.menu_details:
                    // Exactly one folder gets its name, path, video count and size. Any other
                    // count gets the multi-folder dialog with a total instead.
                    if (selectedFolders.size() == 1) {
                        View details = LayoutInflater.from(activity).inflate(R.layout.dialog_box_details_folder, null);
                        TextView folder_path = details.findViewById(R.id.folder_path);
                        TextView total_videos = details.findViewById(R.id.total_videos);
                        TextView size = details.findViewById(R.id.size);
                        Button ok_btn = details.findViewById(R.id.btn_ok);
                        TextView folder_name = details.findViewById(R.id.folder_name);
                        folder_name.setText(selectedFolders.get(0).getName());
                        folder_path.setText(selectedFolders.get(0).getPath());
                        // Locale.US keeps the digits in plain ASCII whatever the device locale.
                        total_videos.setText(String.format(Locale.US, "%d", selectedFolders.get(0).getVideoCount()));
                        size.setText(SizeFormatter.format(selectedFolders.get(0).getSize(), false));
                        Dialog detailsDialog = new Dialog(activity);
                        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        detailsDialog.setContentView(details);
                        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        View detailsDivider = detailsDialog.findViewById(
                                detailsDialog.getContext().getResources()
                                        .getIdentifier("android:id/titleDivider", null, null)
                        );

                        if (detailsDivider != null) {
                            detailsDivider.setBackgroundColor(Color.TRANSPARENT);
                        }

                        detailsDialog.show();
                        ok_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailsDialog.cancel();
                            }
                        });
                    } else {
                        View details = LayoutInflater.from(activity).inflate(R.layout.dialog_box_details_multiple_folder, null);
                        TextView total_selected = details.findViewById(R.id.total_selected);
                        TextView video_size = details.findViewById(R.id.video_size);
                        Button ok_btn = details.findViewById(R.id.btn_ok);
                        total_selected.setText(selectedFolders.size() + "");
                        // Sizes are summed in a long, so two folders of 1000 and 2500 give 3500.
                        // That total goes to SizeFormatter.format with the same false flag as the
                        // single case.
                        long size = 0;
                        for (int i = 0; i < selectedFolders.size(); i++) {
                            size = size + selectedFolders.get(i).getSize();
                        }
                        video_size.setText(SizeFormatter.format(size, false));
                        Dialog detailsDialog = new Dialog(activity);
                        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        detailsDialog.setContentView(details);
                        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        View detailsDivider = detailsDialog.findViewById(
                                detailsDialog.getContext().getResources()
                                        .getIdentifier("android:id/titleDivider", null, null)
                        );

                        if (detailsDivider != null) {
                            detailsDivider.setBackgroundColor(Color.TRANSPARENT);
                        }

                        detailsDialog.show();
                        ok_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailsDialog.cancel();
                            }
                        });
                    }
                    break;

            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            selectedCount = 0;
            activity.selectedPaths.clear();
            activity.selectedFolders.clear();
            activity.getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            activity.adapter.clearSelection();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }

    class EmptyRunnable implements Runnable {

        public final FolderActivity activity;

        public EmptyRunnable(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {

        }
    }

    class FolderLongClickListener implements AdapterView.OnItemLongClickListener {

        public final FolderActivity activity;

        public FolderLongClickListener(FolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }
    }

    class BackClickListener implements View.OnClickListener {

        public BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            FolderActivity.this.finish();
        }
    }
    /**
     * Builds a fresh request on each call. It runs at startup and again after every close, so a
     * later folder tap can show another ad.
     */
    public final void loadInterstitialAd() {
        AdRequestSpec.Builder builder = new AdRequestSpec.Builder();
        builder.addTestDevice("TEST_DEVICE_ID");
        interstitialAd.loadAd(builder.build());
    }

    // Opens the selected folder once the interstitial is closed
    class VideoOpenAdListener extends AdEventListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onAdClosed() {
            // Uses the same selectedPosition as the tap that showed the ad. It then loads the next
            // interstitial, because a shown one is not shown again.
            Intent i = new Intent(getApplicationContext(), VideoActivity.class);
            i.putExtra("path", folders.get(selectedPosition).getPath());
            i.putExtra("name", folders.get(selectedPosition).getName());
            startActivity(i);
            loadInterstitialAd();
        }

        @Override
        public void onAdLoaded() {
        }
    }
}
