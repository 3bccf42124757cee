package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The ViewHolder of a text row of UIListAdapter (layout kit_item_text). */
public class ItemHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subTitleView;
    public final CompoundButton switchButton;

    public ItemHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.kit_item_icon);
        titleView = itemView.findViewById(R.id.kit_item_title);
        subTitleView = itemView.findViewById(R.id.kit_item_subtitle);
        switchButton = itemView.findViewById(R.id.kit_item_switch);
    }

    static View inflate(ViewGroup parent) {
        // The row is not attached to parent (false), since RecyclerView attaches rows itself;
        // parent still supplies the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.kit_item_text, parent, false);
    }

    /** Shows the title and reports a tap on the row to the listener. */
    void bindText(TextItemBean bean, com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener listener) {
        titleView.setText(bean.getTitle());
        // The listener is captured at bind time, and a null listener makes a tap do nothing.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTextItemClick(bean);
            }
        });
    }
}
