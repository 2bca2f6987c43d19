/*
 * Maps a tapped grid position to the same index of the activity's ads12 list and opens that app's
 * store page, so the grid must list its apps in ads12's order.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import esta.hd.videoplayer.creat.Start_Activity;

/** A tapped app of the tap-to-start screen's grid opens its store page. */
public class AdGridItemClickListener implements ItemClickSupport.OnItemClickListener {
    private final Start_Activity activity;

    public AdGridItemClickListener(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        Start_Activity.AppItem item = activity.ads12.get(position);
        Start_Activity.openStoreFor(activity, item.getName(), item.getPackageName());
    }
}
