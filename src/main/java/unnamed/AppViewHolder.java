/*
 * Finds a grid row's icon and name views once, when the row is made, so binding reuses them
 * instead of searching the row each time.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import esta.hd.videoplayer.creat.R;

/** A promoted app of the tap-to-start screen's grid. */
public class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView nameView;

    public AppViewHolder(View v) {
        super(v);
        iconView = v.findViewById(R.id.ad_icon);
        nameView = v.findViewById(R.id.ad_name);
    }
}
