// Stand-in for the Xiaomi ad mediation SDK (not the real SDK): the feed (native) ad loader.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.AdLoader;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdFeed extends AdLoader {

    public interface FeedAdListener {

        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    public MMAdFeed(Context context, String unitId) {
        super(context, unitId);
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        AdInventory.load(unitId, ad -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(ad, config))),
                listener::onFeedAdLoadError);
    }
}
