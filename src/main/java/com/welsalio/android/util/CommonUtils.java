package com.welsalio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsalio.android.model.DButils;

/**
 * <p>
 * Shared state and helpers: the app's database, its server address and its preferences.
 */
public class CommonUtils {

    /**
     * The app's database helper, created once by the splash screen.
     */
    public static DButils sDba;

    /**
     * The app's own server. The system property "welsalio.api" points it elsewhere, for example
     * at the stand-in server on this machine.
     */
    public static String WELSALIO_API = System.getProperty("welsalio.api", "https://www.welsalio.com/api/");

    private static final String PREFS = "WelsalioPrefs";

    public static String readValueFromPreferences(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void saveValueToPreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
