/*
 * Lazily created singleton wrapping one private SharedPreferences file that stores long values by
 * key, built from the context returned by DalneZoApplication.getContext().
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnezo.start.DalneZoApplication;

public final class XiaomiAdSettings {

    private static volatile XiaomiAdSettings instance;
    private final static byte[] LOCK = new byte[]{};
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private XiaomiAdSettings(Context context) {
        init(context, "com.xiaomi.mobilead_settings");
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one. DalneZoApplication.getContext() must already return a context at the first call.
     */
    public static XiaomiAdSettings getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new XiaomiAdSettings(DalneZoApplication.getContext());
                }
            }

        }
        return instance;
    }

    private void init(Context context, String preferencesName) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public long getLong(String key) {
        // A key never written reads as 0.
        return preferences.getLong(key, 0l);
    }

    public void putLong(String key, long value) {
        // The single shared editor is committed synchronously, so the value is on disk when the
        // method returns.
        editor.putLong(key, value);
        editor.commit();
    }

}
