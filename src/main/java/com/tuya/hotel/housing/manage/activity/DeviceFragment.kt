/*
 * Shows a list of devices in a RecyclerView page. The host builds the page with withDevices, which
 * stores the list in the fragment arguments. onCreateView reads the list back, sets up a vertical
 * LinearLayoutManager and binds the list through DeviceAdapter, whose DeviceHolder rows show the
 * name and online text. canScrollUp lets the host ask where the list is scrolled.
 */
package com.tuya.hotel.housing.manage.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.hotel.housing.manage.bean.DeviceBean

import unnamed.R

/**
 * One tab of RoomActivity: the devices of one category (or all of them), one row each with the
 * device name and whether it is online. The list travels in the arguments, so a recreated page
 * keeps it.
 */
class DeviceFragment : Fragment() {

    private var recyclerView: RecyclerView? = null

    /**
     * Call this on a new instance before it is added, since it replaces the whole arguments
     * Bundle. It returns this, so it can be chained after the constructor.
     */
    fun withDevices(devices: ArrayList<DeviceBean>): DeviceFragment {
        arguments = Bundle().apply { putSerializable("devices", devices) }
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_room_device, container, false)
        @Suppress("UNCHECKED_CAST")
        val devices = arguments?.getSerializable("devices") as? ArrayList<DeviceBean> ?: arrayListOf()
        recyclerView = view.findViewById(R.id.rv_device)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = DeviceAdapter(devices)
        return view
    }

    /**
     * Read by RoomActivity's pull-to-refresh check: true while this page's list is not at its top.
     */
    fun canScrollUp(): Boolean = recyclerView?.canScrollVertically(-1) ?: false

    private class DeviceAdapter(private val devices: ArrayList<DeviceBean>) : RecyclerView.Adapter<DeviceHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
            return DeviceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_room_device, parent, false))
        }

        override fun getItemCount(): Int = devices.size

        override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
            val device = devices[position]
            holder.nameView.text = device.deviceName
            holder.stateView.setText(
                if (device.online) R.string.tysh_device_online
                else R.string.tysh_device_offline
            )
        }
    }

    /**
     * Both ids must be in item_room_device: the !! makes creating a holder throw if one is
     * missing.
     */
    private class DeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_device_name)!!
        val stateView: TextView = itemView.findViewById(R.id.tv_device_state)!!
    }
}
