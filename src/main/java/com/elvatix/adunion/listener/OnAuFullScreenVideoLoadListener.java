package com.elvatix.adunion.listener;

import com.elvatix.adunion.fullscreen.api.FullScreenVideoProvider;

import java.util.List;

/**
 * One loader's (bidding or waterfall) loaded full-screen videos.
 */
public interface OnAuFullScreenVideoLoadListener {
    /**
     * Each call holds every provider that one loader produced.
     */
    void onResult(List<FullScreenVideoProvider> providers);
}
