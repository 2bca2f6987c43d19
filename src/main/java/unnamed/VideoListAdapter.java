/*
 * Shows videos in SelectableListAdapter rows, with the title above the duration and binary size,
 * for example "2:05  1.5 MiB".
 */
package unnamed;

import android.content.Context;

import java.util.List;

/** The video list: title, duration and size. */
public class VideoListAdapter extends SelectableListAdapter<VideoItem> {

    public VideoListAdapter(Context context, List<VideoItem> videos) {
        super(context, videos);
    }

    @Override
    protected String title(VideoItem video) {
        return video.getTitle();
    }

    @Override
    protected String detail(VideoItem video) {
        return video.getDuration() + "  " + video.getFormattedSize();
    }

    public void removeVideos(List<VideoItem> videos) {
        // VideoItem does not override equals, so removeAll drops only the very objects that are in
        // the list.
        items.removeAll(videos);
    }

    public void setItemSelected(int position, boolean selected) {
        check(position, selected);
    }
}
