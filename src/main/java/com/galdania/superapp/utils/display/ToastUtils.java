/*
 * Shows toasts through the application instance from MainApplication, so callers need no Context;
 * like any Toast call, it must run on a thread with a Looper.
 */
package com.galdania.superapp.utils.display;

import android.widget.Toast;

import com.galdania.superapp.MainApplication;

public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
