// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): the template interstitial loader.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.AdLoader;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdInterstitial extends AdLoader {

    public interface InsertAdListener {

        void onInsertAdLoadError(MMAdError error);

        void onInsertAdLoaded(List<MMInterstitialAd> ads);
    }

    public MMAdInterstitial(Context context, String unitId) {
        super(context, unitId);
    }

    public void load(MMAdConfig config, InsertAdListener listener) {
        AdInventory.load(unitId, ad -> listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd(ad, config))),
                listener::onInsertAdLoadError);
    }
}
