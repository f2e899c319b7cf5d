// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): the template banner loader.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.AdLoader;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends AdLoader {

    public interface BannerAdListener {

        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public MMAdBanner(Context context, String unitId) {
        super(context, unitId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        AdInventory.load(unitId, ad -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(ad, config))),
                listener::onBannerAdLoadError);
    }
}
