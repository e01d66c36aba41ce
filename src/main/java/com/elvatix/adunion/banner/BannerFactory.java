/*
 * Creates banner ad instances for a position. It maps the position's platformName code to a
 * platform class name, then asks the inherited InstanceCache for an instance keyed by the
 * position's union key. One shared factory is exposed through getInstance.
 */
package com.elvatix.adunion.banner;

import com.elvatix.adunion.banner.api.BannerAd;
import com.elvatix.adunion.banner.platform.TouTiaoBannerAd;
import com.elvatix.adunion.banner.platform.UnifiedBannerAd;
import com.elvatix.adunion.base.InstanceCache;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class BannerFactory extends InstanceCache<BannerAd> {
    private static Map<String, String> platformClassNames = new HashMap<>();

    static {
        platformClassNames.put("1", UnifiedBannerAd.class.getName());
        platformClassNames.put("5", TouTiaoBannerAd.class.getName());
    }

    private BannerFactory() {
    }

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class BannerFactoryHolder {
        public static final BannerFactory INSTANCE = new BannerFactory();
    }

    public static BannerFactory getInstance() {
        return BannerFactoryHolder.INSTANCE;
    }

    public BannerAd createBanner(AdPosition position) {
        BannerAd bannerAd = null;
        try {
            final String className = platformClassNames.get(position.platformName);
            bannerAd = getOrCreate(position.getUnionKey(), className, BannerAd.class);
            Logger.d("BannerFactory", "banner instantiate success");
        } catch (Exception e) {
            // Any exception during lookup or creation is logged and turns into a null return,
            // which the bidding loader treats as no ad for this position.
            Logger.e("BannerFactory", "banner instantiate failed," + e.getMessage());
        }
        return bannerAd;
    }
}
