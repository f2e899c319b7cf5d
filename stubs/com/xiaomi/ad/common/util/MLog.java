// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): its log helper.
package com.xiaomi.ad.common.util;

import android.util.Log;

public final class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
