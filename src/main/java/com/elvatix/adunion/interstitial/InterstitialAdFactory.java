/*
 * Singleton that maps a position's platform code to an adapter class name and gets the adapter
 * from the inherited instance cache, keyed by the position's union key. Exceptions are logged and
 * turn into a null result, which both loaders treat as a position to skip.
 */
package com.elvatix.adunion.interstitial;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.base.InstanceCache;
import com.elvatix.adunion.interstitial.api.InterstitialAdApi;
import com.elvatix.adunion.interstitial.impl.BaiduInterstitialAdapter;
import com.elvatix.adunion.interstitial.impl.GdtInterstitialAdapter;
import com.elvatix.adunion.interstitial.impl.KsInterstitialAdapter;
import com.elvatix.adunion.interstitial.impl.TouTiaoInterstitialAdapter;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdFactory extends InstanceCache<InterstitialAdApi> {
  private static final String logTag = "";

  /**
   * Keys are the platform codes found in AdPosition.platformName; a code missing here gives a null
   * class name.
   */
  private static Map<String, String> platformClassNames = new HashMap<>();

  static {
    platformClassNames.put("1", GdtInterstitialAdapter.class.getName());
    platformClassNames.put("5", TouTiaoInterstitialAdapter.class.getName());
    platformClassNames.put("6", KsInterstitialAdapter.class.getName());
    platformClassNames.put("7", BaiduInterstitialAdapter.class.getName());
  }

  private InterstitialAdFactory() {
  }

  /**
   * Holder idiom: the instance is created lazily on the first getInstance call, and class
   * initialization makes that creation thread safe.
   */
  private static class Holder {
    public static final InterstitialAdFactory instance = new InterstitialAdFactory();
  }

  public static InterstitialAdFactory getInstance() {
    return Holder.instance;
  }


  public InterstitialAdApi createAd(AdPosition adPosition) {
    InterstitialAdApi ad = null;
    try {
      String platformClassName = platformClassNames.get(adPosition.platformName);
      ad = getOrCreate(adPosition.getUnionKey(), platformClassName, InterstitialAdApi.class);
      Logger.debug(logTag, "interstitial ad instantiate success");
    } catch (Exception e) {
      Logger.error(logTag, "interstitial ad instantiate failed," + e.getMessage());
    }
    return ad;
  }
}
