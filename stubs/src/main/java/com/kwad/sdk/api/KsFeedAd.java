// Stand-in for the Kuaishou ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStandIn;

/** A feed ad: one placeholder view per ad; onAdShow comes when it is attached to a window. */
public class KsFeedAd extends KsAd {
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(String posId) {
        super(posId);
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {}

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) view = new AdStandIn.Placeholder(context, posId, () -> listener.onAdShow());
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }
}
