// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): a template banner, shown as a
// plain view with its title and a close button in the config's banner container.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd extends AdInventory {

    public interface AdBannerActionListener {

        void onAdRenderFail(int code, String msg);

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();
    }

    private LinearLayout view;

    MMBannerAd(AdInventory ad, MMAdConfig config) {
        super(ad, config);
    }

    public void show(AdBannerActionListener listener) {
        if (renderFail) {
            listener.onAdRenderFail(RENDER_FAIL, RENDER_FAILED);
            return;
        }
        destroy();
        Context context = config.bannerContainer.getContext();
        view = new LinearLayout(context);
        view.addView(text(context, title, listener::onAdClicked));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            destroy();
            listener.onAdDismissed();
        });
        view.addView(close);
        config.bannerContainer.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) {
            config.bannerContainer.removeView(view);
            view = null;
        }
    }
}
