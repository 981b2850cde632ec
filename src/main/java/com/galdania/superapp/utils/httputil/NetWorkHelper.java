/*
 * Answers questions about the current default network by asking ConnectivityManager for its active
 * NetworkInfo on every call. Each answer is read fresh, and every method returns false when there
 * is no active network or no connectivity service.
 */
package com.galdania.superapp.utils.httputil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Questions about the active network.
 */
public class NetWorkHelper {

    /**
     * Null when the service is missing or no network is active; every caller treats null as
     * offline.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // For example, a CONNECTED Wi-Fi network makes both this and isNetworkConnected true.
        return info != null && info.isAvailable();
    }

    /**
     * 网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 是否为移动网络(3G/4G)
     */
    public static boolean is3rd(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only TYPE_MOBILE counts; an Ethernet network is reported as neither mobile nor Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 是否为wifi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
