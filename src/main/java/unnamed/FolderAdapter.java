/*
 * Shows folders in SelectableListAdapter rows, with the folder name as title and a video count
 * with a singular or plural noun as detail.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/** The folder list: name, and how many videos. */
public class FolderAdapter extends SelectableListAdapter<VideoFolder> {

    public FolderAdapter(Context context, List<VideoFolder> folders) {
        super(context, folders);
    }

    @Override
    protected String title(VideoFolder folder) {
        return folder.getName();
    }

    @Override
    protected String detail(VideoFolder folder) {
        // A count of 1 gives "1 video"; 0 and 2 give "0 videos" and "2 videos".
        return folder.getVideoCount() + (folder.getVideoCount() == 1 ? " video" : " videos");
    }

    public void removeFolders(List<String> paths) {
        // Removes rows by folder path from the very list the adapter was built with.
        items.removeIf(folder -> paths.contains(folder.getPath()));
    }

    public void setChecked(int position, boolean checked) {
        check(position, checked);
    }
}
