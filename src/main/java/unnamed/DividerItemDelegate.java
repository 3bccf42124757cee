/*
 * List delegate that claims DividerItemBean items and builds a fixed grey line view for them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

/** Shows DividerItemBean rows: a one-pixel grey line. */
public class DividerItemDelegate extends BaseUIDelegate<RecyclerView.ViewHolder, DividerItemBean> {

    public DividerItemDelegate(Context context) {
        super(context);
    }

    @Override
    public boolean isForViewType(IUIItemBean bean) {
        return bean instanceof DividerItemBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View line = new View(parent.getContext());
        line.setBackgroundColor(Color.LTGRAY);
        // The height is 1 raw pixel, so the line stays one pixel thick on every density.
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(line) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, DividerItemBean bean) {
    }
}
