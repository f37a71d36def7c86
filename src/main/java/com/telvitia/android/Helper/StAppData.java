package com.telvitia.android.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvitia.android.InitAppClass;

/**
 * The app's stored values, in its SharedPreferences. putValue only stages a value; it is kept
 * once save() is called.
 */
public class StAppData {

    public static final String APP_PREF_NAME = "app_st_data";

    private static SharedPreferences.Editor pendingEdit;

    private static SharedPreferences prefs() {
        return InitAppClass.getInstance().getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit() {
        if (pendingEdit == null) {
            pendingEdit = prefs().edit();
        }
        return pendingEdit;
    }

    public static void putValue(String key, String value) {
        edit().putString(key, value);
    }

    public static void putValue(String key, int value) {
        edit().putInt(key, value);
    }

    public static void save() {
        edit().commit();
        pendingEdit = null;
    }

    /**
     * Values stored as numbers are returned as their text.
     */
    public static String getString(String key, String defValue) {
        Object value = prefs().getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /**
     * Values not stored as numbers give the default.
     */
    public static int getInt(String key, int defValue) {
        Object value = prefs().getAll().get(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }
}
