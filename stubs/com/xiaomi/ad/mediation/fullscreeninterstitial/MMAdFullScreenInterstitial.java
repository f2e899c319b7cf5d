// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): the full-screen video loader.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.AdLoader;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial extends AdLoader {

    public interface FullScreenInterstitialAdListener {

        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    public MMAdFullScreenInterstitial(Context context, String unitId) {
        super(context, unitId);
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        AdInventory.load(unitId, ad -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(ad, config)),
                listener::onFullScreenInterstitialAdLoadError);
    }
}
