/*
 * Writes debug lines under one fixed tag, so every app log can be filtered together.
 */
package com.smart.bluelocation.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "BlueLocation";

    public static void d(String msg) {
        // callers pass e.getMessage(), which may be null; Log rejects null
        Log.d(TAG, String.valueOf(msg));
    }
}
