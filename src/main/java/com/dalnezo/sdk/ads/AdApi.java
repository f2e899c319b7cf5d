/*
 * Calls a game makes to run ads: SDK setup, loader creation from an AdPosition, and then for each
 * format a preload followed by a show that reports through that format's callback, plus hiding,
 * exit and teardown. The tests drive AdApiImpl in that order, idling the main looper between
 * preload and show so the load can finish.
 */
package com.dalnezo.sdk.ads;

import android.app.Activity;
import android.content.Context;

public interface AdApi {

    void initMimoSdk(Context context, String appId, String appKey);

    void initMiSdk(Context context, String appId, String appKey, InitCallback callback);

    /**
     * AdApiImplTest expects onError with "unit id is empty" when a unit id such as the reward
     * video id is null, and onSuccess otherwise.
     */
    void initAdLoaders(Activity activity, AdPosition adPos, LoadCallback callback);

    void preloadBanner(Activity activity, AdPosition position);

    void showBanner(Activity activity, AdPosition position, AdListener listener);

    void hideDefaultBanner(Activity activity);

    void preloadInterstitial(Activity activity, AdPosition position);

    void showInterstitial(Activity activity, AdPosition position, ShowCallback callback);

    void preloadFullScreenInterstitial(Activity activity, AdPosition position);

    void showFullScreenInterstitial(Activity activity, AdPosition position, FullScreenCallback callback);

    void preloadRewardVideo(Activity activity, AdPosition position);

    void showRewardVideo(Activity activity, AdPosition position, RewardCallback callback);

    void initNativeBanner(Activity activity, AdPosition position);

    /**
     * showIndex selects the entry of position's native banner id list to load, and AdState passes
     * higher indexes as slots fail.
     */
    void showNativeBanner(Activity activity, AdPosition position, int showIndex, AdListener listener);

    void initNativeInterstitial(Activity activity, AdPosition position);

    void showNativeInterstitial(Activity activity, AdPosition position, int showIndex, ShowCallback callback);

    void exitGame(Activity activity);

    void destroyAds(Activity activity);
}
