/*
 * Reads and deletes videos through the ContentResolver's MediaStore video table. getAllVideos is
 * the only query. getVideosInFolder filters its full result in memory, and deleteVideos removes
 * each file and then its row, matched by the DATA path.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The videos that MediaStore holds. */
public class VideoStore {
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * VideoItem is built from these columns by index, so this order must match the constructor's
     * argument order.
     */
    private static final String[] COLUMNS = {
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

    private final ContentResolver resolver;

    public VideoStore(Context context) {
        resolver = context.getContentResolver();
    }

    /** Newest first. */
    public List<VideoItem> getAllVideos() {
        List<VideoItem> videos = new ArrayList<>();
        // try-with-resources closes the cursor. query may return null, which the loop's check
        // turns into an empty list.
        try (Cursor c = resolver.query(VIDEOS, COLUMNS, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                videos.add(new VideoItem(c.getString(0), c.getString(1), c.getString(2), c.getLong(3),
                        c.getString(4), c.getString(5), c.getLong(6), c.getLong(7)));
            }
        }
        return videos;
    }

    /** The videos directly in the folder, not in its subfolders. */
    public List<VideoItem> getVideosInFolder(String folder) {
        List<VideoItem> videos = new ArrayList<>();
        for (VideoItem video : getAllVideos()) {
            // The parent path must match the string exactly, so /a/b/c.mp4 belongs to /a/b but not
            // to /a. Each call queries every video again.
            if (new File(video.getPath()).getParent().equals(folder)) videos.add(video);
        }
        return videos;
    }

    /** Deletes each video's file and its MediaStore row. */
    public void deleteVideos(List<VideoItem> videos) {
        for (VideoItem video : videos) {
            // The row is deleted by path whether or not the file deletion returned true.
            new File(video.getPath()).delete();
            resolver.delete(VIDEOS, MediaStore.Video.Media.DATA + "=?", new String[]{video.getPath()});
        }
    }
}
