/*
 * Base adapter for the folder and video lists. Subclasses supply a title and detail string per
 * item, and getView writes them into a shared row layout. Checked state is a set of positions, not
 * items; check and clearSelection change it and redraw the list. items is the caller's own list
 * object, so removals made by subclasses change the caller's list too.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import esta.hd.videoplayer.creat.R;

/** A list of rows with a title and a detail line; checked rows get another background. */
public abstract class SelectableListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;
    private final Set<Integer> checked = new HashSet<>();

    protected SelectableListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String title(T item);

    protected abstract String detail(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A recycled row is reused when one is given; the layout is inflated only when there is
        // none.
        if (row == null) row = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        T item = items.get(position);
        ((TextView) row.findViewById(R.id.row_title)).setText(title(item));
        ((TextView) row.findViewById(R.id.row_detail)).setText(detail(item));
        // Color 0 is transparent. Setting it for unchecked rows clears a checked color that a
        // recycled row may still carry.
        row.setBackgroundColor(checked.contains(position) ? ContextCompat.getColor(context, R.color.row_checked) : 0);
        return row;
    }

    protected void check(int position, boolean isChecked) {
        // The set ignores duplicates, so checking a row twice and unchecking it once leaves it
        // unchecked.
        if (isChecked) checked.add(position);
        else checked.remove(position);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        checked.clear();
        notifyDataSetChanged();
    }
}
