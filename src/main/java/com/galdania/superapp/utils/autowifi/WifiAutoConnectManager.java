package com.galdania.superapp.utils.autowifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.galdania.superapp.utils.WifiConnect;

/**
 * Joins the network a phone sent over Bluetooth: builds the configuration for its cipher type,
 * adds and enables it, and tells the handler MESSAGE_WIFI_CONFIG with "0080success" or "0080fail".
 */
public class WifiAutoConnectManager {

    private static final String TAG = "WifiAutoConnectManager";

    public static final int MESSAGE_WIFI_CONFIG = 1001;

    private final WifiManager wifiManager;
    private final Handler mHandler;

    public WifiAutoConnectManager(WifiManager wifiManager, Handler handler) {
        this.wifiManager = wifiManager;
        this.mHandler = handler;
    }

    public void connect(String ssid, String password, WifiConnect.WifiCipherType type) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int netId = wifiManager.addNetwork(createWifiInfo(ssid, password, type));
        boolean enabled = netId != -1 && wifiManager.enableNetwork(netId, true);
        Log.e(TAG, ssid + " netId " + netId + " enabled " + enabled);
        mHandler.obtainMessage(MESSAGE_WIFI_CONFIG, enabled ? "0080success" : "0080fail").sendToTarget();
    }

    private WifiConfiguration createWifiInfo(String ssid, String password, WifiConnect.WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFICIPHER_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WPA:
            case WIFICIPHER_WPA2:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedProtocols.set(type == WifiConnect.WifiCipherType.WIFICIPHER_WPA2
                        ? WifiConfiguration.Protocol.RSN : WifiConfiguration.Protocol.WPA);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }
}
