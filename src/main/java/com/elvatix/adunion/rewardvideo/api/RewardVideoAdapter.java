/*
 * Contract that each channel's reward-video adapter meets on top of AdController: loadAd reports
 * its outcome to the listener, setListener rebinds it later, and show displays the loaded ad.
 */
package com.elvatix.adunion.rewardvideo.api;

import android.app.Activity;

import com.elvatix.adunion.base.AdController;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;

public interface RewardVideoAdapter extends AdController {
    void loadAd(Activity activity, AdPosition adPosition, int orientation, OnAuRewardVideoAdListener listener);

    void setListener(OnAuRewardVideoAdListener listener);

    void show(Activity activity, AdPosition adPosition);
}
