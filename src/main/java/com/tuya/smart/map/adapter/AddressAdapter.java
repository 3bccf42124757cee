/*
 * Shows a list of TuyaLatLonAddress entries in a RecyclerView, one text row each, and reports
 * taps. setAddresses swaps in the whole list and triggers a full redraw; until it is first called
 * the list is null and the adapter reports zero items. Each view holder registers itself as its
 * row's click listener and passes the tapped entry to the AddressItemClickListener given at
 * construction.
 */
package com.tuya.smart.map.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

import unnamed.R;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private AddressItemClickListener clickListener;

    /**
     * Held by reference, not copied, so changing this list elsewhere without a notify call leaves
     * the rows stale.
     */
    private List<TuyaLatLonAddress> addresses;

    public interface AddressItemClickListener {
        void onAddressClick(TuyaLatLonAddress address);
    }

    public AddressAdapter(AddressItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        AppMethodBeat.i(25712);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_map, parent, false);
        AddressViewHolder holder = new AddressViewHolder(view);
        AppMethodBeat.o(25712);
        return holder;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        AppMethodBeat.i(25713);
        // Only the address string is bound; subAddress and the coordinates are not shown.
        holder.addressText.setText(addresses.get(position).getAddress());
        AppMethodBeat.o(25713);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(25714);
        // Null until setAddresses is first called, so report an empty list instead of throwing.
        int count = addresses != null ? addresses.size() : 0;
        AppMethodBeat.o(25714);
        return count;
    }

    public void setAddresses(List<TuyaLatLonAddress> addresses) {
        AppMethodBeat.i(25715);
        this.addresses = addresses;
        notifyDataSetChanged();
        AppMethodBeat.o(25715);
    }

    class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView addressText;

        AddressViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(25710);
            addressText = itemView.findViewById(R.id.tv_addreess);
            itemView.setOnClickListener(this);
            AppMethodBeat.o(25710);
        }

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(25711);
            // Layout position is -1 (NO_POSITION) while the row is being laid out or removed, and
            // the check below drops such taps.
            int position = getLayoutPosition();
            if (clickListener != null && position >= 0) {
                clickListener.onAddressClick(addresses.get(position));
            }
            AppMethodBeat.o(25711);
        }
    }
}
