package com.ralnenor.assistchat.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept as strings in SharedPreferences.
 */
public class AppConfig {
    private final SharedPreferences mPreferences;

    private AppConfig(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static AppConfig getAppConfig(Context context) {
        return new AppConfig(context);
    }

    /**
     * The stored value, or null when the key was never set.
     */
    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    public void set(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
