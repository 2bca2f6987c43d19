/*
 * Tests, under Robolectric, the folder list (FolderActivity) and video list (VideoActivity), both
 * built from the rows that MediaStoreStandIn serves for the MediaStore video table. setUp writes
 * three files of known size and age into two temporary folders and scans each one into that table.
 * The helpers open an activity and let its loading finish, check list rows to start the list's
 * choice mode, fire that mode's menu items and read the newest dialog. Each test then checks what
 * the lists show, the details dialogs, and what a delete removes, both on disk and in the table.
 * It also checks the path taken when a video is tapped.
 */
package esta.hd.videoplayer.creat;

import static esta.hd.videoplayer.creat.EntryFlowTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.MediaStoreStandIn;
import unnamed.AdConfig;
import unnamed.VideoItem;

/** The folder and video lists of MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File movies, camera;

    @Before
    public void setUp() throws IOException {
        // AsyncTask background work runs at once on the calling thread. Results still reach the
        // main looper, which is why open() idles it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The flag is static and outlives a test, and two tests turn it on, so it is reset here.
        AdConfig.admobEnabled = false;
        // Registers the provider under the "media" authority, so content resolver calls on
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        movies = tmp.newFolder("Movies");
        camera = tmp.newFolder("Camera");
        // Sizes 1000, 2000 and 3000 bytes give Movies 3000 bytes and both folders 6000. The
        // durations are 61 s, 1:02:03 (3,723,000 ms) and 5 s.
        video(movies, "a.mp4", 1000, "1920x1080", 61_000);
        video(movies, "b.mp4", 2000, "640x480", 3_723_000);
        video(camera, "c.mp4", 3000, "720x1280", 5_000);
        // Newest first: c, b, a; so Camera, then Movies.
    }

    /**
     * Writes size zero bytes, so the file length equals size. The file holds no media, so the
     * resolution and duration are handed to the scan instead.
     */
    private static void video(File folder, String name, int size, String resolution, long duration) throws IOException {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        // The age is tied to the size: a is 1,000,000 ms, b 2,000,000 and c 3,000,000, so larger
        // files are newer.
        file.setLastModified(size * 1000L);
        MediaStoreStandIn.scan(RuntimeEnvironment.getApplication().getContentResolver(), file, resolution, duration);
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. The one-second idle then
        // runs the posted loader results and any short delays.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static ActionMode select(ListView list, int... positions) {
        // The first checked row starts the list's choice ActionMode. A later call on the same list
        // adds rows to that same mode.
        for (int position : positions) list.setItemChecked(position, true);
        // AbsListView keeps the mode in a private field with no public getter, so it is read by
        // reflection.
        return ReflectionHelpers.getField(list, "mChoiceActionMode");
    }

    private static Dialog action(ActionMode mode, int item) {
        // Fires the item as if it were tapped. The dialog returned is simply the newest one, so it
        // is stale if the action showed none.
        mode.getMenu().performIdentifierAction(item, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int rows() {
        // Counts table rows straight from the provider, apart from the activity's list, so deletes
        // can be checked in the store itself.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void folderListShowsEachFolderAndOpensItsVideos() {
        // Runs the same checks with ads off and on, since the ad flag may change what the screen
        // holds.
        for (boolean ads : new boolean[]{false, true}) {
            AdConfig.admobEnabled = ads;
            FolderActivity folders = open(FolderActivity.class, new Intent());
            assertEquals(2, folders.listView.getCount());
            // Folders sort by newest video: Camera (c) is row 0, so row 1 is Movies with a and b.
            int row = 1;
            assertEquals("2 videos", ((TextView) folders.listView.getChildAt(row).findViewById(R.id.row_detail)).getText().toString());
            folders.listView.performItemClick(folders.listView.getChildAt(row), row, row);
            // next, from EntryFlowTest, gives the intent that the folder list started toward
            // VideoActivity.
            Intent list = next(folders, VideoActivity.class);
            assertEquals(movies.getPath(), list.getStringExtra("path"));
            assertEquals("Movies", list.getStringExtra("name"));
            folders.findViewById(R.id.ic_back).performClick();
            assertTrue(folders.isFinishing());
        }
    }

    @Test
    public void videoListIsTitledWithTheFolderOrAllVideos() {
        Intent intent = new Intent().putExtra("path", movies.getPath()).putExtra("name", "Movies");
        VideoActivity folder = open(VideoActivity.class, intent);
        assertEquals("Movies", folder.getTitle().toString());
        assertEquals(2, folder.listView.getCount());
        // With no path extra the list is not filtered, so it shows all three videos.
        VideoActivity all = open(VideoActivity.class, new Intent());
        assertEquals("All Videos", all.getTitle().toString());
        assertEquals(3, all.listView.getCount());
    }

    @Test
    public void emptyStoreOrFolderGivesAnEmptyList() {
        // The temporary root contains only subfolders. A count of 0 shows that a folder's list
        // leaves out videos in folders below it.
        Intent intent = new Intent().putExtra("path", tmp.getRoot().getPath()).putExtra("name", "x");
        assertEquals(0, open(VideoActivity.class, intent).listView.getCount());
        // Empties the whole video table, so no folder is left to list.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        assertEquals(0, open(FolderActivity.class, new Intent()).listView.getCount());
    }

    @Test
    public void selectedFoldersAreDetailedAndDeletedOnlyOnOk() {
        FolderActivity activity = open(FolderActivity.class, new Intent());
        ActionMode mode = select(activity.listView, 0);
        assertEquals("1 selected", mode.getTitle().toString());
        Dialog details = action(mode, R.id.menu_details);
        assertEquals(activity.folders.get(0).getName(), text(details, R.id.folder_name));
        assertEquals(activity.folders.get(0).getPath(), text(details, R.id.folder_path));
        mode.finish();

        // A new selection starts empty: one folder still gets one folder's details.
        mode = select(activity.listView, 1);
        // Folders keep list order, so index 1 is Movies.
        String second = activity.folders.get(1).getPath();
        assertEquals(second, text(action(mode, R.id.menu_details), R.id.folder_path));
        mode.finish();

        mode = select(activity.listView, 0, 1);
        Dialog several = action(mode, R.id.menu_details);
        assertEquals("2", text(several, R.id.total_selected));
        // 6000 bytes / 1024 = 5.86, shown with one decimal as 5.9 KiB.
        assertEquals("5.9 KiB", text(several, R.id.video_size));
        // Cancel must leave all three rows and files in place.
        action(mode, R.id.menu_delete).findViewById(R.id.btn_cancel).performClick();
        assertEquals(3, rows());
        // Unchecking changes the count in the title at once. The row is checked again so that the
        // delete covers both folders.
        activity.listView.setItemChecked(1, false);
        assertEquals("1 selected", mode.getTitle().toString());
        activity.listView.setItemChecked(1, true);

        action(mode, R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        // Idling runs the reload that the delete posts, so the list reflects the removal.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.listView.getCount());
        assertEquals(0, rows());
        assertFalse(new File(movies, "a.mp4").exists());
        assertFalse(new File(camera, "c.mp4").exists());
    }

    @Test
    public void selectedVideosAreDetailedAndDeleted() {
        Intent intent = new Intent().putExtra("path", movies.getPath()).putExtra("name", "Movies");
        VideoActivity activity = open(VideoActivity.class, intent);
        ActionMode mode = select(activity.listView, 0);
        // Within Movies, b (mtime 2,000,000) is newer than a, so b is first.
        VideoItem newest = activity.videos.get(0);
        Dialog info = action(mode, R.id.info);
        assertEquals("b", text(info, R.id.video_title));
        assertEquals("b.mp4", text(info, R.id.video_name));
        assertEquals(newest.getPath(), text(info, R.id.video_path));
        assertEquals("video/mp4", text(info, R.id.video_mime));
        assertEquals("640x480", text(info, R.id.video_resolution));
        // 3,723,000 ms = 1 h 2 min 3 s.
        assertEquals("1:02:03", text(info, R.id.video_duration));
        // 2000 / 1024 = 1.95, rounded to 2.0 KiB.
        assertEquals("2.0 KiB", text(info, R.id.video_size));
        assertFalse(text(info, R.id.video_date_added).isEmpty());

        select(activity.listView, 1);
        assertEquals("2 selected", mode.getTitle().toString());
        Dialog several = action(mode, R.id.info);
        assertEquals("2", text(several, R.id.total_selected));
        // b and a together are 3000 bytes; 3000 / 1024 = 2.93, shown as 2.9 KiB.
        assertEquals("2.9 KiB", text(several, R.id.video_size));

        // Only b stays checked, so the delete leaves a in the list and two rows in the table.
        activity.listView.setItemChecked(1, false);
        action(mode, R.id.delete).findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.listView.getCount());
        assertFalse(new File(newest.getPath()).exists());
        assertEquals(2, rows());
    }

    @Test
    public void tappedVideoAsksForWriteSettingsElsePlaysAfterTheAd() {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED stands for the user having denied the write-settings permission to this
        // app.
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        VideoActivity activity = open(VideoActivity.class, new Intent());
        // The all-videos list is ordered c, b, a, so position 2 is a.
        activity.listView.performItemClick(activity.listView.getChildAt(2), 2, 2);
        assertEquals("Permission is required", ShadowToast.getTextOfLatestToast());
        // The permission screen is opened for this package's own settings page.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:esta.hd.videoplayer.creat", settings.getDataString());

        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        AdConfig.admobEnabled = true;
        activity = open(VideoActivity.class, new Intent());
        activity.listView.performItemClick(activity.listView.getChildAt(2), 2, 2);
        // The player gets the whole list along with the tapped index, so it can step to other
        // videos.
        Bundle info = next(activity, VideoPlayActivity.class).getBundleExtra("video_info");
        assertEquals(2, info.getInt("video_index"));
        assertEquals("a", ((List<VideoItem>) info.getSerializable("video_list")).get(2).getTitle());
    }
}
