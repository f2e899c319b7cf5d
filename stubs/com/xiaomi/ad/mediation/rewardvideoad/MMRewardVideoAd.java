// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): a reward video, shown as a plain
// dialog. Skip skips it; Close means watched to the end and earns the config's reward.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd extends AdInventory {

    public interface RewardVideoAdInteractionListener {

        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(AdInventory ad, MMAdConfig config) {
        super(ad, config);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (renderFail) {
            listener.onAdError(this, new MMAdError(RENDER_FAIL, RENDER_FAILED));
            return;
        }
        dialog(activity, () -> listener.onAdClicked(this), () -> {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward(config.rewardName, config.rewardCount));
            listener.onAdClosed(this);
        }, () -> {
            listener.onAdVideoSkipped(this);
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }
}
