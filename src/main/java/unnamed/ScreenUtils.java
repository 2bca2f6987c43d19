/*
 * Reads the display metrics of the context's resources. Width or height comes back in pixels when
 * the unit is exactly "pixel"; otherwise it is divided by density and rounded, so 1080 pixels at
 * density 3.0 gives 360. Any other unit, including null, gives dp.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size, in pixels for the unit "pixel", else in dp. */
public class ScreenUtils {
    public static int getScreenWidth(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return inUnit(metrics.widthPixels, metrics, unit);
    }

    public static int getScreenHeight(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return inUnit(metrics.heightPixels, metrics, unit);
    }

    private static int inUnit(int pixels, DisplayMetrics metrics, String unit) {
        return "pixel".equals(unit) ? pixels : Math.round(pixels / metrics.density);
    }
}
