/*
 * Inflates the on-screen playback controls, places them over a container, and forwards every
 * button, the seek bar and scale cycling to a PlayerControl. The Builder collects the title, the
 * surface and which parts show; build adds the view so that it fills the container. The host calls
 * onPlayerStarted when playback begins and showCompletedState when it ends. Between those calls, a
 * runnable reposts itself every 500 ms to move the seek bar and update the times. What shows
 * depends on two flags, showing and locked, which are combined in updateVisibility.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import esta.hd.videoplayer.creat.R;

/** The player's on-screen controls, laid over the video. */
public class VideoControllerView extends FrameLayout {
    /** What the controls drive. */
    public interface PlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        boolean isComplete();

        int getBufferPercentage();

        void exit();

        void zoom(String scale);

        void toggleFullScreen();

        void setScaleMode(String scaleMode);

        void playNext();

        void playPrevious();
    }

    /**
     * The order is the cycle the scale button walks, and index 0 is the label shown at start. The
     * names are the ones ResizeSurfaceView's modes match.
     */
    public static final String[] SCALE_MODES = {"Fit Screen", "Crop", "Stretch", "Original"};
    /**
     * The seek bar's range: every position is mapped onto 0 to 1000, whatever the video's length.
     */
    private static final int SEEK_MAX = 1000;
    private static final int PROGRESS_INTERVAL = 500;

    private final PlayerControl player;
    private final SurfaceView surfaceView;
    private final boolean canReplay;
    private final View topBar, bottomBar, exitButton;
    private final TextView title, zoomText, currentTime, totalTime;
    private final Button pauseButton, lockButton, scaleButton;
    private final SeekBar seekBar;
    private boolean showing = true, locked;
    private int scaleIndex;
    /**
     * The runnable reposts itself until it is removed, so only one chain should run; callers
     * remove it before posting it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            showProgress();
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public static class Builder {
        private final Activity activity;
        private final PlayerControl player;
        private String title = "";
        private SurfaceView surfaceView;
        /**
         * These are all false unless set, so a plain build hides the seek bar and the full-screen
         * button and offers no replay.
         */
        private boolean seekBarVisible, retry, fullscreen;

        public Builder(Activity activity, PlayerControl player) {
            this.activity = activity;
            this.player = player;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder setSeekBarVisible(boolean visible) {
            seekBarVisible = visible;
            return this;
        }

        /** Whether the completed state offers a replay. */
        public Builder enableRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder enableFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        /** Lays the controls over the container. */
        public VideoControllerView build(FrameLayout container) {
            VideoControllerView controls = new VideoControllerView(this);
            container.addView(controls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return controls;
        }
    }

    private VideoControllerView(Builder builder) {
        super(builder.activity);
        player = builder.player;
        // The surface stays null if the builder was never given one. onPlayerStarted and
        // showCompletedState both use it, so a surface is needed before playback is reported.
        surfaceView = builder.surfaceView;
        canReplay = builder.retry;
        // Inflating with this view as root makes the layout's views its children, which is what
        // lets the lookups below find them.
        LayoutInflater.from(builder.activity).inflate(R.layout.media_controller, this);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        title = findViewById(R.id.title);
        zoomText = findViewById(R.id.zoom_text);
        currentTime = findViewById(R.id.time_current);
        totalTime = findViewById(R.id.time_total);
        seekBar = findViewById(R.id.seekbar);
        pauseButton = findViewById(R.id.pause);
        lockButton = findViewById(R.id.lock);
        scaleButton = findViewById(R.id.scale);
        exitButton = findViewById(R.id.exit);
        title.setText(builder.title);
        // The label starts at the first mode, to match scaleIndex starting at 0.
        scaleButton.setText(SCALE_MODES[0]);
        seekBar.setVisibility(builder.seekBarVisible ? VISIBLE : GONE);
        findViewById(R.id.fullscreen).setVisibility(builder.fullscreen ? VISIBLE : GONE);

        pauseButton.setOnClickListener(v -> togglePause());
        // Locking hides the bottom bar and the exit button but keeps the top bar, where the lock
        // button sits.
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            lockButton.setText(locked ? "Unlock" : "Lock");
            updateVisibility();
        });
        scaleButton.setOnClickListener(v -> {
            // From Original at index 3, the next index is (3+1)%4 = 0, which is Fit Screen.
            scaleIndex = (scaleIndex + 1) % SCALE_MODES.length;
            scaleButton.setText(SCALE_MODES[scaleIndex]);
            player.setScaleMode(SCALE_MODES[scaleIndex]);
        });
        findViewById(R.id.zoom_in).setOnClickListener(v -> player.zoom("in"));
        findViewById(R.id.zoom_out).setOnClickListener(v -> player.zoom("out"));
        findViewById(R.id.next).setOnClickListener(v -> player.playNext());
        findViewById(R.id.prev).setOnClickListener(v -> player.playPrevious());
        findViewById(R.id.fullscreen).setOnClickListener(v -> player.toggleFullScreen());
        exitButton.setOnClickListener(v -> player.exit());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress from showProgress also fires this callback. Only user drags seek, so
                // the timer's updates never seek to where playback already is.
                if (fromUser) {
                    // The long cast keeps duration × progress from overflowing an int for videos
                    // longer than about 35 minutes. For example, progress 250 of a 200,000 ms
                    // video seeks to 50,000 ms.
                    player.seekTo((int) ((long) player.getDuration() * progress / SEEK_MAX));
                    showProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setVideoTitle(String videoTitle) {
        title.setText(videoTitle);
    }

    public void setZoomText(String text) {
        zoomText.setText(text);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * This toggles even while locked; the lock still keeps the bottom bar hidden.
     */
    public void toggleControlsVisibility() {
        showing = !showing;
        updateVisibility();
    }

    /** Playback has begun: the controls follow its position. */
    public void onPlayerStarted() {
        surfaceView.setKeepScreenOn(true);
        pauseButton.setEnabled(true);
        updatePausePlay();
        // Removing first means that calling this twice, as a restart from togglePause does, never
        // runs two update chains.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    /** The video has ended: the controls show, with a replay where it is enabled. */
    public void showCompletedState() {
        surfaceView.setKeepScreenOn(false);
        // Stops the timer and shows the final position once.
        removeCallbacks(progressUpdater);
        showProgress();
        showing = true;
        updateVisibility();
        updatePausePlay();
        // With replay off, the button stays disabled until the next onPlayerStarted enables it
        // again.
        pauseButton.setEnabled(canReplay);
    }

    private void togglePause() {
        if (player.isPlaying()) player.pause();
        else {
            player.start();
            onPlayerStarted();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        // Completion wins over playing, so an ended video shows Replay.
        pauseButton.setText(player.isComplete() ? "Replay" : player.isPlaying() ? "Pause" : "Play");
    }

    /** While locked only the top bar's lock shows. */
    private void updateVisibility() {
        topBar.setVisibility(showing ? VISIBLE : GONE);
        bottomBar.setVisibility(showing && !locked ? VISIBLE : GONE);
        exitButton.setVisibility(locked ? GONE : VISIBLE);
    }

    private void showProgress() {
        int position = player.getCurrentPosition(), duration = player.getDuration();
        // A zero duration is skipped to avoid dividing by zero, and the total then shows 0:00.
        // Position 50,000 of 200,000 gives progress 250.
        if (duration > 0) seekBar.setProgress((int) ((long) SEEK_MAX * position / duration));
        currentTime.setText(VideoItem.formatDuration(position));
        totalTime.setText(VideoItem.formatDuration(duration));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so that posted runs do not outlive the view.
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }
}
