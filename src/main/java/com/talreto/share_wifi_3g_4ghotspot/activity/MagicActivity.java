/*
 * Callers use turnOnHotSpot or turnOffHotSpot, which start this activity with a boolean extra.
 * BaseActivity's onCreate has initExtras read it, then this onCreate asks ConnectivityManager to
 * start or stop Wi-Fi tethering and finishes without ever setting content.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

/**
 * Screenless: turns Wi-Fi tethering on or off, as its extra says, and finishes. The state change
 * reaches the main screen through the access-point state broadcast.
 */
public class MagicActivity extends BaseActivity {
    private static final String EXTRA_TURN_ON = "turn_on";
    private boolean turnOn;

    public static void turnOnHotSpot(Context context) {
        start(context, true);
    }

    public static void turnOffHotSpot(Context context) {
        start(context, false);
    }

    private static void start(Context context, boolean turnOn) {
        context.startActivity(new Intent(context, MagicActivity.class).putExtra(EXTRA_TURN_ON, turnOn));
    }

    @Override
    void initExtras() {
        // Defaults to false, so an intent without the extra turns tethering off.
        this.turnOn = getIntent().getBooleanExtra(EXTRA_TURN_ON, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (this.turnOn) {
                // The empty callback reports nothing here; false asks for no provisioning UI.
                connectivityManager.startTethering(ConnectivityManager.TETHERING_WIFI, false, new ConnectivityManager.OnStartTetheringCallback() {
                });
            } else {
                connectivityManager.stopTethering(ConnectivityManager.TETHERING_WIFI);
            }
        } catch (Exception e) {
            // Any exception is printed and dropped, and the activity still finishes, so a refusal
            // shows only as an unchanged access-point state.
            e.printStackTrace();
        }
        finish();
    }
}
