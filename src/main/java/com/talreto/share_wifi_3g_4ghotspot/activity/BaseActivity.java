/*
 * Subclasses get a fixed start: the framework's onCreate runs, then the subclass's initExtras,
 * then the rest of the subclass's own onCreate. The hotspot helpers read the current grant on each
 * call and hold no state.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Reads each screen's extras before anything else and holds the two checks that turning the
 * hotspot on and off needs: the location permission and the right to change system settings.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Package-private, so only activities in this package can implement it.
     */
    abstract void initExtras();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtras();
    }

    protected boolean isHotspotPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean isHotspotSettingAllowed() {
        return Settings.System.canWrite(this);
    }

    /** Asks for the location permission first; once it is granted, opens the write-settings screen. */
    protected void requestHotspotPermissions() {
        if (!isHotspotPermissionGranted()) {
            // Returns at once; the answer arrives later under request code 1, and the settings
            // screen opens only on a later call made after the grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            // The package URI opens the screen on this app's own entry.
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
        }
    }
}
