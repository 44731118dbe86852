/*
 * Debug logging through android.util.Log, tagged by the calling class's simple name or by the
 * fixed tag LogUtils.
 */
package com.b.betcoutilsmodule.debug.log;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Class<?> source, String message) {
        Log.d(source.getSimpleName(), message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
