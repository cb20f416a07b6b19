/*
 * Runs the real neighbour scan against an ARP table built with the ip command, where only one of
 * two entries answers, so exactly one row is listed. The scan's results reach the screen only as
 * the main looper is idled, so awaitScan alternates real sleeps with idles until the progress bar
 * hides. The same activity is then rescanned after the link is deleted to reach the empty state.
 */
package com.talreto.share_wifi_3g_4ghotspot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talreto.share_wifi_3g_4ghotspot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs in the tests' own network namespace (src/test/bin/java), where the ARP table holds only
 * what {@link #addArpEntries} puts there: 10.9.0.1, a local address that answers, and 10.9.0.2,
 * where nothing answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedDeviceActivityTest {

    private static void ip(String args) throws Exception {
        // Splits on single spaces and ignores the exit code, so a failing command shows only on
        // the inherited error stream.
        new ProcessBuilder(("ip " + args).split(" ")).inheritIO().start().waitFor();
    }

    private static void addArpEntries() throws Exception {
        ip("link set lo up");
        // A veth end reports carrier only while its peer is up, so v1 is brought up too.
        ip("link add v0 type veth peer name v1");
        ip("link set v0 up");
        ip("link set v1 up");
        ip("addr add 10.9.0.1/24 dev v0");
        // Permanent entries neither expire nor get removed by failed probes while the test runs.
        ip("neigh add 10.9.0.1 lladdr 02:00:00:00:00:01 dev v0 nud permanent");
        ip("neigh add 10.9.0.2 lladdr 02:00:00:00:00:02 dev v0 nud permanent");
    }

    private static void awaitScan(ConnectedDeviceActivity activity) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s, before the assertions run anyway.
        for (int i = 0; i < 200 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String rowText(ConnectedDeviceActivity activity, int id) {
        return ((TextView) activity.recyclerView.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void scan_listsAnsweringHosts_refusesRefreshWhileScanning() throws Exception {
        addArpEntries();
        ConnectedDeviceActivity activity = Robolectric.buildActivity(ConnectedDeviceActivity.class).setup().get();
        assertEquals("Connected Devices", activity.toolbarTitle.getText());
        // setup already started a scan, so an immediate refresh is refused with the toast.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(activity.getString(R.string.please_let_ongoing_scan_finish_first), ShadowToast.getTextOfLatestToast());
        awaitScan(activity);
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        // RecyclerView creates its rows only on layout; without these calls getChildAt(0) is null.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1000, 1000);
        assertEquals(" 1", rowText(activity, R.id.device_number));
        assertEquals(" 10.9.0.1", rowText(activity, R.id.ip_address_value));
        assertEquals(" 02:00:00:00:00:01", rowText(activity, R.id.mac_address_value));

        // Deleting the link removes both neighbour entries, so the next scan finds nothing.
        ip("link del v0");
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        awaitScan(activity);
        assertEquals(View.VISIBLE, activity.noDeviceLin.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
