// Stand-in for BGAViewHolderHelper of the BGA base-adapter library (not served): finds (and keeps)
// the views of one item, sets their texts and visibility, and reports taps on registered child
// views to the adapter's item-child-click listener.
package cn.bingoogolapple.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BGAViewHolderHelper {
    private final SparseArray<View> views = new SparseArray<>();
    private final RecyclerView recyclerView;
    private final BGARecyclerViewHolder holder;
    private final BGARecyclerViewAdapter<?> adapter;

    public BGAViewHolderHelper(RecyclerView recyclerView, BGARecyclerViewHolder holder, BGARecyclerViewAdapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.holder = holder;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = holder.itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BGAViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public void setItemChildClickListener(int viewId) {
        View child = getView(viewId);
        child.setOnClickListener(v -> {
            BGAOnItemChildClickListener listener = adapter.getOnItemChildClickListener();
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemChildClick(recyclerView, v, position);
            }
        });
    }
}
