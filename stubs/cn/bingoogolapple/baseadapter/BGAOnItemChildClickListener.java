// Stand-in for BGAOnItemChildClickListener of the BGA base-adapter library (not served): told when
// a child view of an item, registered with BGAViewHolderHelper.setItemChildClickListener, is tapped.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
