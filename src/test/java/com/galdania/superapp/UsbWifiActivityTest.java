/*
 * Drives USB_WifiActivity under Robolectric with shadowed WifiManager and ConnectivityManager.
 * Each test seeds scan results, saved configurations and connection state, and calls start to
 * build the activity. It then taps list rows or dialog buttons and checks saved configurations,
 * toasts, dialogs and the intent to InitShowActivity. setUp leaves Wi-Fi enabled, no active
 * network and the Wi-Fi network disconnected, so the activity waits instead of leaving at once.
 * tearDown ends the lifecycle of whatever start built.
 */
package com.galdania.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdania.superapp.customview.MyListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UsbWifiActivityTest {
    private Context app;
    private WifiManager wifi;
    private ConnectivityManager cm;
    /**
     * Stays null in a test that never calls start, hence the check in tearDown.
     */
    private ActivityController<USB_WifiActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi.setWifiEnabled(true);
        // A null active network means no connection of any type; the last test sets one to make
        // the activity leave at resume.
        shadowOf(cm).setActiveNetworkInfo(null);
        setWifiInfo(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Only SSID, capabilities and level are set; the tests mark password networks with a WPA2-PSK
     * capabilities string and open ones with plain [ESS].
     */
    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    private USB_WifiActivity start(ScanResult... results) {
        // Scan results are set before the activity is built, so its first list already holds them;
        // idling the main looper then runs the work it posted.
        shadowOf(wifi).setScanResults(Arrays.asList(results));
        controller = Robolectric.buildActivity(USB_WifiActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void setWifiConnected(String ssid) {
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes())
                .setNetworkId(1).build());
        setWifiInfo(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
    }

    private void setWifiInfo(NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
        // Only the Wi-Fi NetworkInfo changes; the active network set in setUp stays as it was.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    private WifiConfiguration saved(String ssid) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            // Saved configurations keep the SSID in double quotes, so Home is matched as "Home"
            // with its quotes; null means no saved entry.
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    private static void setText(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void scannedNetworksListOneRowPerSsidWithTheConnectedOneOnTop() {
        setWifiConnected("Cafe");
        USB_WifiActivity activity = start(scan("Home", "[WPA2-PSK-CCMP][ESS]", -50),
                scan("Cafe", "[ESS]", -70), scan("Home", "[WPA2-PSK-CCMP][ESS]", -60),
                scan("Shop", "[ESS]", -80));

        // Casting to MyListView also asserts that the list is the custom view.
        ListView list = (MyListView) activity.findViewById(R.id.freelook_listview);
        // Row 0 is the pull-to-refresh header, the networks follow.
        assertEquals(4, list.getCount());
        // Cafe comes first although its level of -70 is weaker than Home's -50, because it is the
        // connected network.
        assertEquals("Cafe", ((ScanResult) list.getItemAtPosition(1)).SSID);
        assertEquals("Home", ((ScanResult) list.getItemAtPosition(2)).SSID);
        assertEquals("Shop", ((ScanResult) list.getItemAtPosition(3)).SSID);
    }

    @Test
    public void joiningPasswordNetworkAddsItAndOpensDisplayOnceConnected() {
        USB_WifiActivity activity = start(scan("Home", "[WPA2-PSK-CCMP][ESS]", -50));
        ListView list = (ListView) activity.findViewById(R.id.freelook_listview);

        // Position 1 is the first network, Home, below the header; it has no saved configuration,
        // so a password dialog opens.
        list.performItemClick(null, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        setText(dialog, R.id.wifi_pwd, "short");
        dialog.findViewById(R.id.connect_wifi).performClick();
        // A five-character password is refused with a toast, and nothing is saved.
        assertEquals(app.getString(R.string.pwd_num_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(saved("Home"));

        setText(dialog, R.id.wifi_pwd, "secret123");
        dialog.findViewById(R.id.connect_wifi).performClick();
        WifiConfiguration config = saved("Home");
        assertNotNull(config);
        // The key is stored wrapped in double quotes, the WifiConfiguration form for an ASCII
        // passphrase.
        assertEquals("\"secret123\"", config.preSharedKey);
        assertTrue(shadowOf(wifi).isNetworkEnabled(config.networkId));

        // Three seconds pass with Wi-Fi still disconnected and no activity starts, so moving on
        // waits for the connection, not for the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
        setWifiConnected("Home");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitShowActivity.class.getName(), next.getComponent().getClassName());
        // The connection starts InitShowActivity exactly once, and the activity finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingASavedNetworkEnablesItAndOpensDisplayOnceConnected() {
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        int id = wifi.addNetwork(office);
        USB_WifiActivity activity = start(scan("Office", "[WPA2-PSK-CCMP][ESS]", -50));
        ListView list = (ListView) activity.findViewById(R.id.freelook_listview);
        // This may be null if no dialog was shown yet; the equality check below then still proves
        // that no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        list.performItemClick(null, 1, 0);
        // A network with a saved configuration is enabled straight away, without asking for a
        // password.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(wifi).isNetworkEnabled(id));
        setWifiConnected("Office");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitShowActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addingNetworkByHandNeedsAnSsidAndJoinsAnOpenOneByDefault() {
        USB_WifiActivity activity = start();
        activity.findViewById(R.id.add_network).performClick();
        Dialog addDialog = ShadowDialog.getLatestDialog();
        // The hand-added dialog defaults to no security, so its password row is hidden.
        assertEquals(app.getString(R.string.none),
                ((TextView) addDialog.findViewById(R.id.security_label)).getText().toString());
        assertEquals(View.GONE, addDialog.findViewById(R.id.add_dialog_item).getVisibility());

        addDialog.findViewById(R.id.add_network_wifi).performClick();
        // An empty SSID is refused with a toast, and nothing is added.
        assertEquals(app.getString(R.string.ssid_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        setText(addDialog, R.id.net_ssid_name, "Guest");
        addDialog.findViewById(R.id.add_network_wifi).performClick();
        WifiConfiguration config = saved("Guest");
        // With the default security the network is saved with key management NONE and enabled, and
        // the dialog closes.
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(shadowOf(wifi).isNetworkEnabled(config.networkId));
        assertFalse(addDialog.isShowing());
    }

    @Test
    public void forgetRemovesTheSavedNetwork() {
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        wifi.addNetwork(office);
        USB_WifiActivity activity = start(scan("Office", "[WPA2-PSK-CCMP][ESS]", -50),
                scan("Lobby", "[WPA2-PSK-CCMP][ESS]", -60));
        ListView list = (ListView) activity.findViewById(R.id.freelook_listview);
        Dialog before = ShadowDialog.getLatestDialog();

        // The listener is called directly with the row position and a null view. Row 2 is Lobby,
        // which has no saved configuration, so only a toast results.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        assertEquals(app.getString(R.string.no_config_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 1 is the saved Office network; its dialog's forget button removes the configuration
        // and closes the dialog.
        dialog.findViewById(R.id.wificonfig_forget).performClick();
        assertNull(saved("Office"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alreadyConnectedAtResumeGoesStraightToTheDisplay() {
        // Any connected active network counts here, in this case a mobile one, not only Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        USB_WifiActivity activity = start();

        // No tap or idling is needed: the activity leaves during setup and marks itself finishing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitShowActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
