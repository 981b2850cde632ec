/*
 * Joins a network on the caller's thread and reports the outcome only as a handler message, never
 * as a return value or an exception, so the screen learns of success or failure from
 * MESSAGE_WIFI_CONFIG alone.
 */
package com.galdania.superapp.utils.autowifi;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.galdania.superapp.BT_WifiActivity;
import com.galdania.superapp.utils.WifiAdmin;
import com.galdania.superapp.utils.WifiConnect;

/**
 * Joins the network a phone sent over Bluetooth: adds the configuration WifiAdmin builds for its
 * cipher type, enables it, and tells the handler BT_WifiActivity.MESSAGE_WIFI_CONFIG with
 * "0080success" or "0080fail".
 */
public class WifiAutoConnectManager {

    private static final String TAG = "WifiAutoConnectManager";

    private final WifiManager wifiManager;
    private final Handler mHandler;

    public WifiAutoConnectManager(WifiManager wifiManager, Handler handler) {
        this.wifiManager = wifiManager;
        this.mHandler = handler;
    }

    public void connect(String ssid, String password, WifiConnect.WifiCipherType type) {
        // setWifiEnabled returns before the radio has finished turning on, and addNetwork follows
        // without waiting for it.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int netId = wifiManager.addNetwork(WifiAdmin.getConfig(ssid, password, type));
        // addNetwork returns -1 on failure, and the && then skips enableNetwork; its true argument
        // disables the other saved networks so the device joins this one.
        boolean enabled = netId != -1 && wifiManager.enableNetwork(netId, true);
        Log.e(TAG, ssid + " netId " + netId + " enabled " + enabled);
        mHandler.obtainMessage(BT_WifiActivity.MESSAGE_WIFI_CONFIG, enabled ? "0080success" : "0080fail").sendToTarget();
    }
}
