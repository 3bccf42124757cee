/*
 * Binds icon rows for the list adapter. The adapter asks isForViewType whether a bean is an
 * IconItemBean, has onCreateViewHolder inflate an ItemHolder, and then has onBindViewHolder fill
 * it. Each bind hands over the listener as set at that moment, so setting a new listener reaches
 * rows only as they are bound again.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;

/** Shows IconItemBean rows: an icon and a title; a tap goes to the OnTextItemClickListener. */
public class TextItemDelegate extends BaseUIDelegate<ItemHolder, IconItemBean> {
    private OnTextItemClickListener listener;

    public TextItemDelegate(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(IUIItemBean bean) {
        return bean instanceof IconItemBean;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemHolder(ItemHolder.inflate(parent));
    }

    @Override
    protected void onBindViewHolder(ItemHolder holder, IconItemBean bean) {
        holder.bindText(bean, listener);
        // Icon id 0 means no icon: the view is hidden as GONE, so it takes no space, and it gets
        // no image.
        holder.iconView.setVisibility(bean.getIconResId() != 0 ? View.VISIBLE : View.GONE);
        if (bean.getIconResId() != 0) {
            holder.iconView.setImageResource(bean.getIconResId());
        }
    }
}
