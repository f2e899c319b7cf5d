// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): a template interstitial, shown as
// a plain dialog with its title.
package com.xiaomi.ad.mediation.interstitialad;

import android.app.AlertDialog;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMInterstitialAd extends AdInventory {

    public interface AdInsertActionListener {

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    private AlertDialog dialog;

    MMInterstitialAd(AdInventory ad, MMAdConfig config) {
        super(ad, config);
    }

    public void show(AdInsertActionListener listener) {
        if (renderFail) {
            listener.onAdRenderFail(RENDER_FAIL, RENDER_FAILED);
            return;
        }
        dialog = dialog(config.activity, listener::onAdClicked, listener::onAdDismissed, null);
        listener.onAdShow();
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
