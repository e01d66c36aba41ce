// Stand-in for the Kuaishou ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.AdStandIn;

/** What the Kuaishou ads share: the position's eCPM; the bidding notices need no answer. */
abstract class KsAd {
    final String posId;

    KsAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void setBidEcpm(int bidEcpm, int highestLossEcpm) {}

    public void reportAdExposureFailed(int reason, AdExposureFailedReason info) {}
}
