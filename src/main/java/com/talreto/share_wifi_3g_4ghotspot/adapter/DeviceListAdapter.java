/*
 * Shows one row per device in the list the caller passes in. It holds that list by reference, so
 * getItemCount and binding see whatever the activity last put in it once notifyDataSetChanged is
 * called. Each row shows a number counted from one, the IP address and the MAC address.
 */
package com.talreto.share_wifi_3g_4ghotspot.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talreto.share_wifi_3g_4ghotspot.R;
import com.talreto.share_wifi_3g_4ghotspot.model.DeviceInfo;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<DeviceInfo> devices;

    public DeviceListAdapter(Activity activity, List<DeviceInfo> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a DeviceViewHolder.
        bindDeviceViewHolder((DeviceViewHolder) holder, position);
    }

    public void bindDeviceViewHolder(DeviceViewHolder holder, int position) {
        DeviceInfo rowItem = this.devices.get(position);
        try {
            // Numbers start at 1, so position 0 shows " 1"; each value is prefixed with a space.
            holder.deviceNumberTv.setText(" " + (position + 1));
            holder.ipAddressTv.setText(" " + rowItem.getIpAddress());
            holder.macAddressTv.setText(" " + rowItem.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_clients_list, parent, false));
    }

    /**
     * Looks up its three text views once per inflated row, so binding only has to set text.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView deviceNumberTv;
        public TextView ipAddressTv;
        public TextView macAddressTv;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.deviceNumberTv = itemView.findViewById(R.id.device_number);
            this.ipAddressTv = itemView.findViewById(R.id.ip_address_value);
            this.macAddressTv = itemView.findViewById(R.id.mac_address_value);
        }
    }
}
