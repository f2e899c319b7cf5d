/*
 * Mutable per-placement settings that the game fills through setters and then hands to every AdApi
 * call. No value is checked here, so a null or empty unit id only shows up when AdApiImpl uses it.
 * Setters store what they are given, lists included, so a later setter changes what the next call
 * sees; the tests rely on this when they switch orientation or unit ids between calls.
 */
package com.dalnezo.sdk.ads;

import java.util.List;

/**
 * Placement settings that the game fills in. bannerId is the gravity of the template banner's
 * container, gravity is Gravity.BOTTOM or TOP for the native banner, and orientation is
 * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
 */
public class AdPosition {

    /**
     * Unit ids are plain strings; the tests use ids such as banner-1 from the ad inventory in
     * stubs/ads.tsv.
     */
    private String bannerUnitId;
    private String interstitialId;
    private String fullScreenId;
    /**
     * When this is null, initAdLoaders reports onError with "unit id is empty", as AdApiImplTest
     * checks.
     */
    private String rewardVideoId;
    /**
     * Read by index in showNativeBanner. NativeAdTest shows that an empty-string entry is passed
     * over and the next entry is shown.
     */
    private List<String> nativeBannerIds;
    /**
     * Read by index in showNativeInterstitial, and AdState.interstitialIndex records which slot
     * was tried last.
     */
    private List<String> nativeInterstitialIds;
    private int bannerId;
    /**
     * Native ad sizes, kept separate from width and height; ExampleGame sets both pairs to 600 by
     * 120.
     */
    private int nativeWidth;
    private int nativeHeight;
    private int width;
    private int height;
    private int gravity;
    /**
     * Also picks the native interstitial's layout and the full-screen dialog's shape. In the
     * tests, portrait gives a vertical layout and a taller-than-wide window, and landscape gives
     * the opposite.
     */
    private int orientation;

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public void setBannerUnitId(String bannerUnitId) {
        this.bannerUnitId = bannerUnitId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public String getFullScreenId() {
        return fullScreenId;
    }

    public void setFullScreenId(String fullScreenId) {
        this.fullScreenId = fullScreenId;
    }

    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public void setRewardVideoId(String rewardVideoId) {
        this.rewardVideoId = rewardVideoId;
    }

    public List<String> getNativeBannerIds() {
        return nativeBannerIds;
    }

    public void setNativeBannerIds(List<String> nativeBannerIds) {
        this.nativeBannerIds = nativeBannerIds;
    }

    public List<String> getNativeInterstitialIds() {
        return nativeInterstitialIds;
    }

    public void setNativeInterstitialIds(List<String> nativeInterstitialIds) {
        this.nativeInterstitialIds = nativeInterstitialIds;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public int getNativeWidth() {
        return nativeWidth;
    }

    public void setNativeWidth(int nativeWidth) {
        this.nativeWidth = nativeWidth;
    }

    public int getNativeHeight() {
        return nativeHeight;
    }

    public void setNativeHeight(int nativeHeight) {
        this.nativeHeight = nativeHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
