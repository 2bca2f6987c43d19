/*
 * Plays a list of videos with a MediaPlayer drawn onto a resizable surface and driven through
 * VideoControllerView. onCreate takes the list and start index from the "video_info" bundle, or a
 * single URI from the intent data when there is no bundle. The player is normally built in
 * initPlayer once surfaceCreated fires. onPrepared picks the orientation from the video's shape
 * and starts playback, and the controller calls back through the PlayerControl methods for pause,
 * seek, zoom, scale mode and exit. playNext and playPrevious reuse the player by resetting it with
 * a new source. Many methods check mp for null because releasePlayer, onBackPressed and exit clear
 * it.
 */
package esta.hd.videoplayer.creat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import esta.hd.videoplayer.creat.VideoPlayer.ResizeSurfaceView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileUriHelper;
import unnamed.ScreenUtils;
import unnamed.VideoControllerView;
import unnamed.VideoItem;

public class VideoPlayActivity extends Activity implements
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        VideoControllerView.PlayerControl {

  public ResizeSurfaceView surfaceView;
  public MediaPlayer mp;
  public View videoContainer;
  public View loadingView;
  public VideoControllerView controls;
  /**
   * Set in onPrepared and 0 until then, which makes onVideoSizeChanged and onConfigurationChanged
   * skip resizing.
   */
  public int videoWidth, videoHeight;
  public String title;
  /**
   * Set by onCompletion and cleared in onPrepared and start; the controller reads it through
   * isComplete.
   */
  public boolean completed;
  public Uri video;
  public String path;
  public String scaleMode = "Fit Screen";
  public List<VideoItem> videos = new ArrayList<>();
  public int currentIndex;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_player);

    Bundle bundle = getIntent().getBundleExtra("video_info");
    Log.println(Log.ASSERT, "budle", String.valueOf(bundle));
    if (bundle != null) {
      videos = (List<VideoItem>) bundle.getSerializable("video_list");
      currentIndex = bundle.getInt("video_index");
      // The index must lie within the list, or get throws.
      path = videos.get(currentIndex).getPath();
      title = videos.get(currentIndex).getTitle();
      if (path != null && path != "") {
        video = FileUriHelper.getUri(this, new File(path));
      }

    } else {
        // Without the bundle, videos stays empty, so playNext and playPrevious do nothing.
        video = getIntent().getData();
    }

    surfaceView = findViewById(R.id.videoSurface);
    videoContainer = findViewById(R.id.video_container);
    loadingView = findViewById(R.id.loading);
    // Registers the callbacks so the player is created in surfaceCreated, once there is a surface
    // to draw on.
    surfaceView.getHolder().addCallback(this);

    videoContainer.setOnClickListener(new ContainerClickListener(this));
  }

  /**
   * Advances and wraps around. With 3 videos at index 2, 2 + 1 < 3 fails, so index 0 is loaded.
   * With an empty list nothing happens.
   */
  public void playNext() {
    if (videos.size() != 0) {
      if (currentIndex + 1 < videos.size() && videos.size() != 0) {
        currentIndex++;
        loadCurrentVideo();
        return;
      }
      currentIndex = 0;
      loadCurrentVideo();
    }
  }

  /**
   * Steps back without wrapping: at index 0 the index stays 0 and the first video is reloaded.
   */
  public void playPrevious() {
    if (videos.size() != 0) {
      if (currentIndex - 1 >= 0) {
        currentIndex--;
        loadCurrentVideo();
        return;
      }
      currentIndex = 0;
      loadCurrentVideo();
    }
  }

  /**
   * Needs controls to be set already, since it sets the title on them. reset returns an existing
   * player to idle so a new source can be set before prepare.
   */
  public final void loadCurrentVideo() {
    path = videos.get(currentIndex).getPath();
    title = videos.get(currentIndex).getTitle();
    video = FileUriHelper.getUri(this, new File(path));
    controls.setVideoTitle(title);
    if (mp == null) initPlayer();
    else {
      mp.reset();
      try {
        mp.setDataSource(this, video);
        mp.prepare();
      } catch (IOException e) {
        e.printStackTrace();
        // As when the first video can't be read, the loading view shows while the player stays idle.
        loadingView.setVisibility(View.VISIBLE);
      }
    }
  }

  class ContainerClickListener implements View.OnClickListener {

    public final VideoPlayActivity activity;

    public ContainerClickListener(VideoPlayActivity act) {
      activity = act;
    }

    @Override
    public void onClick(View v) {
      activity.controls.toggleControlsVisibility();
    }
  }

  /**
   * Does nothing when mp is already null, so onDestroy and exit can both call it.
   */
  public final void releasePlayer() {
    if (mp != null) {
      mp.reset();
      mp.release();
      mp = null;
    }
  }
  /**
   * Builds a new controller around the surface container each time a player is made. The display
   * is attached before prepare, which blocks the calling thread until the source is ready.
   */
  public final void initPlayer() {
    surfaceView.getHolder().addCallback(this);
    mp = new MediaPlayer();
    mp.setOnVideoSizeChangedListener(this);
    VideoControllerView.Builder builder = new VideoControllerView.Builder(this, this);
    builder.setTitle(title);
    builder.setSurfaceView(surfaceView);
    builder.setSeekBarVisible(true);
    builder.enableRetry(true);
    builder.enableFullscreen(true);
    controls = builder.build(findViewById(R.id.videoSurfaceContainer));
try
{
  mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
  mp.setDataSource(this, video);
  mp.setOnPreparedListener(this);
  mp.setOnCompletionListener(this);
} catch (IOException e) {
      e.printStackTrace();
      // A player with no source can't be prepared; it stays idle and back still closes the screen.
      return;
    }
    if (mp != null) {
      mp.setDisplay(surfaceView.getHolder());
      try {
        mp.prepare();
      } catch (IOException e) {
        e.printStackTrace();
        }
    }
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    // Resizes only after onPrepared has recorded a size. It reads the current dimensions from the
    // field player rather than the callback arguments.
    if (videoHeight > 0 && videoWidth > 0) {
      surfaceView.adjustSize(
          videoContainer.getWidth(),
          videoContainer.getHeight(),
          this.mp.getVideoWidth(),
          this.mp.getVideoHeight(),
          scaleMode);
      surfaceView.setVideoSize(this.mp.getVideoWidth(), this.mp.getVideoHeight());
      controls.setZoomText(surfaceView.getZoomPercentage() + "%");
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  @Override
  public void onBackPressed() {
    // While the controls are locked, back is ignored. Otherwise the player is stopped and
    // released, and controls is cleared, so surfaceDestroyed then takes its release branch, which
    // finds mp already null.
    if (controls != null && !controls.isLocked()) {
      mp.stop();
      mp.release();
      mp = null;
      controls = null;
      super.onBackPressed();
    }
  }

  @Override
  @SuppressLint("WrongConstant")
  public void onPrepared(MediaPlayer mp) {
    loadingView.setVisibility(View.GONE);
    surfaceView.setVisibility(View.VISIBLE);
    completed = false;
    videoHeight = mp.getVideoHeight();
    videoWidth = mp.getVideoWidth();
    // A wider-than-tall video requests landscape and any other shape requests portrait; for
    // example, 1920x1080 gives landscape, and 720x1280 or a square video gives portrait.
    if (videoWidth > videoHeight) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    this.mp.start();
    controls.onPlayerStarted();
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) { }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    // A null controls field means the player was torn down by back, so it is released. Otherwise
    // it is only paused, and surfaceCreated later reattaches and resumes it.
    if (controls == null) {
      releasePlayer();
    } else if (mp != null) {
      mp.pause();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceholder) {
   if (mp == null) {
      initPlayer();
    } else {
      // The new surface must be attached before playback resumes on it.
      mp.setDisplay(surfaceView.getHolder());
      mp.start();
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    completed = true;
    controls.showCompletedState();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // After a rotation the surface is refitted to the screen size in pixels using the recorded
    // video size.
    if (videoWidth > 0 && videoHeight > 0) {
      surfaceView.adjustSize(
          ScreenUtils.getScreenWidth(this, "pixel"),
          ScreenUtils.getScreenHeight(this, "pixel"),
          videoWidth,
          videoHeight,
          scaleMode
      );
      controls.setZoomText(surfaceView.getZoomPercentage() + "%");
    }
  }

  @Override
  public void onDestroy() {
    releasePlayer();
    super.onDestroy();
  }

  @Override
  public void exit() {
    releasePlayer();
    finish();
  }

  @Override
  public void zoom(String scale) {
    surfaceView.adjustZoom(
        ScreenUtils.getScreenWidth(this, "pixel"),
        ScreenUtils.getScreenHeight(this, "pixel"),
        mp.getVideoWidth(),
        mp.getVideoHeight(),
        scaleMode,
        scale
    );
    controls.setZoomText(surfaceView.getZoomPercentage() + "%");
  }

  @SuppressLint("WrongConstant")
  @Override
  public void toggleFullScreen() {
    // Flips the requested orientation. Any request other than portrait, including one never set,
    // counts as not portrait, so portrait is requested.
    setRequestedOrientation(
        (isPortrait()
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
  }

  // True while the requested orientation is portrait
  @SuppressLint("WrongConstant")
  public boolean isPortrait()
  {
    return (getRequestedOrientation()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  }

  //Media Controller

  @Override
  public void setScaleMode(String mode) {
    scaleMode = mode;
    surfaceView.adjustSize(
        ScreenUtils.getScreenWidth(this, "pixel"),
        ScreenUtils.getScreenHeight(this, "pixel"),
        videoWidth,
        videoHeight,
        scaleMode);
    controls.setZoomText(surfaceView.getZoomPercentage() + "%");
  }

  @Override
  public int getBufferPercentage() {
    // Always reports 0 buffered.
    return 0;
  }

  @Override
  public int getCurrentPosition() {
    if (mp != null)
      return mp.getCurrentPosition();
    else
      return 0;
  }

  @Override
  public int getDuration() {
    if (mp != null)
      return mp.getDuration();
    else
      return 0;
  }

  @Override
  public boolean isComplete() {
    return completed;
  }

  @Override
  public boolean isPlaying() {
    return mp != null ? mp.isPlaying() : false;
  }

  @Override
  public void pause() {
    if (mp != null) {
      // Pauses only while playing, so a call on an idle or finished player does nothing.
      if (mp.isPlaying()) mp.pause();
    }
  }

  @Override
  public void seekTo(int position) {
    if (mp != null) mp.seekTo(position);
  }

  @Override
  public void start() {
    if (mp != null) {
      mp.start();
      // Clears completed so isComplete reports false once playback restarts.
      completed = false;
    }
  }
}
