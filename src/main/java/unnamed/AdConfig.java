package unnamed;

/** Ad settings. */
public class AdConfig {
    /** Gates the AdMob interstitials of the menu, the folder and video lists and the start screen. */
    public static boolean admobEnabled = true;
}
