/*
 * Delegate for the list framework that turns each SpaceItemBean into a bare View, sized and given
 * its background at bind time.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

/** Shows SpaceItemBean rows: an empty gap of the bean's height (dp) and background. */
public class SpaceItemDelegate extends BaseUIDelegate<RecyclerView.ViewHolder, SpaceItemBean> {

    public SpaceItemDelegate(Context context) {
        super(context);
    }

    @Override
    public boolean isForViewType(IUIItemBean bean) {
        return bean instanceof SpaceItemBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // A plain View with no layout; the empty subclass is needed because ViewHolder is
        // abstract.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, SpaceItemBean bean) {
        float density = holder.itemView.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and truncates, for example 8 dp at density 2.75 gives 22 px.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (bean.getHeight() * density)));
        // 0 means no resource, so the view's current background is left as it is.
        if (bean.getBackgroundRes() != 0) {
            holder.itemView.setBackgroundResource(bean.getBackgroundRes());
        }
    }
}
