/*
 * Reads and writes string and boolean values in one private SharedPreferences file named by
 * STORAGE_NAME, shared by every caller in the app. A missing key returns the given default.
 */
package com.mirotro.cmllibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 作用：本地键值存储（SharedPreferences）
 */
public class QWStorage {

    private static final String STORAGE_NAME = "qw_storage";

    private static SharedPreferences getPreferences(Context context) {
        // The application context is used so that passing an Activity does not tie the preferences
        // to its lifetime.
        return context.getApplicationContext().getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply() writes to disk in the background, while later reads in this process already see
        // the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
