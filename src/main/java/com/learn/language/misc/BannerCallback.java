/*
 * Receives banner outcomes from AdManager.loadBanner: each failure or a load.
 */
package com.learn.language.misc;

public interface BannerCallback {
    void onBannerFailed();
    void onAdLoaded();
}
