/*
 * Event that initMiSdk fires, exactly once in the tests, when the splash screen ends.
 */
package com.dalnezo.sdk.ads;

public interface InitCallback {

    void onSplashEnd();
}
