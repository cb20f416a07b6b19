/*
 * Lets the user start and stop the device hotspot while on mobile data, and shows its state in two
 * buttons and a progress spinner. The labels come from updateHotspotButtons, which runs in three
 * ways: once from onCreate, on every access point broadcast the receiver gets between onResume and
 * onPause, and from a runnable posted on each resume that runs once three seconds later. Clicks
 * depend on the connection type and on the hotspot permission and setting checks, and ask for
 * permissions when those checks fail. Leaving by back may show a rating dialog, driven by the open
 * count, rate-later count and rated flag kept in AppPreferences.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talreto.share_wifi_3g_4ghotspot.R;
import com.talreto.share_wifi_3g_4ghotspot.prefs.AppPreferences;
import com.talreto.share_wifi_3g_4ghotspot.utils.HotspotUtils;

public class AndroidOreoHotSpotActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ad_card_view)
    CardView adCardView;
    @BindView(R.id.instructionTv)
    TextView instructionTv;
    /**
     * Built once in onCreate and reused by every registration in onResume.
     */
    IntentFilter wifiApStateFilter;
    private AppPreferences prefs;
    @BindView(R.id.privacy_tv)
    TextView privacyTv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.setupHotspotBtn)
    Button setupHotspotBtn;
    @BindView(R.id.startHotspotBtn)
    Button startHotspotBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Handler handler;
    private Runnable refreshRunnable;
    private Dialog ratingDialog;
    /**
     * Set back to zero on each resume and pause.
     */
    int stateCheckCount = 0;
    /**
     * Registered in onResume and unregistered in onPause, so only state changes while the screen
     * is in front update the buttons.
     */
    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_AP_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Falls back to 0 when the broadcast carries no state extra.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_AP_STATE, 0);
                HotspotUtils.log("MSG", "outside state = " + state);
                // Only the last digit of the state is compared, so 13 % 10 = 3 matches
                // WIFI_STATE_ENABLED (3) just as 3 does; the result feeds only this log line.
                HotspotUtils.log("MSG", WifiManager.WIFI_STATE_ENABLED == state % 10 ? "WIFI_STATE_ENABLED Enabled" : "WIFI_STATE_ENABLED not Enabled");
                // The extra is used only for logging; the buttons are refreshed by reading the
                // current state again.
                AndroidOreoHotSpotActivity.this.updateHotspotButtons();
            }
        }
    };

    private void setupToolbar() {
        this.toolbar.setBackgroundColor(HotspotUtils.getColor(this, R.color.colorPrimary));
        setSupportActionBar(this.toolbar);
    }

    /**
     * Nothing changes unless both permission checks pass. The "off" branch resets labels and
     * colours, and brings the start button back unless the hotspot is still enabling (12).
     */
    private void updateHotspotButtons() {
        // Any exception is printed and swallowed, and the views stay as they were.
        try {
            if (canUseHotspot()) {
                if (isHotspotEnabled()) {
                    // The spinner shown after a start request is swapped back for the button once
                    // the state reads as enabled.
                    this.progressBar.setVisibility(View.INVISIBLE);
                    this.startHotspotBtn.setVisibility(View.VISIBLE);
                    this.startHotspotBtn.setText(getResources().getString(R.string.stop_hotspot));
                    this.startHotspotBtn.setBackgroundResource(R.drawable.red_rect_filled);
                    this.setupHotspotBtn.setText(getResources().getString(R.string.connected_devices));
                    return;
                }
                if (HotspotUtils.getWifiApState(this) != WifiManager.WIFI_AP_STATE_ENABLING) {
                    this.progressBar.setVisibility(View.INVISIBLE);
                    this.startHotspotBtn.setVisibility(View.VISIBLE);
                }
                this.startHotspotBtn.setText(getResources().getString(R.string.start_hotspot));
                this.startHotspotBtn.setBackgroundResource(R.drawable.blue_rect_filled);
                this.setupHotspotBtn.setText(getResources().getString(R.string.setup_hotspot));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickListeners() {
        this.startHotspotBtn.setOnClickListener(this);
        this.setupHotspotBtn.setOnClickListener(this);
        this.privacyTv.setOnClickListener(this);
        this.adCardView.setOnClickListener(this);
    }

    /**
     * Only the ENABLED state counts as on, and every other state returns false; the log writes
     * "False1" for any of those other than DISABLED.
     */
    private boolean isHotspotEnabled() {
        if (HotspotUtils.getWifiApState(this) == WifiManager.WIFI_AP_STATE_ENABLED) {
            HotspotUtils.log("isHotSpotEnabled", "True");
            return true;
        }
        HotspotUtils.log("isHotSpotEnabled", HotspotUtils.getWifiApState(this) == WifiManager.WIFI_AP_STATE_DISABLED ? "False" : "False1");
        return false;
    }

    /**
     * Both checks must pass. When this is false, onClick asks for permissions and
     * updateHotspotButtons leaves the views untouched.
     */
    private boolean canUseHotspot() {
        return isHotspotPermissionGranted() && isHotspotSettingAllowed();
    }


    /**
     * Opens the system Settings tethering screen by explicit component in a new task. If it can't
     * be started, the exception is printed and nothing else happens.
     */
    private void openTetherSettings() {
        try {
            Intent tetherSettings = new Intent(Intent.ACTION_MAIN, null);
            tetherSettings.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
            tetherSettings.addCategory(Intent.CATEGORY_LAUNCHER);
            tetherSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(tetherSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    void initExtras() {
    }

    /**
     * Builds a new dialog on each call. Share keeps the dialog open; rate now marks the app rated
     * and opens its store page; rate later raises the counter and finishes. Cancelling with back
     * finishes too, and touches outside the dialog don't cancel it.
     */
    public void showRatingDialog() {
        this.ratingDialog = new Dialog(this, R.style.Theme_Dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must be requested before setContentView, which otherwise throws.
        this.ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.ratingDialog.setCanceledOnTouchOutside(false);
        this.ratingDialog.setContentView(R.layout.popup_for_rating_new);
        TextView rateLaterTv = this.ratingDialog.findViewById(R.id.rate_later_tv);
        // ORing the flag in keeps the flags already set.
        rateLaterTv.setPaintFlags(rateLaterTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.ratingDialog.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotspotUtils.shareApp(AndroidOreoHotSpotActivity.this);
            }
        });
        this.ratingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AndroidOreoHotSpotActivity.this.finish();
            }
        });
        this.ratingDialog.findViewById(R.id.rate_now_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidOreoHotSpotActivity.this.ratingDialog.dismiss();
                AndroidOreoHotSpotActivity.this.prefs.setRated(true);
                HotspotUtils.openPlayStore(AndroidOreoHotSpotActivity.this, AndroidOreoHotSpotActivity.this.getPackageName());
            }
        });
        rateLaterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = AndroidOreoHotSpotActivity.this.prefs.getRateLaterCount();
                // Capped at 3 so that onBackPressed's == 3 test is reached and then holds: a count
                // of 2 becomes 3, and after that back finishes without the dialog.
                if (count < 3) {
                    AndroidOreoHotSpotActivity.this.prefs.setRateLaterCount(count + 1);
                }
                AndroidOreoHotSpotActivity.this.ratingDialog.dismiss();
                AndroidOreoHotSpotActivity.this.finish();
            }
        });
        this.ratingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only when the app is not rated, rate later was chosen fewer than 3
        // times, and the open count is above 3. onCreate raises that count, so the first three
        // openings finish straight away and the fourth can prompt.
        if (this.prefs.isRated() || this.prefs.getRateLaterCount() == 3 || this.prefs.getOpenCount() <= 3) {
            finish();
        } else {
            showRatingDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall to default and do nothing.
        switch (view.getId()) {
            case R.id.ad_card_view:
                HotspotUtils.openPlayStore(this, getResources().getString(R.string.who_uses_my_wifi_pkg_name));
                return;
            case R.id.privacy_tv:
                HotspotUtils.openPrivacyPolicy(this);
                return;
            // With permissions, this opens the connected device list when the hotspot is on and
            // the tethering settings when it is off; without them it does nothing.
            case R.id.setupHotspotBtn:
                try {
                    if (canUseHotspot()) {
                        if (isHotspotEnabled()) {
                            startActivity(new Intent(this, ConnectedDeviceActivity.class));
                        } else {
                            openTetherSettings();
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.startHotspotBtn:
                try {
                    // The checks run in order: no connection shows a message, Wi-Fi with the
                    // hotspot off shows a note, and only mobile data can toggle. Wi-Fi with the
                    // hotspot already on, or any other type, matches none of them and does
                    // nothing.
                    if (HotspotUtils.getConnectionType(this).equals("not_connected")) {
                        HotspotUtils.showMessageDialog(this, "", getResources().getString(R.string.internet_connection_not_available), getResources().getString(R.string.ok), getResources().getString(R.string.close));
                        return;
                    } else if (!isHotspotEnabled() && HotspotUtils.getConnectionType(this).equals("wifi")) {
                        HotspotUtils.showMessageDialog(this, "", getResources().getString(R.string.note_main), getResources().getString(R.string.ok), getResources().getString(R.string.close));
                        return;
                    } else if (HotspotUtils.getConnectionType(this).equals("mobile_data")) {
                        if (canUseHotspot()) {
                            if (isHotspotEnabled()) {
                                // Turning off relabels at once. Turning on hides the button behind
                                // the spinner until a broadcast or the delayed refresh sees a
                                // state other than 12 (enabling).
                                MagicActivity.turnOffHotSpot(this);
                                this.startHotspotBtn.setText(getResources().getString(R.string.start_hotspot));
                                this.startHotspotBtn.setBackgroundResource(R.drawable.blue_rect_filled);
                                this.setupHotspotBtn.setText(getResources().getString(R.string.setup_hotspot));
                            } else {
                                MagicActivity.turnOnHotSpot(this);
                                this.progressBar.setVisibility(View.VISIBLE);
                                this.startHotspotBtn.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Permissions are asked for only on mobile data, after the connection
                            // checks have passed.
                            requestHotspotPermissions();
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oreo_hotspot);
        ButterKnife.bind(this);
        setupToolbar();
        this.prefs = new AppPreferences(this);
        // Counts each creation of the activity, which onBackPressed compares with 3; a recreation,
        // such as after rotation, counts again.
        this.prefs.setOpenCount(this.prefs.getOpenCount() + 1);
        this.wifiApStateFilter = new IntentFilter(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
        setClickListeners();
        // Created here so that onResume can post the refresh runnable on it.
        this.handler = new Handler();
        this.instructionTv.setPaintFlags(this.instructionTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Sets the labels from the current state before onResume registers the receiver.
        updateHotspotButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            try {
                // Removes the last posted refresh so it doesn't run updateHotspotButtons on a
                // destroyed screen.
                this.handler.removeCallbacks(this.refreshRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; any other item goes to the superclass.
        if (item.getItemId() != R.id.action_share) {
            return super.onOptionsItemSelected(item);
        }
        HotspotUtils.shareApp(this);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            this.stateCheckCount = 0;
            // Unregistering a receiver that isn't registered raises IllegalArgumentException, for
            // example when registration in onResume threw; this catch absorbs it.
            unregisterReceiver(this.wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.stateCheckCount = 0;
        try {
            registerReceiver(this.wifiStateReceiver, this.wifiApStateFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each resume replaces this field with a new runnable, so onDestroy can remove only the
        // most recent one.
        this.refreshRunnable = new Runnable() {
            @Override
            public void run() {
                AndroidOreoHotSpotActivity.this.updateHotspotButtons();
            }
        };
        // Runs once, 3000 ms later, and is not posted again; it relabels the buttons even if no
        // broadcast arrives.
        this.handler.postDelayed(this.refreshRunnable, 3000);
    }
}
