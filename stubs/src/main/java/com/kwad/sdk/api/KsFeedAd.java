// Stand-in for the Kuaishou ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.AdStandIn;

/** A feed ad: one placeholder view per ad; onAdShow comes when it is attached to a window. */
public class KsFeedAd {
    private final String posId;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(String posId) {
        this.posId = posId;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {}

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) view = new AdStandIn.Placeholder(context, posId, () -> listener.onAdShow());
        return view;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void setBidEcpm(int bidEcpm, int highestLossEcpm) {}
    public void reportAdExposureFailed(int reason, AdExposureFailedReason info) {}

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }
}
