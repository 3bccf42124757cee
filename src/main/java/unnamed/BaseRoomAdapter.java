/*
 * Splits holder creation into two subclass steps, inflating a cell and then wrapping it, and keeps
 * the room list that subclasses bind from.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a table of rooms: each room is a row of getColumnCount() cells. Subclasses inflate
 * and hold the cell views.
 */
public abstract class BaseRoomAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public BaseRoomAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View inflateItemView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(inflateItemView(parent, viewType), viewType);
    }

    public List<T> getRooms() {
        // Returns the adapter's own list, so edits by the caller change the data without
        // redrawing.
        return mList;
    }

    public void setRooms(List<T> rooms) {
        // A copy is stored, so later changes to the caller's list stay unseen until setRooms is
        // called again, and every row is then redrawn.
        mList = new ArrayList<>(rooms);
        notifyDataSetChanged();
    }
}
