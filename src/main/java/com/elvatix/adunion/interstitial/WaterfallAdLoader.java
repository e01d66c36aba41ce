/*
 * Tries waterfall positions one at a time and stops at the first ad that loads, reporting the
 * collected list at that point. A failed load moves on to the next position. After the last
 * position fails, the list is reported empty. Unlike BiddingAdLoader, failed ads are never
 * collected.
 */
package com.elvatix.adunion.interstitial;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuInterstitialLoadListener;
import com.elvatix.adunion.base.AdPositionQueue;
import com.elvatix.adunion.interstitial.api.InterstitialAdApi;
import com.elvatix.library.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WaterfallAdLoader extends AdPositionQueue {
  /**
   * Only successfully loaded ads are added, and the first success ends the pass, so the list holds
   * at most one entry.
   */
  private List<InterstitialAdApi> loadedAds = new ArrayList<>();
  private OnAuInterstitialLoadListener loadListener = null;
  /**
   * Held weakly so the loader does not keep the activity alive between callbacks.
   */
  private WeakReference<Activity> activityRef;

  public WaterfallAdLoader(List<AdPosition> positions) {
    super(positions);
  }

  public void loadAds(Activity activity, OnAuInterstitialLoadListener loadListener) {
    this.activityRef = new WeakReference<>(activity);
    this.loadListener = loadListener;
    // Resetting the list and the index lets a repeated loadAds start from the first position.
    loadedAds.clear();
    index = 0;
    if (hasPositions()) {
      loadPositionAt(index);
    } else if (loadListener != null) {
      // An empty position list still produces one report, so the handler's count of reports
      // advances.
      loadListener.onResult(new ArrayList<InterstitialAdApi>());
    }
  }

  @Override
  protected void loadPosition(final AdPosition position) {
    currentPosition = position;
    final InterstitialAdApi adApi = InterstitialAdFactory.getInstance().createAd(position);
    // With no adapter for this position, it is skipped; if it was the last one, whatever was
    // gathered is reported.
    if (adApi == null) {
      if (isLast()) {
        if (loadListener != null) {
          loadListener.onResult(loadedAds);
        }
      } else {
        loadNext();
      }
      return;
    }
    if (activityRef != null && activityRef.get() != null) {
      Activity activity = activityRef.get();
      Logger.debug("InterstitialWaterFallAdLoader", "load ad =" + position + ", index =" + index);
      adApi.load(activity, position, new OnAuInterstitialAdListener() {
        @Override
        public void onInterstitialShow() {

        }

        @Override
        public void onInterstitialClosed() {

        }

        @Override
        public void onInterstitialLoaded() {
          Logger.debug("InterstitialWaterFallAdLoader", currentPosition.toString(), "");
          loadedAds.add(adApi);
          // The first success ends the waterfall, and no further positions are tried.
          if (loadListener != null) {
            loadListener.onResult(loadedAds);
          }
        }

        @Override
        public void onInterstitialClicked() {

        }

        @Override
        public void onInterstitialLoadFailed(String reason) {
          Logger.debug("InterstitialWaterFallAdLoader", currentPosition.toString(), "");
          // A failure falls through to the next position; the list is reported only after the last
          // one.
          if (isLast()) {
            if (loadListener != null) {
              loadListener.onResult(loadedAds);
            }
          } else {
            loadNext();
          }
        }
      });
    }
  }
}
