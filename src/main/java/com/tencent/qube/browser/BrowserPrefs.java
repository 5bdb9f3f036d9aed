/*
 * Static helpers that read and write flags in the private "browser_pref" SharedPreferences file.
 * Each call fetches the preferences from the given Context. Setters use commit(), so they write
 * synchronously and return whether the write succeeded.
 */
package com.tencent.qube.browser;

import android.content.Context;
import android.content.SharedPreferences;

public class BrowserPrefs {
    public static boolean getUseX5Engine(Context context) {
        SharedPreferences p = context.getSharedPreferences("browser_pref", Context.MODE_PRIVATE);
        // Defaults to true, so the engine counts as selected until it is explicitly set false.
        return p.getBoolean("selected_x5_core_engine", true);
    }

    public static boolean setUseX5Engine(Context context, boolean b) {
        SharedPreferences p = context.getSharedPreferences("browser_pref", Context.MODE_PRIVATE);
        return p.edit().putBoolean("selected_x5_core_engine", b).commit();
    }

    public static boolean isNightMode(Context context) {
        SharedPreferences p = context.getSharedPreferences("browser_pref", Context.MODE_PRIVATE);
        return p.getBoolean("key_browser_night", false);
    }

    public static boolean setX5Init(Context context, boolean b) {
        SharedPreferences p = context.getSharedPreferences("browser_pref", Context.MODE_PRIVATE);
        return p.edit().putBoolean("x5_init", b).commit();
    }

    public static boolean isX5Init(Context context) {
        SharedPreferences p = context.getSharedPreferences("browser_pref", Context.MODE_PRIVATE);
        // Stays false until setX5Init(context, true) has committed.
        return p.getBoolean("x5_init", false);
    }
}
