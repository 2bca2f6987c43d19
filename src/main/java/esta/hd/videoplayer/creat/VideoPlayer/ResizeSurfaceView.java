/*
 * Sizes a SurfaceView's layout to a video. The scale mode picks x and y factors from the space
 * over the video's size, the zoom percentage multiplies both, and the result is written into the
 * view's layout params. adjustSize starts again from 100%, while adjustZoom moves by one step and
 * sizes again with the same mode. Both read getLayoutParams, so the view must already be in a
 * layout.
 */
package esta.hd.videoplayer.creat.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/** A SurfaceView sized to its video: fitted to a space by a scale mode, then zoomed. */
public class ResizeSurfaceView extends SurfaceView {
    private static final int ZOOM_STEP = 10;
    private int zoomPercentage = 100;

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the view for a video in a space: "Fit Screen" shows all of it, "Crop" fills the space,
     * "Stretch" takes the space's shape, "Original" the video's own size. Resets the zoom.
     */
    public void adjustSize(int width, int height, int videoWidth, int videoHeight, String scaleMode) {
        zoomPercentage = 100;
        resize(width, height, videoWidth, videoHeight, scaleMode);
    }

    /** Zooms "in" or "out" a step from the scale mode's size. */
    public void adjustZoom(int width, int height, int videoWidth, int videoHeight, String scaleMode, String scale) {
        // Each step adds or takes 10 points, and anything but "in" zooms out. The floor is 10%, so
        // zooming out from 10 stays at 10.
        zoomPercentage = Math.max(ZOOM_STEP, zoomPercentage + ("in".equals(scale) ? ZOOM_STEP : -ZOOM_STEP));
        resize(width, height, videoWidth, videoHeight, scaleMode);
    }

    public int getZoomPercentage() {
        return zoomPercentage;
    }

    /** The surface's buffer takes the video's own size. */
    public void setVideoSize(int videoWidth, int videoHeight) {
        getHolder().setFixedSize(videoWidth, videoHeight);
    }

    private void resize(int width, int height, int videoWidth, int videoHeight, String scaleMode) {
        // A zero or negative video size would divide by zero, so nothing changes until the size is
        // known.
        if (videoWidth <= 0 || videoHeight <= 0) return;
        double scaleX = (double) width / videoWidth, scaleY = (double) height / videoHeight;
        // Example: a space of 1080×1920 and a video of 1920×1080 give scaleX 0.5625 and scaleY
        // about 1.778. Fit Screen, and any unlisted mode, takes the smaller and gives 1080×608.
        // Crop takes the larger and gives about 3413×1920. Stretch keeps both factors and gives
        // 1080×1920.
        switch (scaleMode) {
            case "Crop":
                scaleX = scaleY = Math.max(scaleX, scaleY);
                break;
            case "Stretch":
                break;
            case "Original":
                scaleX = scaleY = 1;
                break;
            default:
                scaleX = scaleY = Math.min(scaleX, scaleY);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // At zoom 110 the Fit Screen example becomes 1188×668, since 607.5 × 1.1 rounds to 668.
        params.width = (int) Math.round(videoWidth * scaleX * zoomPercentage / 100);
        params.height = (int) Math.round(videoHeight * scaleY * zoomPercentage / 100);
        setLayoutParams(params);
    }
}
