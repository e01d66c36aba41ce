/*
 * Splash callbacks: loaded, then exposure, click and dismissal of the shown splash.
 */
package com.elvatix.adunion.listener;

public interface OnAuSplashAdListener {
    void onSplashLoaded();

    /**
     * Load and show failures.
     */
    void onSplashLoadFailed(String message);

    void onSplashExposure();

    void onSplashClicked();

    void onSplashDismissed();
}
