/*
 * Maps a tapped position on the exit screen to the same index of the activity's apps list and
 * opens that app through the exit activity's own openStore.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import esta.hd.videoplayer.creat.AdViewExit;
import esta.hd.videoplayer.creat.Start_Activity;

/** A tapped app of the exit screen opens its store page. */
public class ExitAdClickListener implements ItemClickSupport.OnItemClickListener {
    private final AdViewExit activity;

    public ExitAdClickListener(AdViewExit activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        Start_Activity.AppItem item = activity.apps.get(position);
        activity.openStore(item.getName(), item.getPackageName());
    }
}
