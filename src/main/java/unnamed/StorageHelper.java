/*
 * Builds the folder list by grouping VideoStore's videos on their parent directory. getFolders
 * hands out one list, and each loadFolders clears and refills that same list. deleteFolders works
 * straight on the store and leaves the list alone, so loadFolders must run again before the list
 * reflects a deletion.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The folders that hold videos, from MediaStore. */
public class StorageHelper {
    private final VideoStore store;
    private final List<VideoFolder> folders = new ArrayList<>();

    public StorageHelper(Context context) {
        store = new VideoStore(context);
    }

    /** Groups the videos by the folder they are in. */
    public void loadFolders() {
        // Insertion order combined with newest-first videos orders folders by their newest video.
        // For example, /a/x (newest), /b/y and /a/z give folder a with 2 videos, then folder b
        // with 1.
        Map<String, VideoFolder> byPath = new LinkedHashMap<>();
        for (VideoItem video : store.getAllVideos()) {
            File folder = new File(video.getPath()).getParentFile();
            byPath.computeIfAbsent(folder.getPath(), p -> new VideoFolder(folder.getName(), p)).add(video);
        }
        folders.clear();
        folders.addAll(byPath.values());
    }

    public List<VideoFolder> getFolders() {
        return folders;
    }

    /** Deletes the videos of each folder, files and MediaStore rows. */
    public void deleteFolders(List<String> paths) {
        for (String path : paths) {
            store.deleteVideos(store.getVideosInFolder(path));
        }
    }
}
