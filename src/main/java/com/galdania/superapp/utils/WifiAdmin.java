/*
 * Wraps one WifiManager, taken from the application context, behind the calls the Wi-Fi screens
 * use. Scan results and saved networks are cached in two lists: startScan refreshes both,
 * getConfigurations refreshes the saved ones, and the plain getters return whatever was cached
 * last. Joining goes through getConfig, which builds a configuration with a quoted SSID for the
 * cipher type, and then through addNetwork and enableNetwork. Where a caller wants to reuse an
 * entry, the saved network is looked up by quoted SSID first.
 */
package com.galdania.superapp.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galdania.superapp.R;
import com.galdania.superapp.USB_WifiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Works the device's WifiManager for the Wi-Fi screens: switching Wi-Fi, scanning, saved networks,
 * joining and leaving networks, and the connection's address and signal.
 */
public class WifiAdmin {
    private Context mContext;
    private WifiManager mWifiManager;
    private List<ScanResult> mWifiList = new ArrayList<ScanResult>();
    private List<WifiConfiguration> mWifiConfiguration = new ArrayList<WifiConfiguration>();

    public WifiAdmin(Context context) {
        // Using the application context keeps a long-lived admin from holding on to an activity.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * One of the WifiManager.WIFI_STATE_* values.
     */
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    /**
     * True while Wi-Fi is on.
     */
    public boolean getWifiState() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Asks for a scan and takes the latest results and the saved networks.
     */
    public void startScan() {
        // startScan only asks for a scan; getScanResults then returns the latest finished results,
        // which may be older than this request.
        mWifiManager.startScan();
        List<ScanResult> results = mWifiManager.getScanResults();
        // The results are copied into a new list, with null turned into an empty one, so callers
        // can change or iterate it freely.
        mWifiList = results == null ? new ArrayList<ScanResult>() : new ArrayList<ScanResult>(results);
        getConfigurations();
    }

    /**
     * The results of the last startScan, a list the caller may change.
     */
    public List<ScanResult> getWifiList() {
        return mWifiList;
    }

    /**
     * The saved networks as read by the last startScan or getConfigurations.
     */
    public List<WifiConfiguration> getConfiguration() {
        return mWifiConfiguration;
    }

    /**
     * Reads the saved networks again.
     */
    public List<WifiConfiguration> getConfigurations() {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        // A null answer becomes an empty list. Unlike the scan results, the platform's list is
        // kept as it was returned.
        mWifiConfiguration = configs == null ? new ArrayList<WifiConfiguration>() : configs;
        return mWifiConfiguration;
    }

    /**
     * The network id of the saved network whose SSID (given in double quotes) matches, or -1.
     */
    public int IsConfiguration(String SSID) {
        // Rereads the saved networks on every call and returns the first entry whose stored SSID,
        // quotes included, equals the argument.
        for (WifiConfiguration config : getConfigurations()) {
            if (SSID.equals(config.SSID)) {
                return config.networkId;
            }
        }
        return -1;
    }

    /**
     * Joins the saved network with this id.
     */
    public boolean ConnectWifi(int wifiId) {
        // true as the second argument disables the other saved networks, so the device moves to
        // this one.
        return mWifiManager.enableNetwork(wifiId, true);
    }

    /**
     * Builds the configuration for joining ssid with password and cipher type.
     */
    public static WifiConfiguration getConfig(String SSID, String password, WifiConnect.WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // Quotes mark the SSID, and the keys below, as text rather than hex digits.
        config.SSID = "\"" + SSID + "\"";
        switch (type) {
        case WIFICIPHER_WEP:
            config.wepKeys[0] = "\"" + password + "\"";
            // WEP uses key slot 0 and allows both open and shared authentication.
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            break;
        case WIFICIPHER_WPA:
        case WIFICIPHER_WPA2:
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // WPA2 selects the RSN protocol and plain WPA the older WPA protocol; both use a
            // pre-shared key.
            config.allowedProtocols.set(type == WifiConnect.WifiCipherType.WIFICIPHER_WPA2
                    ? WifiConfiguration.Protocol.RSN : WifiConfiguration.Protocol.WPA);
            break;
        default:
            // Any other type, including no password, joins without key management.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            break;
        }
        return config;
    }

    /**
     * Saves the network ssid with password and cipher type and joins it.
     */
    public boolean connect(String SSID, String password, WifiConnect.WifiCipherType type) {
        openWifi();
        int netId = mWifiManager.addNetwork(getConfig(SSID, password, type));
        // addNetwork gives -1 on failure; the short-circuit then skips enableNetwork and returns
        // false.
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }

    /**
     * Joins an open network, reusing its saved configuration when there is one.
     */
    public boolean connectSpecificAP(ScanResult scanResult) {
        // The scan SSID has no quotes, so they are added to match the stored form. Without a saved
        // entry, the network is added with no key.
        int netId = IsConfiguration("\"" + scanResult.SSID + "\"");
        if (netId == -1) {
            return connect(scanResult.SSID, "", WifiConnect.WifiCipherType.WIFICIPHER_NOPASS);
        }
        return ConnectWifi(netId);
    }

    /**
     * Saves and joins a network added by hand; type is 17 (no password), 18 (WEP) or 19 (WPA).
     */
    public boolean addNetwork(String SSID, String password, int type) {
        // Any type other than the WEP and WPA constants falls back to no password.
        WifiConnect.WifiCipherType cipherType = WifiConnect.WifiCipherType.WIFICIPHER_NOPASS;
        if (type == USB_WifiActivity.TYPE_WEP) {
            cipherType = WifiConnect.WifiCipherType.WIFICIPHER_WEP;
        } else if (type == USB_WifiActivity.TYPE_WPA) {
            cipherType = WifiConnect.WifiCipherType.WIFICIPHER_WPA;
        }
        return connect(SSID, password, cipherType);
    }

    /**
     * True while the device is joined to the network of this scan result.
     */
    public boolean isConnect(ScanResult scanResult) {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // getSSID reports the name in quotes, hence the quoted comparison. Putting the built
        // string first also copes with a null SSID.
        return info != null && ("\"" + scanResult.SSID + "\"").equals(info.getSSID());
    }

    /**
     * The id of the network the device is joined to, or -1.
     */
    public int getConnNetId() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    public void disConnectionWifi(int netId) {
        // Disabling the network first keeps it from being joined again right after the disconnect.
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    public DhcpInfo getDhcpInfo() {
        return mWifiManager.getDhcpInfo();
    }

    public int getIpAddress() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // 0 is returned as the address when there is no connection info.
        return info == null ? 0 : info.getIpAddress();
    }

    /**
     * Dotted text of an address as WifiInfo gives it (lowest byte first).
     */
    public String ipIntToString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 24) & 0xFF);
    }

    /**
     * Words for a signal level in dBm, on the same steps as the list's signal icons.
     */
    public String singlLevToStr(int level) {
        // The sign is dropped, so -75 and 75 both give 75, which is above 60 but not above 80 and
        // reads as good. Exactly 100 still reads as fair.
        int strength = Math.abs(level);
        int text = R.string.signal_strong;
        if (strength > 100) {
            text = R.string.signal_weak;
        } else if (strength > 80) {
            text = R.string.signal_fair;
        } else if (strength > 60) {
            text = R.string.signal_good;
        }
        return mContext.getString(text);
    }
}
