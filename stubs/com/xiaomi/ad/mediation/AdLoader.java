// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): what its ad loaders share. A
// loader needs a unit id.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.text.TextUtils;

public abstract class AdLoader {

    protected final String unitId;

    protected AdLoader(Context context, String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            throw new IllegalArgumentException("unit id is empty");
        }
        this.unitId = unitId;
    }

    /** Nothing to set up in the stand-in. */
    public void onCreate() {
    }
}
