/*
 * Names the four cipher kinds that WifiAdmin.getConfig turns into a network configuration, from an
 * open network through WEP to WPA and WPA2.
 */
package com.galdania.superapp.utils;

/**
 * Holds the cipher kinds a Wi-Fi network is joined with. This enum is the one the whole app uses
 * (WifiAdmin, the Wi-Fi screen and the Bluetooth provisioning screen's auto-connect manager).
 */
public class WifiConnect {

    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_WPA2
    }
}
