/*
 * Reward video events; in the tests, onReward follows onComplete, while a skip gives onSkip
 * without onReward.
 */
package com.dalnezo.sdk.ads;

public interface RewardCallback {

    void onShow();

    void onError(String message);

    void onClick();

    void onClose();

    void onSkip();

    void onComplete();

    void onReward();
}
