/*
 * Full-screen video events; in the tests, onShow comes first, then onComplete or onSkip, then
 * onClose.
 */
package com.dalnezo.sdk.ads;

public interface FullScreenCallback {

    void onShow();

    void onShowFailed(String message);

    void onSkip();

    void onComplete();

    void onClose();

    void onClick();

    void onError(String message);
}
