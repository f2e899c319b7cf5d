// Stand-in for the Xiaomi game-center SDK (not the real SDK): init with no splash screen, and a
// plain exit dialog that answers EXIT on confirm and CANCEL_EXIT on cancel.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;

public class MiCommplatform {

    public static final int EXIT = 10001;
    public static final int CANCEL_EXIT = 10003;

    private static final MiCommplatform instance = new MiCommplatform();

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.finishInitProcess(new ArrayList<>(), 0);
            listener.onMiSplashEnd();
        });
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity).setTitle("Exit the game?").setCancelable(false)
                .setPositiveButton("Exit", (d, w) -> listener.onExit(EXIT))
                .setNegativeButton("Cancel", (d, w) -> listener.onExit(CANCEL_EXIT))
                .show();
    }
}
