/*
 * Adds up a folder's video count and total bytes as StorageHelper adds each video. add is
 * package-private, so only code in this package can grow the totals.
 */
package unnamed;

/** A folder that holds videos, with their count and total size. */
public class VideoFolder {
    private final String name, path;
    private int videoCount;
    private long size;

    public VideoFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    void add(VideoItem video) {
        videoCount++;
        size += video.getSize();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public long getSize() {
        return size;
    }
}
