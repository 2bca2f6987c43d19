/*
 * Exposes the same two views as AppViewHolder under the fields icon and name; no view is looked up
 * twice.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A promoted app of the exit screen: the grid's holder under the exit adapter's names. */
public class ExitAdViewHolder extends AppViewHolder {
    public final ImageView icon;
    public final TextView name;

    public ExitAdViewHolder(View v) {
        super(v);
        icon = iconView;
        name = nameView;
    }
}
