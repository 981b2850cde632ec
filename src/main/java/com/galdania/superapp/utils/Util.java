/*
 * Static helpers used across the app. They keep one int per key in the private laste_state
 * preferences file, hand a downloaded APK to the system installer, and compare dotted version
 * strings by number.
 */
package com.galdania.superapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.galdania.superapp.MainApplication;

import java.io.File;

public class Util {

    private static final String PREFS_NAME = "laste_state";

    /**
     * 保存上次的选择
     */
    public static void saveLasteState(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 读取上次的选择, 0 (the first choice) when nothing was saved
     */
    public static int getLasteState(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * Opens the package installer on the APK at filePath.
     */
    public static void install(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }

    /**
     * Compares dotted version numbers part by part, a missing part counting as 0: 1 when version1
     * is newer, -1 when older, 0 when equal. A part that is not a number throws
     * NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        // The dot is escaped because split takes a regular expression.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            // Example: 1.2 against 1.10 compares 2 with 10 and returns -1. 1.0 against 1 counts
            // the missing part as 0 and returns 0.
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }
}
