// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): the reward video loader.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.AdLoader;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo extends AdLoader {

    public interface RewardVideoAdListener {

        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    public MMAdRewardVideo(Context context, String unitId) {
        super(context, unitId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        AdInventory.load(unitId, ad -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(ad, config)),
                listener::onRewardVideoAdLoadError);
    }
}
