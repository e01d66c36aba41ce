package com.elvatix.adunion.listener;

import com.elvatix.adunion.interstitial.api.InterstitialAdApi;

import java.util.List;

/**
 * One loader's (bidding or waterfall) loaded interstitials.
 */
public interface OnAuInterstitialLoadListener {
    /**
     * Receives every ad that one loader produced, in a single call.
     */
    void onResult(List<InterstitialAdApi> ads);
}
