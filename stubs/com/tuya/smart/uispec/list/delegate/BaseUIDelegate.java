// Stand-in for the vendor UI kit's list.delegate.BaseUIDelegate: shows one kind of row bean in a
// delegate-driven list (says which beans it takes, creates and binds their ViewHolder), and lets a
// HolderViewListener adjust each row after it is bound.
package com.tuya.smart.uispec.list.delegate;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

public abstract class BaseUIDelegate<H extends RecyclerView.ViewHolder, B extends IUIItemBean> {

    public interface HolderViewListener<H, B> {
        void onHolderViewBound(H holder, B bean);
    }

    protected final Context context;
    private HolderViewListener<H, B> holderViewListener;

    public BaseUIDelegate(Context context) {
        this.context = context;
    }

    public void setHolderViewListener(HolderViewListener<H, B> listener) {
        holderViewListener = listener;
    }

    public abstract boolean isForViewType(IUIItemBean bean);

    public abstract H onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(H holder, B bean);

    @SuppressWarnings("unchecked")
    public final void bindViewHolder(RecyclerView.ViewHolder holder, IUIItemBean bean) {
        onBindViewHolder((H) holder, (B) bean);
        if (holderViewListener != null) {
            holderViewListener.onHolderViewBound((H) holder, (B) bean);
        }
    }
}
