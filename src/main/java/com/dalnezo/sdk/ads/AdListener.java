package com.dalnezo.sdk.ads;

/**
 * Ad callbacks. AdApiImpl calls onShow, onShowFailed, onError, onDismiss and onClick; they hand on
 * to the onAd* methods, so a native ad passed as the listener of a fallback gets its callbacks.
 */
public interface AdListener {

    void onAdReady();

    void onAdFailed(String code);

    void onAdShow();

    void onAdShowFailed(String code);

    void onAdClose();

    default void onShow() {
        onAdShow();
    }

    default void onShowFailed(String message) {
        onAdShowFailed(message);
    }

    default void onError(String message) {
        onAdFailed(message);
    }

    default void onDismiss() {
        onAdClose();
    }

    default void onClick() {
    }
}
