/*
 * Stand-in for the phone's Wi-Fi hotspot, a device that Robolectric doesn't have: Robolectric's
 * WifiManager keeps no access-point state and its ConnectivityManager doesn't tether. These two
 * shadows, registered in robolectric.properties, hold that state (11, disabled, at first; each test
 * has its own WifiManager), let tethering turn it to 13 and back, and broadcast each change as the
 * platform does. They extend Robolectric's own shadows, so all else behaves as before.
 */
package hotspot;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowWifiManager;

public class ShadowHotspot {

    @Implements(WifiManager.class)
    public static class Wifi extends ShadowWifiManager {
        private int apState = WifiManager.WIFI_AP_STATE_DISABLED;

        @Implementation
        protected int getWifiApState() {
            return this.apState;
        }
    }

    @Implements(ConnectivityManager.class)
    public static class Connectivity extends ShadowConnectivityManager {
        @Implementation
        protected void startTethering(int type, boolean showProvisioningUi, ConnectivityManager.OnStartTetheringCallback callback) {
            // Goes straight to enabled and calls back at once, ignoring type and
            // showProvisioningUi; the platform tethers asynchronously, passes through enabling
            // first and reports to the callback later.
            setApState(WifiManager.WIFI_AP_STATE_ENABLED);
            callback.onTetheringStarted();
        }

        @Implementation
        protected void stopTethering(int type) {
            setApState(WifiManager.WIFI_AP_STATE_DISABLED);
        }
    }

    /** Sets the access point's state and sends the broadcast that tells of it. */
    public static void setApState(int state) {
        Context application = RuntimeEnvironment.getApplication();
        Wifi wifi = Shadow.extract(application.getSystemService(WifiManager.class));
        wifi.apState = state;
        application.sendBroadcast(new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_AP_STATE, state));
    }
}
