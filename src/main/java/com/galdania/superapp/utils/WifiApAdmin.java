/*
 * Two reflective calls on WifiManager: one asks whether the hotspot is on, and the other switches
 * it off by trying stopSoftAp and falling back to setWifiApEnabled. Every failure is caught, so
 * callers get false or no effect instead of an exception.
 */
package com.galdania.superapp.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Reads and closes the device's Wi-Fi hotspot. The hotspot calls are hidden platform methods, so
 * they are reached by reflection; where the platform refuses them the hotspot counts as off.
 */
public class WifiApAdmin {
    private WifiManager mWifiManager;

    public WifiApAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
    }

    public boolean isWifiApEnabled() {
        try {
            Method method = mWifiManager.getClass().getMethod("isWifiApEnabled");
            // Because of the unboxing cast, a null result also ends in the catch.
            return (Boolean) method.invoke(mWifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Turns the hotspot off: stopSoftAp from Android 8 on, setWifiApEnabled before it.
     */
    public static void closeWifiAp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        try {
            wifiManager.getClass().getMethod("stopSoftAp").invoke(wifiManager);
        } catch (Exception e) {
            try {
                // A null configuration with false asks only to switch the hotspot off. If this
                // call fails too, nothing is reported.
                wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class,
                        boolean.class).invoke(wifiManager, null, false);
            } catch (Exception ignored) {
            }
        }
    }
}
