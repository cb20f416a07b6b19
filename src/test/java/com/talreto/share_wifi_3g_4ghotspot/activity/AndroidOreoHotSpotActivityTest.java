/*
 * Drives AndroidOreoHotSpotActivity under Robolectric with the hotspot shadows: each test sets
 * network, permission and access-point state, launches the screen, clicks views and checks labels,
 * visibility and started intents. Started activities never run on their own; a test takes the
 * intent off the application's list and builds the activity itself, as with MagicActivity to make
 * tethering happen. Broadcasts and posted work run only when the main looper is idled, so
 * assertions before idle() see the earlier state.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.talreto.share_wifi_3g_4ghotspot.R;
import com.talreto.share_wifi_3g_4ghotspot.prefs.AppPreferences;

import hotspot.ShadowHotspot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * Robolectric gives each test a fresh application, so preferences start empty and the hotspot
 * state starts disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidOreoHotSpotActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AndroidOreoHotSpotActivity> controller;

    /** Starts the screen from the launcher intent, as the launcher does. */
    private AndroidOreoHotSpotActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume, so by return the screen has read the hotspot state
        // and counted the open.
        controller = Robolectric.buildActivity(AndroidOreoHotSpotActivity.class, intent).setup();
        return controller.get();
    }

    private void grantPermissions() {
        // Location only; the write-settings right counts as allowed unless a test sets its app-op
        // to errored, as startButtonGuards does.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void connect(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Intent nextStarted() {
        // Takes one started intent off the application's list, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        // Runs what is due now on the main looper, such as broadcasts and cancel messages, without
        // moving the clock; delayed posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * One launch takes the open count from 0 to 1, read through a second AppPreferences on the
     * same file; the progress bar starts invisible, not gone.
     */
    @Test
    public void start_showsMainScreenAndCountsTheOpen() {
        AndroidOreoHotSpotActivity activity = launch();
        assertEquals("Hotspot Share", activity.toolbar.getTitle());
        assertEquals("Start Hotspot", activity.startHotspotBtn.getText());
        assertEquals("Set Up Hotspot", activity.setupHotspotBtn.getText());
        assertTrue((activity.instructionTv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals("Privacy Policy", activity.privacyTv.getText());
        assertTrue(activity.adCardView.isShown());
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertEquals(1, new AppPreferences(app).getOpenCount());
    }

    /**
     * Mobile data plus location passes every guard, so the click hides the button behind the
     * progress bar and queues MagicActivity. Built by hand, its onCreate starts tethering through
     * the shadow, which sets enabled and broadcasts; the relabel to Stop appears only after idle()
     * delivers that broadcast.
     */
    @Test
    public void startHotspot_onMobileData_turnsTetheringOnAndRelabels() {
        grantPermissions();
        connect(ConnectivityManager.TYPE_MOBILE);
        AndroidOreoHotSpotActivity activity = launch();
        activity.startHotspotBtn.performClick();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, activity.startHotspotBtn.getVisibility());
        Intent magic = nextStarted();
        assertEquals(MagicActivity.class.getName(), magic.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(MagicActivity.class, magic).setup().get().isFinishing());
        idle();
        assertEquals(View.VISIBLE, activity.startHotspotBtn.getVisibility());
        assertEquals("Stop Hotspot", activity.startHotspotBtn.getText());
        // getCreatedFromResId gives the resource the background drawable was loaded from.
        assertEquals(R.drawable.red_rect_filled, shadowOf(activity.startHotspotBtn.getBackground()).getCreatedFromResId());
        assertEquals("Connected Devices", activity.setupHotspotBtn.getText());
    }

    /**
     * MagicActivity is never built here, so the state moves only through the two setApState calls:
     * enabling keeps the progress bar up, failed hides it and restores the Start label.
     */
    @Test
    public void startHotspot_thatFails_bringsTheButtonBack() {
        grantPermissions();
        connect(ConnectivityManager.TYPE_MOBILE);
        AndroidOreoHotSpotActivity activity = launch();
        activity.startHotspotBtn.performClick();
        ShadowHotspot.setApState(WifiManager.WIFI_AP_STATE_ENABLING);
        idle();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        ShadowHotspot.setApState(WifiManager.WIFI_AP_STATE_FAILED);
        idle();
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.startHotspotBtn.getVisibility());
        assertEquals("Start Hotspot", activity.startHotspotBtn.getText());
    }

    /**
     * The screen reads enabled on launch. The click relabels before any broadcast or idle, while
     * the state itself drops to disabled only once the queued MagicActivity runs stopTethering.
     */
    @Test
    public void stopHotspot_turnsTetheringOffAndRelabelsAtOnce() {
        grantPermissions();
        ShadowHotspot.setApState(WifiManager.WIFI_AP_STATE_ENABLED);
        AndroidOreoHotSpotActivity activity = launch();
        assertEquals("Stop Hotspot", activity.startHotspotBtn.getText());
        activity.startHotspotBtn.performClick();
        assertEquals("Start Hotspot", activity.startHotspotBtn.getText());
        assertEquals("Set Up Hotspot", activity.setupHotspotBtn.getText());
        Robolectric.buildActivity(MagicActivity.class, nextStarted()).setup();
        assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, app.getSystemService(WifiManager.class).getWifiApState());
    }

    /**
     * Each click stops at the first guard that fails, in this order: no network shows one dialog,
     * Wi-Fi shows the note_main dialog, mobile without location requests the permission, and with
     * location but settings writes refused it opens the write-settings screen.
     */
    @Test
    public void startButtonGuards() {
        AndroidOreoHotSpotActivity activity = launch();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.startHotspotBtn.performClick();
        assertEquals(app.getString(R.string.internet_connection_not_available), dialogText(android.R.id.message));

        connect(ConnectivityManager.TYPE_WIFI);
        activity.startHotspotBtn.performClick();
        assertEquals(app.getString(R.string.note_main), dialogText(android.R.id.message));

        connect(ConnectivityManager.TYPE_MOBILE);
        activity.startHotspotBtn.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grantPermissions();
        // Errored mode for the write-settings op makes Settings.System.canWrite false.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.startHotspotBtn.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStarted().getAction());
    }

    /**
     * The button follows the state the screen last heard: disabled opens the system tether
     * settings by class name, and after idle() delivers the enabled broadcast it opens the
     * connected-devices list.
     */
    @Test
    public void setupButton_opensTetherSettingsOrConnectedDevices() {
        grantPermissions();
        AndroidOreoHotSpotActivity activity = launch();
        activity.setupHotspotBtn.performClick();
        assertEquals("com.android.settings.TetherSettings", nextStarted().getComponent().getClassName());
        ShadowHotspot.setApState(WifiManager.WIFI_AP_STATE_ENABLED);
        idle();
        activity.setupHotspotBtn.performClick();
        assertEquals(ConnectedDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The broadcast sent while paused never reaches the screen, so idle() alone leaves Start and
     * only the refresh 3 s after resume shows Stop. Destroyed before those 3 s pass, the screen
     * keeps Stop though the state is disabled, so the pending refresh must not run.
     */
    @Test
    public void stateRefresh_3sAfterResume_andNotAfterDestroy() {
        grantPermissions();
        AndroidOreoHotSpotActivity activity = launch();
        controller.pause();
        ShadowHotspot.setApState(WifiManager.WIFI_AP_STATE_ENABLED);
        controller.resume();
        idle();
        assertEquals("Start Hotspot", activity.startHotspotBtn.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Stop Hotspot", activity.startHotspotBtn.getText());

        controller.pause();
        ShadowHotspot.setApState(WifiManager.WIFI_AP_STATE_DISABLED);
        controller.resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Stop Hotspot", activity.startHotspotBtn.getText());
    }

    @Test
    public void privacyLink_opensPolicyThatUpArrowCloses() {
        launch().privacyTv.performClick();
        ActivityPrivacyPolicy policy = Robolectric.buildActivity(ActivityPrivacyPolicy.class, nextStarted()).setup().get();
        // Checked on toolbarTitle, since this screen shows its title in its own view rather than
        // as the toolbar title.
        assertEquals("Privacy Policy", policy.toolbarTitle.getText());
        assertEquals(app.getString(R.string.privacy_policy_text), policy.privacyTv.getText());
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }

    /**
     * Robolectric records the market intent without resolving it, so the web fallback is not
     * reached here.
     */
    @Test
    public void storeCard_opensPromotedAppsStorePage() {
        launch().adCardView.performClick();
        assertEquals("market://details?id=" + app.getString(R.string.who_uses_my_wifi_pkg_name), nextStarted().getDataString());
    }

    @Test
    public void shareItem_sendsStoreLink() {
        shadowOf(launch()).clickMenuItem(R.id.action_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the ending is checked, so the store prefix may change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    /**
     * The open count carries across launches in one test: preset to 2, launches three to six see 3
     * to 6. At 3 back closes at once; from 4 it asks first, until the app is rated or later has
     * been chosen three times.
     */
    @Test
    public void back_closesOrAsksForRating() {
        AppPreferences prefs = new AppPreferences(app);
        prefs.setOpenCount(2);
        AndroidOreoHotSpotActivity third = launch();
        third.onBackPressed();
        assertTrue(third.isFinishing());

        AndroidOreoHotSpotActivity fourth = launch();
        fourth.onBackPressed();
        assertFalse(fourth.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_later_tv).performClick();
        assertEquals(1, prefs.getRateLaterCount());
        assertTrue(fourth.isFinishing());

        AndroidOreoHotSpotActivity fifth = launch();
        fifth.onBackPressed();
        ShadowDialog.getLatestDialog().cancel();
        // Dialog.cancel posts its cancel message, so the listener runs only when the looper is
        // idled.
        idle();
        assertTrue(fifth.isFinishing());

        AndroidOreoHotSpotActivity sixth = launch();
        sixth.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_now_btn).performClick();
        assertTrue(prefs.isRated());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        // Once rated, back finishes without asking again.
        sixth.onBackPressed();
        assertTrue(sixth.isFinishing());

        prefs.setRated(false);
        // Three later taps silence the prompt even though rated is false.
        prefs.setRateLaterCount(3);
        AndroidOreoHotSpotActivity afterThreeLaters = launch();
        afterThreeLaters.onBackPressed();
        assertTrue(afterThreeLaters.isFinishing());
    }
}
