package com.dalnezo.sdk.ads;

/**
 * Callbacks of the interstitials, the same as those of the banner.
 */
public interface ShowCallback extends AdListener {
}
