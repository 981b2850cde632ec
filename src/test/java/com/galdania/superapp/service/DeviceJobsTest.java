/*
 * Drives the service through NotifyEvent commands, a sensor event, connectivity broadcasts, saved
 * reboot settings and a push socket on loopback. Each effect is checked through shadows and shared
 * state: LED values recorded by a DlpManager subclass, the Bluetooth adapter, shared preferences
 * and the posted status report. Other checks use the stored online and offline totals, broadcast
 * intents and the popup view last added to the window manager. Most command effects are asserted
 * straight after post, so handling happens within the post call.
 */
package com.galdania.superapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.view.View;
import android.widget.TextView;

import com.galdania.superapp.MainApplication;
import com.galdania.superapp.R;
import com.galdania.superapp.bean.DeviceTime;
import com.galdania.superapp.bean.DlpManager;
import com.galdania.superapp.event.NotifyEvent;
import com.galdania.superapp.utils.singleton.SharePrefrencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Commands, the status report with its temperature, online/offline time, the nightly reboot and the push connection. */
public class DeviceJobsTest extends ServiceTestBase {

    /**
     * The path whose last request body holds the device status object that status() reads.
     */
    private static final String REPORT = "/apk/updateDeviceComponentInfo";

    @Test
    public void commandsSetBrightnessBluetoothBindAndDeleteContent() throws Exception {
        MainApplication.isActivityVisible = true;
        // A content folder with one file, plus a loose file in the normal folder; after the 4001
        // command the folder lists empty, so both kinds are removed.
        File content = new File(MainApplication.normal_0080_DIR, "fd-9");
        assertTrue(content.mkdirs());
        assertTrue(new File(content, "1PIC_fm-1.png").createNewFile());
        assertTrue(new File(MainApplication.normal_0080_DIR, "old.jpg").createNewFile());
        final List<Short> led = new ArrayList<>();
        // The real instance is restored in finally so later tests use it; the led assertion after
        // the restore relies on post having handled the brightness command before it returned.
        DlpManager device = DlpManager.getInstance();
        DlpManager.mInstance = new DlpManager() {
            @Override
            public int setLedCurrent(short red, short green, short blue) {
                led.add(red);
                return 0;
            }
        };
        try {
            startService();
            EventBus.getDefault().post(new NotifyEvent(202, "120"));
        } finally {
            DlpManager.mInstance = device;
        }
        // Exactly one LED call was made, with red set to the 120 from the message.
        assertEquals(List.of((short) 120), led);
        assertEquals("Brightness 120", popup());
        EventBus.getDefault().post(new NotifyEvent(203, "ON"));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Bluetooth ON", popup());
        EventBus.getDefault().post(new NotifyEvent(203, "OFF"));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        EventBus.getDefault().post(new NotifyEvent(4001, ""));
        assertEquals("[]", names(MainApplication.normal_0080_DIR));

        EventBus.getDefault().post(new NotifyEvent(5001, ""));
        // Command 5001 marks the device registered and triggers one status report, whose light
        // field keeps the brightness of 120 set above.
        assertEquals("true", SharePrefrencesUtil.get("hadregister", "false"));
        waitFor(() -> countPosts(REPORT) == 1);
        assertEquals("120", status().get("light").getAsString());
    }

    @Test
    public void registeredDeviceReportsItsStatusWithTemperatureEveryFiveMinutes() throws Exception {
        SharePrefrencesUtil.put("hadregister", "true");
        MainApplication.isActivityVisible = true;
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The thermometer is added before start so the service can find it and listen to it; the
        // event sent afterwards reaches that listener.
        Sensor thermometer = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensors).addSensor(thermometer);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        startService();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(thermometer).setValues(new float[]{36.5f}).setTimestamp(1).build(), thermometer);
        idle(20);
        waitFor(() -> countPosts(REPORT) == 1);
        JsonObject status = status();
        assertEquals("36.5", status.get("temperature").getAsString());
        assertEquals("6", status.get("volume").getAsString());
        assertEquals("true", status.get("mobilenet").getAsString());
        assertEquals("false", status.get("btstatus").getAsString());
        // The first report comes within 20 seconds; 300 more seconds bring the second one.
        idle(300);
        waitFor(() -> countPosts(REPORT) == 2);
    }

    @Test
    public void onlineOfflineOnlineKeepsEachTotalUnderItsOwnName() throws Exception {
        SharePrefrencesUtil.put("hadregister", "true");
        // Both recent marks are set 5 seconds back, with totals of one hour online and one minute
        // offline.
        long marked = System.currentTimeMillis() - 5_000;
        DeviceTime stored = MainApplication.getInstance().getDeviceTime();
        stored.setTotaltimeonline(3_600_000);
        stored.setTotaltimeoffline(60_000);
        stored.setRecenttimeonline(marked);
        stored.setRecnettimeoffline(marked);
        MainApplication.getInstance().updateDeviceTime(stored);
        startService();
        long sinceMarked = System.currentTimeMillis() - marked;
        DeviceTime started = MainApplication.getInstance().getDeviceTime();
        // The gap since the marks counts as offline. For a sinceMarked of 5,200 ms, the offline
        // total grows by 5,000 to 5,200 ms and the online total by less than 200 ms.
        assertTrue(started.getTotaltimeonline() - 3_600_000 < sinceMarked - 5_000);
        assertTrue(started.getTotaltimeoffline() - 60_000 >= 5_000);
        assertTrue(started.getTotaltimeoffline() - 60_000 <= sinceMarked);
        network(true);
        assertTrue(MainApplication.isOnline);
        long offlineBefore = MainApplication.getInstance().getDeviceTime().getTotaltimeoffline();
        Thread.sleep(100);
        long offline = System.currentTimeMillis();
        network(false);
        assertFalse(MainApplication.isOnline);
        DeviceTime row = MainApplication.getInstance().getDeviceTime();
        // Going offline stamps the recent offline time no earlier than the moment just before the
        // broadcast.
        assertTrue(row.getRecnettimeoffline() >= offline);
        long online = row.getTotaltimeonline();
        assertTrue(online >= 100);
        Thread.sleep(30);
        network(true);
        assertTrue(MainApplication.isOnline);
        row = MainApplication.getInstance().getDeviceTime();
        // The 30 ms offline stretch leaves the online total unchanged. It adds between 30 ms and
        // the time since going offline to the offline total.
        assertEquals(online, row.getTotaltimeonline());
        long offlineAdded = row.getTotaltimeoffline() - offlineBefore;
        assertTrue(offlineAdded >= 30);
        assertTrue(offlineAdded <= System.currentTimeMillis() - offline);
    }

    @Test
    public void rebootIsBroadcastAtTheSavedTime() throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        // Only the hour and minute are saved, so the reboot time falls up to 59 seconds before two
        // hours from now.
        SharePrefrencesUtil.put("reboothour", at.get(Calendar.HOUR_OF_DAY));
        SharePrefrencesUtil.put("rebootminute", at.get(Calendar.MINUTE));
        startService();
        // At 2 h minus 120 s the reboot is still at least 60 s away; 180 s more reach 2 h plus 60
        // s, past it.
        idle(2 * 3600 - 120);
        assertFalse(rebootSent());
        idle(180);
        assertTrue(rebootSent());
    }

    @Test
    public void pushServerGetsTheDeviceCodeAndItsLinesBecomeEvents() throws Exception {
        // Port 0 lets the system pick a free loopback port, and the 10-second timeout makes accept
        // fail instead of hanging if the service never connects.
        try (ServerSocket push = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            push.setSoTimeout(10_000);
            // The host and port are set before start, so the service connects here.
            MainApplication.hostname = "127.0.0.1";
            MainApplication.hostport = String.valueOf(push.getLocalPort());
            startService();
            idle(30);
            try (Socket socket = push.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                // The first line the service sends is the device id.
                assertEquals(MainApplication.deviceid, in.readLine());
                OutputStream out = socket.getOutputStream();
                // A line-terminated message whose Content is itself JSON text, with type 201 and
                // msg 5; it must set the music volume to 5 and show the matching popup.
                out.write("{\"Title\":\"NotifyEvent\",\"Content\":\"{\\\"type\\\":201,\\\"msg\\\":\\\"5\\\"}\"}\n"
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
                AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
                waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 5);
                assertEquals("Volume 5", popup());
            }
        }
    }

    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast makes registered receivers read the new active network, and idle(1) lets
        // them run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(1);
    }

    private JsonObject status() {
        return JsonParser.parseString(lastPost(REPORT)).getAsJsonObject().getAsJsonObject("deviceStatus");
    }

    private boolean rebootSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Any broadcast with this action counts, whenever it was sent.
            if ("zeroshow.intent.action.REBOOT".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private String popup() {
        // The last view added to the window manager is taken as the popup. It must have title and
        // message TextViews, whose texts are joined by a space.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View view = views.get(views.size() - 1);
        return ((TextView) view.findViewById(R.id.title)).getText() + " "
                + ((TextView) view.findViewById(R.id.message)).getText();
    }
}
