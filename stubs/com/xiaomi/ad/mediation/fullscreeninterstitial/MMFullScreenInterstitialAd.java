// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): a full-screen video, shown as a
// plain dialog in the config's video orientation. Skip skips it; Close means watched to the end.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMFullScreenInterstitialAd extends AdInventory {

    public interface FullScreenInterstitialAdInteractionListener {

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg);
    }

    private FullScreenInterstitialAdInteractionListener listener;
    private AlertDialog dialog;

    MMFullScreenInterstitialAd(AdInventory ad, MMAdConfig config) {
        super(ad, config);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (renderFail) {
            listener.onAdRenderFail(this, RENDER_FAIL, RENDER_FAILED);
            return;
        }
        dialog = dialog(activity, () -> listener.onAdClicked(this), () -> {
            listener.onAdVideoComplete(this);
            listener.onAdClosed(this);
        }, () -> {
            listener.onAdVideoSkipped(this);
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
