// Stand-in for BGAOnRVItemClickListener of the BGA base-adapter library (not served): told when an
// item of a BGARecyclerViewAdapter is tapped, with its position in the data.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
