/*
 * All methods are static and keep no state: each takes the context it needs and either reads a
 * system service or starts an activity or dialog through it. The hotspot state and connection type
 * are read fresh on every call, and STORE_PAGE is shared by the store fallback and the share text.
 */
package com.talreto.share_wifi_3g_4ghotspot.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.talreto.share_wifi_3g_4ghotspot.R;
import com.talreto.share_wifi_3g_4ghotspot.activity.ActivityPrivacyPolicy;

/**
 * Helpers shared by the screens: logging, colours, the hotspot and network state, dialogs and the
 * store, share and privacy policy intents.
 */
public class HotspotUtils {
    /**
     * Web address prefix; callers append a package name.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The access point's state (11 disabled, 13 enabled) from WifiManager's hidden getWifiApState,
     * or 14 (failed) when it can't be read.
     */
    public static int getWifiApState(Context context) {
        try {
            // Any exception is logged and read as the failed state, so callers can't tell an
            // unreadable state from a real failure.
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getWifiApState();
        } catch (Exception e) {
            e.printStackTrace();
            return WifiManager.WIFI_AP_STATE_FAILED;
        }
    }

    /** "not_connected", "wifi", "mobile_data", or the type name of another active network. */
    public static String getConnectionType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null result means no active network. Mobile data gives mobile_data; an active Ethernet
        // network falls through to its type name, ETHERNET.
        if (info == null || !info.isConnected()) {
            return "not_connected";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile_data";
        }
        return info.getTypeName();
    }

    public static void showMessageDialog(Context context, String title, String message, String positive, String negative) {
        // One listener serves both buttons, so either only dismisses the dialog. The context must
        // be an activity with an AppCompat theme, since the dialog is shown at once.
        DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, close).setNegativeButton(negative, close).show();
    }

    public static void openPrivacyPolicy(Context context) {
        context.startActivity(new Intent(context, ActivityPrivacyPolicy.class));
    }

    /** The store app's page for the package, or its web page where no store app is installed. */
    public static void openPlayStore(Context context, String packageName) {
        try {
            // Handled by a store app; when none is installed the start throws
            // ActivityNotFoundException and the web page is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
        }
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text is the store web link for this package, e.g. STORE_PAGE followed by
        // com.talreto.share_wifi_3g_4ghotspot.
        share.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
    }
}
