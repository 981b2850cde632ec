/*
 * Drives the Bluetooth Wi-Fi provisioning screen end to end under Robolectric: a shadow RFCOMM
 * socket plays the phone, sends a text with Base64 fields after the "wifissid:" and "wifipsd:"
 * markers, and reads the screen's answer. The tests then check the configuration saved in the
 * shadow WifiManager, the switch to InitShowActivity once the shadow ConnectivityManager reports
 * Wi-Fi, a phone still being served when Bluetooth is off at resume, and the failure toasts. The
 * server reads on its own thread, so the helpers poll with waitFor and idle the main looper
 * between checks to deliver the handler messages.
 */
package com.galdania.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.galdania.superapp.utils.bt.BluetoothChatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BtWifiActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same shadowed service instances the activity receives, so the test can read what the
     * screen configured and set the network state the screen will see.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final ConnectivityManager cm =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private ActivityController<BT_WifiActivity> controller;
    private BT_WifiActivity activity;
    private ShadowBluetoothSocket phone;

    @Before
    public void offlineScreen() {
        // no network yet, so the screen waits for a phone
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // setup() runs create, start and resume, after which the chat service's server thread must
        // be listening.
        controller = Robolectric.buildActivity(BT_WifiActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeScreen() {
        controller.destroy(); // stops the Bluetooth server thread
    }

    /**
     * Uses java.util.Base64's standard alphabet, which android.util.Base64.DEFAULT decodes.
     */
    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes());
    }

    /** A phone connects over RFCOMM (once), sends text and reads the answer. */
    private String phoneSends(String text) throws Exception {
        if (phone == null) {
            // Reaches the server socket inside the running ServerThread by reflection, so renaming
            // a field in BluetoothChatService breaks this helper.
            Object thread = ReflectionHelpers.getField(chatService(), "mServerThread");
            BluetoothServerSocket server = ReflectionHelpers.getField(thread, "serverSocket");
            ShadowBluetoothServerSocket shadowServer = Shadow.extract(server);
            // deviceConnected hands a connection to the blocked accept(), which returns it on the
            // server thread.
            BluetoothSocket socket = shadowServer.deviceConnected(
                    BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
            phone = Shadow.extract(socket);
            // 3 equals STATE_CONNECTED, which is set just before the server thread starts reading.
            waitFor(() -> chatService().getState() == 3);
        }
        phone.getInputStreamFeeder().write(text.getBytes());
        phone.getInputStreamFeeder().flush();
        // The answer comes back asynchronously: the read goes to the main-thread handler, whose
        // reply is written through write(), so the looper must be idled until bytes appear.
        waitFor(() -> phone.getOutputStreamSink().available() > 0);
        byte[] answer = new byte[phone.getOutputStreamSink().available()];
        phone.getOutputStreamSink().read(answer);
        return new String(answer);
    }

    private BluetoothChatService chatService() {
        return ReflectionHelpers.getField(activity, "mChatService");
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), running pending main-looper work
     * each round; the final assert fails the test if the condition never held.
     */
    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 500 && !check.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.ok());
    }

    /**
     * Advances the main looper's fake clock, running the delayed posts that fall due without any
     * real waiting.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Pops the next activity the screen started, or null if it started none.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ssidAndPasswordJoinTheNetworkAndOpenTheDisplayOnceConnected() throws Exception {
        // Each field's Base64 text follows its marker, and a complete message is answered with
        // "ok".
        assertEquals("ok", phoneSends("wifissid:" + b64("Office") + "wifipsd:" + b64("secret99")));

        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        assertEquals(1, saved.size());
        // SSID and key are stored in quotes, WPA_PSK is chosen because a password was given, and
        // the network ends up enabled.
        assertEquals("\"Office\"", saved.get(0).SSID);
        assertEquals("\"secret99\"", saved.get(0).preSharedKey);
        assertTrue(saved.get(0).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(shadowOf(wifi).isNetworkEnabled(saved.get(0).networkId));

        // Two seconds without a Wi-Fi connection must not leave the screen.
        idleFor(2);
        assertNull("not online yet", started());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once the active network is connected Wi-Fi, one more second lets the screen notice it,
        // start InitShowActivity and finish.
        idleFor(1);
        assertEquals(InitShowActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ssidAloneJoinsAnOpenNetwork() throws Exception {
        assertEquals("ok", phoneSends("wifissid:" + b64("Lobby")));

        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        assertEquals(1, saved.size());
        assertEquals("\"Lobby\"", saved.get(0).SSID);
        // Without a password the configuration carries no key and uses KeyMgmt.NONE, which makes
        // it an open network.
        assertNull(saved.get(0).preSharedKey);
        assertTrue(saved.get(0).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(shadowOf(wifi).isNetworkEnabled(saved.get(0).networkId));
    }

    @Test
    public void bluetoothStillTurningOnAtStartStillTakesAPhone() throws Exception {
        controller.destroy(); // turns Bluetooth off
        // create() only, so that Bluetooth can be marked off before start and resume run.
        controller = Robolectric.buildActivity(BT_WifiActivity.class).create();
        activity = controller.get();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false); // enable() still pending
        controller.start().resume();
        // The phone must still get "ok", so the screen's start path has to cope with an adapter
        // that reports off.
        assertEquals("ok", phoneSends("wifissid:" + b64("Lobby")));
    }

    @Test
    public void failuresToast() throws Exception {
        // the network never comes up: after the polls run out the screen says so
        phoneSends("wifissid:" + b64("Office") + "wifipsd:" + b64("secret99"));
        // Fourteen seconds of fake time covers every poll; afterwards no activity has been
        // started.
        idleFor(14);
        assertEquals("设置wifi失败", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // the network cannot be added: at once
        ShadowToast.reset();
        // The shadow's addNetwork now returns -1, which WifiAutoConnectManager turns straight into
        // "0080fail" without enabling anything.
        shadowOf(wifi).setAddNetworkFailure();
        phoneSends("wifissid:" + b64("Guest"));
        assertEquals("设置wifi失败", ShadowToast.getTextOfLatestToast());
    }
}
