/*
 * Singleton entry point for interstitial ads, keyed by position id. loadAd checks SDK setup and
 * the environment, then fetches the position meta for ad type "3". It then reuses or creates one
 * InterstitialAdHandler per id to run the load. showAd and destroyAd find that handler by the same
 * id.
 */
package com.elvatix.adunion.interstitial;

import android.app.Activity;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.api.AdUnionApi;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.base.AdSupport;
import com.elvatix.library.util.EnvUtils;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class InterstitialAdManager extends AdSupport {
  private Map<String, InterstitialAdHandler> handlers = new ConcurrentHashMap<>();
  /**
   * Weak keys mean an entry can disappear once its id string is no longer referenced elsewhere, so
   * lookups here may return null.
   */
  private WeakHashMap<String, OnAuInterstitialAdListener> listeners = new WeakHashMap<>();
  private static final String logTag = "";

  public void loadAd(final Activity activity, String positionId, final OnAuInterstitialAdListener listener) {
     // Stored before any check, so showAd can still reach this listener when loading fails early.
     listeners.put(positionId, listener);
    if (null == AdUnionSdk.getContext()) {
      notifyLoadFailed(listener, "Mob4399 SDK need initialization first");
      return;
    }

    if (EnvUtils.isConfigEnvironment(AdUnionSdk.getContext())) {
      notifyLoadFailed(listener, "当前处于配置环境，无法播放广告");
      return;
    }
    AdPositionMeta adPositionMeta = AdUnionApi.getAdPositionMeta("3",positionId);

    Logger.debug(logTag, "positionId = " + positionId + ", adPositionMeta = " + adPositionMeta);
    if (adPositionMeta == null) {
      notifyLoadFailed(listener, "Can not load ad,please check the posId is correct");
      return;
    }
    // One handler per position id: a repeated loadAd reuses it, and its load resets the previous
    // round's state.
    InterstitialAdHandler adHandler = handlers.get(positionId);
    if (adHandler == null) {
      adHandler = new InterstitialAdHandler(adPositionMeta);
      handlers.put(positionId, adHandler);
    }

    if (adHandler != null) {
      adHandler.load(activity, listeners.get(positionId));
    }
  }

  public void showAd(String positionId) {
    InterstitialAdHandler handler = handlers.get(positionId);
    if (handler != null) {
      handler.show();
    } else {
      // No handler exists for this id, so the failure goes to the stored listener if one is still
      // present.
      OnAuInterstitialAdListener listener = listeners.get(positionId);
      if (listener != null) {
        listener.onInterstitialLoadFailed("AD not ready now!");
      }
    }
  }

  public void destroyAd(String positionId) {
    if (positionId == null) {
      return;
    }
    // The handler is detached from loader reports before it is dropped.
    if (handlers != null && handlers.get(positionId) != null) {
      handlers.get(positionId).destroy();
      handlers.remove(positionId);
    }
    if (listeners != null) {
      listeners.remove(positionId);
    }
  }

  public static InterstitialAdManager getInstance() {
    return Holder.instance;
  }

  private static class Holder {
    private static final InterstitialAdManager instance = new InterstitialAdManager();
  }

  private static void notifyLoadFailed(final OnAuInterstitialAdListener listener, final String message) {
    // Posts the call to the UI thread so the listener runs there.
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        listener.onInterstitialLoadFailed(message);
      }
    });
  }
}
