/*
 * Both calls go through the caller's content resolver. The getter falls back to 0 when the entry
 * is missing, and the setter passes the value on without checking its range.
 */
package com.baidu.aip.fl.widget;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads and writes the system screen brightness (0..255) through Settings.System.
 */
public class BrightnessTools {

    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static void setBrightness(Context context, int brightness) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
}
