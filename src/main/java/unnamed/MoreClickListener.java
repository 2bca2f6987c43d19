/*
 * Builds a store search for the publisher named by the app_name string, encoded for use in a URI,
 * and opens it with the store's market scheme. When no app handles that scheme, the same query
 * goes to the Play Store website.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import esta.hd.videoplayer.creat.R;
import esta.hd.videoplayer.creat.Start_Activity;

/** The more button: the store's list of this publisher's apps, on the web where no store app handles it. */
public class MoreClickListener implements View.OnClickListener {
    private final Start_Activity activity;

    public MoreClickListener(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String query = "search?q=pub:" + Uri.encode(activity.getString(R.string.app_name));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + query)));
        }
    }
}
