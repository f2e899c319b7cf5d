// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): a feed ad whose views the app lays
// out itself and registers for clicks and impressions; an ad marked "fail" reports a render error.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd extends AdInventory {

    public interface FeedAdInteractionListener {

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    MMFeedAd(AdInventory ad, MMAdConfig config) {
        super(ad, config);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public MMAdImage getIcon() {
        return TextUtils.isEmpty(iconUrl) ? null : new MMAdImage(iconUrl);
    }

    public List<MMAdImage> getImageList() {
        List<MMAdImage> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(new MMAdImage(imageUrl));
        }
        return images;
    }

    public void registerView(Context context, ViewGroup adView, View adContainer, List<View> clickViews,
            List<View> creativeViews, FrameLayout.LayoutParams logoParams, FeedAdInteractionListener listener,
            Object videoListener) {
        if (!renderFail) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdClicked(this));
                }
            }
        }
        // The render result comes later, as the impression of a real ad does.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (renderFail) {
                listener.onAdError(this, new MMAdError(RENDER_FAIL, RENDER_FAILED));
            } else {
                listener.onAdShown(this);
            }
        });
    }
}
