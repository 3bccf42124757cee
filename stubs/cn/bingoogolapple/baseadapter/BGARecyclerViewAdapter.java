// Stand-in for BGARecyclerViewAdapter of the BGA base-adapter library (not served): a RecyclerView
// adapter over a list of models. Subclasses give each item's layout as its view type
// (getItemViewType) and fill the item through its BGAViewHolderHelper in fillData. Keeps the data
// (set, append, replace, remove), reports item and child clicks, and can be shown with footer views
// through getHeaderAndFooterAdapter().
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewHolder> {
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected List<M> mData = new ArrayList<>();
    private BGAOnRVItemClickListener onRVItemClickListener;
    private BGAOnItemChildClickListener onItemChildClickListener;
    private FooterAdapter footerAdapter;

    public BGARecyclerViewAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        BGARecyclerViewHolder holder = new BGARecyclerViewHolder(this, mRecyclerView, itemView);
        setItemChildListener(holder.getViewHolderHelper(), viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder holder, int position) {
        fillData(holder.getViewHolderHelper(), position, getItem(position));
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    /** Registers the child views of a new item whose taps go to the item-child-click listener. */
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public List<M> getData() {
        return mData;
    }

    public void setData(List<M> data) {
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addMoreData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void addLastItem(M model) {
        mData.add(model);
        notifyItemInserted(mData.size() - 1);
    }

    public void setItem(int position, M model) {
        mData.set(position, model);
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
        onRVItemClickListener = listener;
    }

    public BGAOnRVItemClickListener getOnRVItemClickListener() {
        return onRVItemClickListener;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public BGAOnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void addFooterView(View footerView) {
        getHeaderAndFooterAdapter().addFooter(footerView);
    }

    /** This adapter's items followed by the footer views; set it on the RecyclerView instead of this one. */
    public FooterAdapter getHeaderAndFooterAdapter() {
        if (footerAdapter == null) {
            footerAdapter = new FooterAdapter();
        }
        return footerAdapter;
    }

    /**
     * The library's header-and-footer adapter also takes header views; this one holds only
     * footers, shown after the items, and offers no way to add a header.
     */
    public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE;
        private final List<View> footers = new ArrayList<>();

        FooterAdapter() {
            BGARecyclerViewAdapter.this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        void addFooter(View footer) {
            footers.add(footer);
            notifyItemInserted(getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return BGARecyclerViewAdapter.this.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = BGARecyclerViewAdapter.this.getItemCount();
            return position < count ? BGARecyclerViewAdapter.this.getItemViewType(position)
                    : FOOTER_TYPE_BASE + position - count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
                View footer = footers.get(viewType - FOOTER_TYPE_BASE);
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            return BGARecyclerViewAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BGARecyclerViewHolder) {
                BGARecyclerViewAdapter.this.onBindViewHolder((BGARecyclerViewHolder) holder, position);
            }
        }
    }
}
