/*
 * Reads and writes boolean flags in one private preferences file, common_preferences, which is
 * looked up afresh on each call from the context passed in.
 */
package com.renbevia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {

    private static final String PREFERENCES_NAME = "common_preferences";

    private PreferenceUtil() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean readBooleanFromPref(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void writeInSharedPref(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a read made right after already sees the new
        // value from memory.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
