/*
 * Holds one MediaStore video row as fixed fields and turns the raw numbers into display text.
 * Durations become clock strings, dates use the default locale's date-time format, and sizes use
 * binary units through SizeFormatter.
 */
package unnamed;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/** A video as MediaStore lists it. */
public class VideoItem implements Serializable {
    private final String path, title, name, mimeType, resolution;
    private final long dateAdded, duration, size;

    /** dateAdded in seconds, duration in milliseconds, size in bytes. */
    public VideoItem(String path, String title, String name, long dateAdded, String mimeType,
                     String resolution, long duration, long size) {
        this.path = path;
        this.title = title;
        this.name = name;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    /** As H:MM:SS, or M:SS under an hour. */
    public static String formatDuration(long millis) {
        // Milliseconds are cut down to whole seconds: 3,725,000 ms gives 1:02:05, 125,000 ms gives
        // 2:05 and 999 ms gives 0:00.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDateAdded() {
        // Seconds times 1000 gives the milliseconds that Date needs. The text follows the device's
        // default locale and time zone.
        return DateFormat.getDateTimeInstance().format(new Date(dateAdded * 1000));
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDuration() {
        return formatDuration(duration);
    }

    public long getSize() {
        return size;
    }

    public String getFormattedSize() {
        // Binary units: 1,572,864 bytes gives "1.5 MiB".
        return SizeFormatter.format(size, false);
    }
}
