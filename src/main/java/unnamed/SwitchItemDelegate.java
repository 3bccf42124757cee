/*
 * Claims SwitchItemBean rows, reuses the ItemHolder layout, and ties its switch to the bean on
 * every bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.text.switchbt.OnSwitchListener;
import com.tuya.smart.uispecs.component.SwitchButton;

/**
 * Shows SwitchItemBean rows: a title and a switch. Toggling the switch stores the new state in the
 * bean, then tells the OnSwitchListener.
 */
public class SwitchItemDelegate extends BaseUIDelegate<ItemHolder, SwitchItemBean> {
    private OnSwitchListener listener;

    public SwitchItemDelegate(Context context) {
        super(context);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(IUIItemBean bean) {
        return bean instanceof SwitchItemBean;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemHolder(ItemHolder.inflate(parent));
    }

    @Override
    protected void onBindViewHolder(ItemHolder holder, SwitchItemBean bean) {
        // null: rows of this type get no OnTextItemClickListener.
        holder.bindText(bean, null);
        // The layout's switchButton must be a SwitchButton, or this cast fails.
        SwitchButton button = (SwitchButton) holder.switchButton;
        button.setVisibility(View.VISIBLE);
        // The state is set before this row's listener is attached, so setting it cannot report to
        // this bean or to the OnSwitchListener.
        button.setCheckedImmediatelyNoEvent(bean.isChecked());
        bean.setmButton(button);
        // Replacing the listener on each bind ties a recycled switch to its new bean; the field
        // listener is read at toggle time, so a later setOnSwitchListener still applies.
        button.setOnCheckedChangeListener((v, isChecked) -> {
            bean.setChecked(isChecked);
            if (listener != null) {
                listener.onSwitch(bean);
            }
        });
    }
}
