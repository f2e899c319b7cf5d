/*
 * Result of initAdLoaders: onSuccess, or onError with a reason such as "unit id is empty".
 */
package com.dalnezo.sdk.ads;

public interface LoadCallback {

    void onSuccess();

    void onError(String message);
}
