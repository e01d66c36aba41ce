package com.elvatix.adunion.listener;

public interface OnAuFullScreenVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String message);

    /**
     * Call-to-action bar clicks; there is no separate generic click event.
     */
    void onAdVideoBarClick();

    void onVideoAdClosed();

    /**
     * @param skipped true when the user skipped, false on a full play
     */
    void onVideoAdComplete(boolean skipped);
}
