/*
 * Both callbacks take no arguments, so a listener must query the network itself for any details.
 */
package com.galdania.superapp.view;

/**
 * Told when the Wi-Fi connection goes down or comes up, so a screen can redraw its network list.
 */
public interface OnNetworkChangeListener {

    void onNetWorkDisConnect();

    void onNetWorkConnect();
}
