/*
 * Application object that keeps process-wide settings and flags in static fields, so services and
 * screens share them without passing references. onCreate fills in the server strings and the
 * screen size and only then starts DaemonService, so those fields are set before the service can
 * read them. The DLP setters forward to the DlpManager singleton, and the device-time pair reads
 * and writes the newest stored row. getInstance and the brightness setter rely on onCreate having
 * run.
 */
package com.galdania.superapp;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.baidu.aip.fl.DemoApplication;
import com.galdania.superapp.bean.DeviceTime;
import com.galdania.superapp.bean.DlpManager;
import com.galdania.superapp.bean.PlayingTaskStatus;
import com.galdania.superapp.datebase.DatabaseHelper;
import com.galdania.superapp.service.DaemonService;

import java.util.logging.Logger;

/**
 * The application: DemoApplication starts the face SDK, then this one reads the server settings,
 * the screen size and starts DaemonService. The folders are fixed once, when the class loads,
 * because DaemonService copies them into its own static fields.
 */
public class MainApplication extends DemoApplication {

    /**
     * Each folder below is this root plus a name and ends in a slash, so callers append only a
     * folder or file name.
     */
    public static String SD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static String normal_0080_DIR = SD_DIR + "normal_0080/";// 排期内容
    public static String backup_0080_DIR = SD_DIR + "backup_0080/";// 平台广告
    public static String admin_0080_DIR = SD_DIR + "admin_0080/";// 自有广告
    public static String version_0080_DIR = SD_DIR + "version_0080/";// 升级apk

    public static String deviceid = Build.SERIAL;
    public static String serviceUrl;
    public static String hostname;
    public static String hostport;

    public static Logger logger = Logger.getLogger("superapp");

    public static boolean isOnline = false;
    public static boolean isPlayingOwner = false;
    public static boolean isActivityVisible = false;
    public static PlayingTaskStatus tmpPlayingTaskStatus = new PlayingTaskStatus();

    private static MainApplication instance;
    private static boolean isConnect = false;
    private static boolean isConfig = false;
    private static int width;
    private static int height;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for anything this method triggers later.
        instance = this;
        serviceUrl = getString(R.string.service_url);
        hostname = getString(R.string.host_name);
        hostport = getString(R.string.host_port);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // Captured in pixels only here: width and height stay 0 until this runs and do not follow
        // a later rotation.
        height = dm.heightPixels;
        logger.info("application start, device " + deviceid);
        // startService returns at once; the service itself starts after this method has returned.
        startService(new Intent(this, DaemonService.class));
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static void setConnect(boolean connect) {
        isConnect = connect;
    }

    public static boolean isConnect() {
        return isConnect;
    }

    public static void setConfig(boolean config) {
        isConfig = config;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static void setDLP_Orientation(byte orientation) {
        DlpManager.getInstance().setImageOrientation(orientation);
    }

    public static void setDLP_PitchAngle(float angle) {
        DlpManager.getInstance().setPitchAngle(angle);
    }

    /**
     * The brightness (0-255) drives the LED current, the same on the red, green and blue LEDs,
     * and is the screen brightness that the status report reads.
     */
    public static void setDLP_Brightness(int brightness) {
        // The int is cast to short for each LED, so values in 0..255 pass unchanged.
        DlpManager.getInstance().setLedCurrent((short) brightness, (short) brightness, (short) brightness);
        Settings.System.putInt(getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * The latest row of device_time. On the first start there is none: the device counts as
     * online and offline since now, with no totals.
     */
    public DeviceTime getDeviceTime() {
        DeviceTime deviceTime = DatabaseHelper.getDatabaseHelper(this).queryDeviceTime();
        // A missing row is not written back here; the defaults are stored only once
        // updateDeviceTime is called.
        if (deviceTime == null) {
            long now = System.currentTimeMillis();
            deviceTime = new DeviceTime();
            deviceTime.setCurrenttime(now);
            deviceTime.setRecenttimeonline(now);
            deviceTime.setRecnettimeoffline(now);
        }
        return deviceTime;
    }

    /**
     * Stores deviceTime as the new latest row, its currenttime being the time of writing.
     */
    public void updateDeviceTime(DeviceTime deviceTime) {
        // This changes the caller's object before storing it, so the caller sees the new
        // currenttime too.
        deviceTime.setCurrenttime(System.currentTimeMillis());
        DatabaseHelper.getDatabaseHelper(this).updateDeviceTime(deviceTime);
    }

    public String getDeviceId_2() {
        return deviceid;
    }
}
