/*
 * Stores whether the user accepted the protocol as a boolean under the key "protocl" in a private
 * preferences file, reached through a lazily created singleton.
 */
package com.dalnezo.common.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolPreferences {

    private SharedPreferences preferences;

    private ProtocolPreferences(Context context) {
        preferences = context.getSharedPreferences("XiaoMiAdSharedPreferences", Context.MODE_PRIVATE);
    }


    private static ProtocolPreferences instance = null;

    /**
     * Only the context passed on the first call is used; later arguments are ignored once the
     * instance exists.
     */
    public static synchronized ProtocolPreferences getInstance(Context context) {
        if (null == instance) {
            instance = new ProtocolPreferences(context);
        }
        return instance;
    }

    public void setProtocolAccepted(boolean accepted) {
        preferences.edit().putBoolean("protocl", accepted).commit();
    }

    public boolean isProtocolAccepted() {
        // Reads false until setProtocolAccepted has stored a value.
        return preferences.getBoolean("protocl", false);
    }
}
