/*
 * Declares the interstitial contract: load an ad for a position with a listener, replace the
 * listener later, and show the loaded ad on demand.
 */
package com.elvatix.adunion.interstitial.api;

import android.app.Activity;

import com.elvatix.adunion.base.AdController;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

/**
 * Interstitial ad method interface definition
 */
public interface InterstitialAdApi extends AdController {

    void load(Activity activity, AdPosition position, OnAuInterstitialAdListener listener);

    void setListener(OnAuInterstitialAdListener listener);

    void show();
}
