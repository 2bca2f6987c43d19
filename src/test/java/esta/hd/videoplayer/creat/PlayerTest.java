/*
 * Tests VideoPlayActivity on Robolectric's ShadowMediaPlayer, which plays nothing and only tracks
 * state and time. setUp creates three empty files a, b and c, each registered as a 60-second
 * video, and gives every player made a 1920x1080 picture. play() opens the activity from a list
 * bundle or from a VIEW intent. It then creates the surface by hand and idles the main looper so
 * preparing and starting run. Tests press controls by clicking views and move playback time
 * forward by idling the looper for a set span.
 */
package esta.hd.videoplayer.creat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import unnamed.VideoItem;

/** The player and its controls. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept in a, b, c order, so an index names its video; the list is sent whole in the bundle.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        for (String name : new String[]{"a", "b", "c"}) {
            File file = tmp.newFile(name + ".mp4");
            // Each 60,000 ms duration matches the MediaInfo registered for the same file.
            videos.add(new VideoItem(file.getPath(), name, name + ".mp4", 0, "video/mp4", "1920x1080", 60_000, 1));
            // ShadowMediaPlayer throws on a data source it has no info or exception for, so each
            // file's URI is registered. The 0 is a zero prepare delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                    new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        // Runs for every new MediaPlayer. Without it the shadow reports a 0x0 video, leaving the
        // scale and zoom code no picture shape to fit.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
    }

    /** Opens the player as the video list does, and creates its surface as a device would. */
    private VideoPlayActivity play(Intent intent) {
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        player.surfaceCreated(player.surfaceView.getHolder());
        // Runs the prepare and start work posted once the surface exists.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private VideoPlayActivity play(int index) {
        Bundle info = new Bundle();
        info.putSerializable("video_list", videos);
        info.putInt("video_index", index);
        return play(new Intent().putExtra("video_info", info));
    }

    private static void tap(VideoPlayActivity player, int id) {
        player.findViewById(id).performClick();
        // Idles so that work posted by the click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(VideoPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheChosenVideoInLandscape() {
        VideoPlayActivity player = play(1);
        assertTrue(player.mp.isPlaying());
        // The loading view is hidden only once playback has been prepared.
        assertEquals(View.GONE, player.loadingView.getVisibility());
        assertEquals("b", text(player, R.id.title));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        Uri unreadable = Uri.fromFile(new File(tmp.getRoot(), "gone.mp4"));
        // Makes setDataSource throw for this URI, so the player never prepares and the loading
        // view stays up.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), unreadable), new FileNotFoundException());
        VideoPlayActivity broken = play(new Intent(Intent.ACTION_VIEW, unreadable));
        assertEquals(View.VISIBLE, broken.loadingView.getVisibility());
        broken.onBackPressed();
        assertTrue(broken.isFinishing());
    }

    @Test
    public void playsAVideoThatAnotherAppOpensWithNoListAndNextAndPreviousDoNothing() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(videos.get(2).getPath())), "video/mp4");
        // Resolving shows that the manifest's filter routes video VIEW intents to the player.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(VideoPlayActivity.class.getName(), found.activityInfo.name);
        VideoPlayActivity player = play(view);
        assertTrue(player.mp.isPlaying());
        tap(player, R.id.next);
        tap(player, R.id.prev);
        // With no list there is nothing to step to, so the same URI keeps playing.
        assertEquals(Uri.fromFile(new File(videos.get(2).getPath())), player.video);
        assertTrue(player.mp.isPlaying());
    }

    @Test
    public void nextWrapsToTheFirstAndPreviousStopsAtTheFirst() {
        VideoPlayActivity player = play(2);
        // From the last index 2, next wraps to 0.
        tap(player, R.id.next);
        assertEquals(0, player.currentIndex);
        assertEquals("a", text(player, R.id.title));
        assertTrue(player.mp.isPlaying());
        tap(player, R.id.next);
        assertEquals("b", text(player, R.id.title));
        tap(player, R.id.prev);
        // From 1, prev goes to 0 and then stays at 0 instead of wrapping.
        tap(player, R.id.prev);
        assertEquals(0, player.currentIndex);
        assertTrue(player.mp.isPlaying());
    }

    @Test
    public void controlsShowPauseSeekAndReplay() {
        VideoPlayActivity player = play(0);
        View bar = player.findViewById(R.id.bottom_bar);
        tap(player, R.id.video_container);
        assertEquals(View.GONE, bar.getVisibility());
        tap(player, R.id.video_container);
        assertEquals(View.VISIBLE, bar.getVisibility());

        tap(player, R.id.pause);
        assertFalse(player.mp.isPlaying());
        assertEquals("Play", text(player, R.id.pause));
        tap(player, R.id.pause);
        assertTrue(player.mp.isPlaying());

        // While playing, shadow time moves with the looper, so the position reaches about 30,000
        // ms. After the pause, one more second lets the progress updater run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tap(player, R.id.pause);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar seek = player.findViewById(R.id.seekbar);
        // Progress is the position over 60, so a 60 s video maps to 0–1000 and 30,000 ms gives
        // 500. The delta allows for timing slack.
        assertEquals(player.mp.getCurrentPosition() / 60, seek.getProgress());
        assertEquals(500, seek.getProgress(), 5);
        assertEquals("0:30", text(player, R.id.time_current));
        assertEquals("1:00", text(player, R.id.time_total));
        // Acts as a user drag: 250 × 60 = 15,000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 250, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15_000, player.mp.getCurrentPosition());
        tap(player, R.id.pause);

        // Playing from 15 s, 50 s passes the 60 s end, so the video completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(player.isComplete());
        assertEquals("Replay", text(player, R.id.pause));
        // Replay starts again from 0, so 10 s later the time reads 0:10 and progress reads 10,000
        // / 60 ≈ 166.
        tap(player, R.id.pause);
        assertTrue(player.mp.isPlaying());
        assertFalse(player.isComplete());
        assertTrue(player.surfaceView.getKeepScreenOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tap(player, R.id.pause);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:10", text(player, R.id.time_current));
        assertEquals(166, seek.getProgress(), 5);

        tap(player, R.id.exit);
        // Exit releases the player and clears the field before finishing.
        assertNull(player.mp);
        assertTrue(player.isFinishing());
    }

    @Test
    public void zoomScaleModeAndFullscreenChangeThePicture() {
        VideoPlayActivity player = play(0);
        // A width unlike any mode's result, so the Crop width taken next is known to come from the
        // scale code.
        player.surfaceView.getLayoutParams().width = 100;
        tap(player, R.id.scale);
        assertEquals("Crop", player.scaleMode);
        int cropped = player.surfaceView.getLayoutParams().width;
        tap(player, R.id.scale);
        assertEquals("Stretch", player.scaleMode);
        // Stretch sets the width to the full display width.
        assertEquals(player.getResources().getDisplayMetrics().widthPixels, player.surfaceView.getLayoutParams().width);
        assertNotEquals(cropped, player.surfaceView.getLayoutParams().width);

        // Each zoom step is 10 points. At 90% the Stretch width is the display width × 0.9,
        // rounded.
        tap(player, R.id.zoom_in);
        assertEquals("110%", text(player, R.id.zoom_text));
        tap(player, R.id.zoom_out);
        tap(player, R.id.zoom_out);
        assertEquals("90%", text(player, R.id.zoom_text));
        assertEquals(Math.round(player.getResources().getDisplayMetrics().widthPixels * 0.9), player.surfaceView.getLayoutParams().width);
        tap(player, R.id.scale);
        // After a mode change the zoom label follows the surface view's own percentage.
        assertEquals(player.surfaceView.getZoomPercentage() + "%", text(player, R.id.zoom_text));
        tap(player, R.id.zoom_in);
        RuntimeEnvironment.setQualifiers("+land");
        // Rotating to landscape rebuilds the layout; the label must still match the surface view.
        player.onConfigurationChanged(player.getResources().getConfiguration());
        assertEquals(player.surfaceView.getZoomPercentage() + "%", text(player, R.id.zoom_text));

        tap(player, R.id.fullscreen);
        // Fullscreen toggles the requested orientation between landscape and portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        tap(player, R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void backIsIgnoredWhileLockedAndOtherwiseReleasesAndCloses() {
        VideoPlayActivity player = play(0);
        tap(player, R.id.lock);
        // While locked, back neither releases the player nor finishes.
        player.onBackPressed();
        assertNotNull(player.mp);
        assertFalse(player.isFinishing());
        tap(player, R.id.lock);
        player.onBackPressed();
        assertNull(player.mp);
        assertTrue(player.isFinishing());
    }
}
