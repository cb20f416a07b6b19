/*
 * Lists the devices in the kernel ARP table that answer a reachability probe. loadDevices runs
 * scanConnectedDevices on an AsyncTask worker and copies the result into the devices list, which
 * the adapter also holds. In onPostExecute it shows either that list or an empty-state panel.
 * scanFinished is false from onPreExecute until onPostExecute, and the refresh menu item starts a
 * new scan only when it is true. onCreate must create both lists before the adapter and the first
 * scan use them.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talreto.share_wifi_3g_4ghotspot.R;
import com.talreto.share_wifi_3g_4ghotspot.adapter.DeviceListAdapter;
import com.talreto.share_wifi_3g_4ghotspot.model.DeviceInfo;
import com.talreto.share_wifi_3g_4ghotspot.utils.HotspotUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class ConnectedDeviceActivity extends AppCompatActivity {
    private DeviceListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is changed in place and never reassigned.
     */
    private List<DeviceInfo> devices;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.noDeviceLin)
    LinearLayout noDeviceLin;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * A buffer that each scan clears and fills; scanConnectedDevices returns it directly when the
     * scan succeeds.
     */
    private List<DeviceInfo> scannedDevices;
    private boolean scanFinished = false;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Copies into the existing list instead of replacing it, so the adapter's reference stays
     * valid.
     */
    private void replaceDevices(List<DeviceInfo> devices) {
        this.devices.clear();
        for (int i = 0; i < devices.size(); i++) {
            this.devices.add(devices.get(i));
        }
    }

    private void setupToolbar() {
        this.toolbar.setBackgroundColor(HotspotUtils.getColor(this, R.color.colorPrimary));
        this.toolbarTitle.setTextColor(HotspotUtils.getColor(this, R.color.white));
        this.toolbarTitle.setText(getResources().getString(R.string.connected_devices));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadDevices() {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectedDeviceActivity.this.devices.clear();
                // The list is filled on the worker thread, but the adapter is told only in
                // onPostExecute.
                ConnectedDeviceActivity.this.replaceDevices(ConnectedDeviceActivity.this.scanConnectedDevices());
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    ConnectedDeviceActivity.this.scanFinished = true;
                    ConnectedDeviceActivity.this.progressBar.setVisibility(View.GONE);
                    // When no device is reachable, the empty panel is shown and the list is
                    // hidden.
                    if (ConnectedDeviceActivity.this.devices.size() == 0) {
                        ConnectedDeviceActivity.this.noDeviceLin.setVisibility(View.VISIBLE);
                        ConnectedDeviceActivity.this.recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    ConnectedDeviceActivity.this.noDeviceLin.setVisibility(View.GONE);
                    ConnectedDeviceActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    ConnectedDeviceActivity.this.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ConnectedDeviceActivity.this.scanFinished = false;
                ConnectedDeviceActivity.this.progressBar.setVisibility(View.VISIBLE);
                ConnectedDeviceActivity.this.noDeviceLin.setVisibility(View.GONE);
                ConnectedDeviceActivity.this.recyclerView.setVisibility(View.GONE);
            }
        }.execute();
    }

    public List<DeviceInfo> scanConnectedDevices() {
        this.scannedDevices.clear();
        // Each row is split on runs of spaces into IP address, hardware type, flags, hardware
        // address, mask and device, so index 3 holds the MAC. The header row splits into "IP",
        // "address", "HW", "type" and so on, which puts "type" at index 3; that fails the pattern
        // and is skipped.
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"))) {
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    return this.scannedDevices;
                }
                String[] parts = line.split(" +");
                if (parts != null) {
                    String macAddress = parts[3];
                    System.out.println("Mac : Outside If " + macAddress);
                    // Accepts six two-character groups joined by colons, 17 characters in all.
                    if (macAddress.matches("..:..:..:..:..:..")) {
                        // Each probe waits up to 3000 ms and the probes run one after another, so
                        // five silent entries add about 15 seconds to the scan.
                        boolean isReachable = InetAddress.getByName(parts[0]).isReachable(3000);
                        if (isReachable) {
                            DeviceInfo rowItem = new DeviceInfo();
                            rowItem.setIpAddress(parts[0]);
                            rowItem.setMacAddress(macAddress);
                            HotspotUtils.log("MSG isReachable", parts[0] + " =  " + isReachable + " - ");
                            this.scannedDevices.add(rowItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an unreadable file or a row with fewer than four fields,
            // throws away whatever was found and returns an empty list.
            return new ArrayList<>();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_connected);
        ButterKnife.bind(this);
        setupToolbar();
        this.scannedDevices = new ArrayList<>();
        this.devices = new ArrayList<>();
        this.layoutManager = new LinearLayoutManager(this);
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new DeviceListAdapter(this, this.devices);
        this.recyclerView.setAdapter(this.adapter);
        try {
            loadDevices();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow, enabled in setupToolbar, closes the screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId != R.id.action_refresh) {
            return super.onOptionsItemSelected(item);
        } else {
            try {
                // A new scan starts only after the previous one finishes, so two tasks never clear
                // the same lists at once.
                if (this.scanFinished) {
                    loadDevices();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_let_ongoing_scan_finish_first), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
