package com.dalnezo.sdk.ads;

import android.app.Activity;

/**
 * Display state shared by the native ads, and the slot cascade: a failing native slot asks for
 * the next index, and showNativeBanner or showNativeInterstitial falls back to the template ad
 * past the last one.
 */
public final class AdState {

    public static boolean bannerVisible = false;
    public static boolean isShowBanner = false;
    public static boolean adState = false;
    public static int bannerIndex = 0;
    public static int interstitialIndex = 0;

    private final static AdState instance = new AdState();

    private final AdApi adApi = new AdApiImpl();

    public static AdState getInstance() {
        return instance;
    }

    public void loadBannerAt(Activity activity, AdPosition position, int index, AdListener listener) {
        bannerIndex = index;
        adApi.showNativeBanner(activity, position, index, listener);
    }

    public void loadInterstitialAt(Activity activity, AdPosition position, int index, ShowCallback callback) {
        interstitialIndex = index;
        adApi.showNativeInterstitial(activity, position, index, callback);
    }

    /**
     * Shows the template banner while the native banner has no ad yet.
     */
    public void loadBanner(Activity activity, AdPosition position, AdListener listener) {
        adApi.showBanner(activity, position, listener);
    }
}
