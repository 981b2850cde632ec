/*
 * Reads and writes settings in one private preferences file through MainApplication's context. The
 * typed SharedPreferences call is picked from the runtime type of the value on put, or of the
 * default on get, so a key must be read with a default of the type it was written with:
 * put("port", 8080) stores an int, read back with get("port", 0).
 */
package com.galdania.superapp.utils.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdania.superapp.MainApplication;

/**
 * The application's settings. A value is stored and read back with the type of the value given
 * (String, Integer or Long).
 */
public class SharePrefrencesUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences() {
        return MainApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other value, Boolean included, is stored as its String.valueOf text, so put(k,
            // true) reads back as "true" with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = getPreferences();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
