// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): init succeeds when an app id and
// key are given, and fails with MISSING_APP otherwise.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {

    public static final int MISSING_APP = 401;

    public static void init(Context context, String appId, String appKey, MIMOAdSdkConfig config,
            IMediationConfigInitListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            listener.onFailed(MISSING_APP);
        } else {
            listener.onSuccess();
        }
    }
}
