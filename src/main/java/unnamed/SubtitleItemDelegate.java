/*
 * Claims SubtitleItemBean rows for the list framework, builds a SubtitleItemHolder on the shared
 * ItemHolder layout, and binds the title, then the subtitle.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;

/** Shows SubtitleItemBean rows: a title and its subtitle; a tap goes to the OnTextItemClickListener. */
public class SubtitleItemDelegate extends BaseUIDelegate<SubtitleItemHolder, SubtitleItemBean> {
    private OnTextItemClickListener listener;

    public SubtitleItemDelegate(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        // Read at bind time, so a listener set later reaches only rows bound after it.
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(IUIItemBean bean) {
        return bean instanceof SubtitleItemBean;
    }

    @Override
    public SubtitleItemHolder onCreateViewHolder(ViewGroup parent) {
        return new SubtitleItemHolder(ItemHolder.inflate(parent));
    }

    @Override
    protected void onBindViewHolder(SubtitleItemHolder holder, SubtitleItemBean bean) {
        // The listener may be null when none was set.
        holder.bindText(bean, listener);
        // The subtitle view is made visible on every bind, whatever its state in the inflated
        // layout.
        holder.subTitleView.setVisibility(View.VISIBLE);
        holder.subTitleView.setText(bean.getSubTitle());
    }
}
