// Stand-in for BGARecyclerViewHolder of the BGA base-adapter library (not served): the ViewHolder
// of a BGARecyclerViewAdapter; reports taps on its item to the adapter's item-click listener.
package cn.bingoogolapple.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BGARecyclerViewHolder extends RecyclerView.ViewHolder {
    private final BGAViewHolderHelper viewHolderHelper;

    public BGARecyclerViewHolder(BGARecyclerViewAdapter<?> adapter, RecyclerView recyclerView, View itemView) {
        super(itemView);
        viewHolderHelper = new BGAViewHolderHelper(recyclerView, this, adapter);
        itemView.setOnClickListener(v -> {
            BGAOnRVItemClickListener listener = adapter.getOnRVItemClickListener();
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onRVItemClick(recyclerView, v, position);
            }
        });
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return viewHolderHelper;
    }
}
