/*
 * Divides by 1000 or 1024 until the value is under one unit, at most six times, and prints one
 * decimal. 1536 bytes gives "1.5 KiB", or "1.5 kB" with si; 999 gives "999 B", and so do all
 * negative counts in plain bytes.
 */
package unnamed;

import java.util.Locale;

/** Byte counts as text. */
public class SizeFormatter {
    /** With si, steps of 1000 (kB, MB); without, steps of 1024 (KiB, MiB). */
    public static String format(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        double value = bytes;
        int exp = 0;
        while (value >= unit && exp < 6) {
            value /= unit;
            exp++;
        }
        if (exp == 0) return bytes + " B";
        return String.format(Locale.US, "%.1f %c%sB", value, (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1), si ? "" : "i");
    }
}
