/*
 * Gives every child view of a RecyclerView a click handler as it attaches, and turns a tap into
 * that child's adapter position for one listener. The listener field is read at tap time, so it
 * can be set after addTo. A tap is dropped when there is no listener or no position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Reports a tap on a RecyclerView item to its listener. */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows that are recycled and attached again get the handler again; detaching
                // leaves it in place.
                view.setOnClickListener(ItemClickSupport.this::onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void onClick(View v) {
        // NO_POSITION comes back while the adapter's data is changing and the row's place is not
        // yet known.
        int position = recyclerView.getChildAdapterPosition(v);
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClicked(recyclerView, position, v);
        }
    }
}
