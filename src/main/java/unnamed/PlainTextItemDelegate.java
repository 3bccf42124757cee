package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;

/** Shows PlainTextItemBean rows: a title alone; a tap goes to the OnTextItemClickListener. */
public class PlainTextItemDelegate extends BaseUIDelegate<ItemHolder, PlainTextItemBean> {
    private OnTextItemClickListener listener;

    public PlainTextItemDelegate(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(IUIItemBean bean) {
        return bean instanceof PlainTextItemBean;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemHolder(ItemHolder.inflate(parent));
    }

    @Override
    protected void onBindViewHolder(ItemHolder holder, PlainTextItemBean bean) {
        // The listener is read at bind time, so rows bound before setOnTextItemClickListener keep
        // the old listener until they are bound again.
        holder.bindText(bean, listener);
    }
}
