/*
 * setup fills the delegate list and attaches this adapter with the given layout manager; setData
 * replaces every row and redraws the whole list. A row's view type is the index of its delegate in
 * that list. So one index picks both the delegate that creates the holder and the one that binds
 * it, and list order decides ties.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over row beans, each shown by the first of its delegates that takes the
 * bean's kind.
 */
public class UIListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BaseUIDelegate<?, ?>> delegates = new ArrayList<>();
    private final List<IUIItemBean> data = new ArrayList<>();

    public void setup(RecyclerView recyclerView, List<? extends BaseUIDelegate<?, ?>> delegates,
                      RecyclerView.LayoutManager layoutManager) {
        this.delegates.clear();
        if (delegates != null) {
            this.delegates.addAll(delegates);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
    }

    /**
     * items must not be null. Its elements are copied in, so later changes to the caller's list
     * show only after another setData.
     */
    public void setData(List<? extends IUIItemBean> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IUIItemBean bean = data.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(bean)) {
                return i;
            }
        }
        // A bean that no delegate accepts fails here, naming its class. If setup was given null
        // delegates, every row fails here.
        throw new IllegalStateException("no delegate for " + bean.getClass().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).bindViewHolder(holder, data.get(position));
    }
}
