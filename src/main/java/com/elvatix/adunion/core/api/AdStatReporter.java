/*
 * Reports ad lifecycle events to the statistics server as GET requests. The query string carries
 * device, SDK and game fields from AdUnionSdk plus the event details. Each public method fixes an
 * ad-type code and an event name, then hands off to sendAdEvent for per-source events or to
 * sendWaterfallEvent for whole-position outcomes. Both build the URL with ApiUrls and pass it to
 * StatSender without waiting for a result. Reward-video methods send "5", full-screen "6", native
 * "4", interstitial "3", splash "2" and banner "1".
 */
package com.elvatix.adunion.core.api;

import android.os.Build;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * All methods are static and keep no state; each call sends at most one request.
 */
public class AdStatReporter {
    /**
     * Category 1 positions report the ecpm from the parsed config and ignore the argument, while
     * any other category reports the argument. For example, with ad.category 1, ad.ecpm 300 and
     * ecpm 500 the request carries 300; with category 2 it carries 500.
     */
    public static void reportRewardVideoRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("5", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("5", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Error events always carry ecpm 0; requestTime goes out as text, so 850 becomes returnTime
     * "850".
     */
    public static void reportRewardVideoRequestError(AdPosition ad, long requestTime) {
        sendAdEvent("5", ad.platformName, ad.positionId, requestTime + "", "req_error", ad.category + "", ad.auPositionId, 0);
    }

    /**
     * Show, click, not-complete and reward events have no request duration and send returnTime
     * "0".
     */
    public static void reportRewardVideoShow(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("5", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("5", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Click events follow the same ecpm rule; for category 1 the ecpm argument has no effect on
     * the request.
     */
    public static void reportRewardVideoClick(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("5", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("5", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Sends event "video_not_complete"; the caller decides when playback counts as incomplete, and
     * this method only reports it.
     */
    public static void reportRewardVideoNotComplete(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("5", ad.platformName, ad.positionId, "0", "video_not_complete", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("5", ad.platformName, ad.positionId, "0", "video_not_complete", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Uses the same ecpm choice as request success: the configured value when the category is 1.
     */
    public static void reportRewardVideoReward(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("5", ad.platformName, ad.positionId, "0", "video_reward", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("5", ad.platformName, ad.positionId, "0", "video_reward", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Full-screen methods mirror the reward-video ones exactly and differ only in ad type "6".
     */
    public static void reportFullScreenVideoRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("6", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("6", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportFullScreenVideoRequestError(AdPosition ad, long requestTime) {
        sendAdEvent("6", ad.platformName, ad.positionId, requestTime + "", "req_error", ad.category + "", ad.auPositionId, 0);
    }

    /**
     * Show events use returnTime "0" and the category-1 ecpm rule, as for reward video.
     */
    public static void reportFullScreenVideoShow(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("6", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("6", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportFullScreenVideoClick(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("6", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("6", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Full-screen ads share the not-complete and reward events with reward video, unlike native,
     * interstitial, splash and banner.
     */
    public static void reportFullScreenVideoNotComplete(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("6", ad.platformName, ad.positionId, "0", "video_not_complete", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("6", ad.platformName, ad.positionId, "0", "video_not_complete", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportFullScreenVideoReward(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("6", ad.platformName, ad.positionId, "0", "video_reward", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("6", ad.platformName, ad.positionId, "0", "video_reward", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Native ads have request, show and click events only; this class has no not-complete or
     * reward variants for ad type "4".
     */
    public static void reportNativeRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("4", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("4", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportNativeRequestError(AdPosition ad, long requestTime) {
        sendAdEvent("4", ad.platformName, ad.positionId, requestTime + "", "req_error", ad.category + "", ad.auPositionId, 0);
    }

    public static void reportNativeShow(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("4", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("4", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportNativeClick(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("4", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("4", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Interstitial, splash and banner follow the same request, show and click pattern under codes
     * "3", "2" and "1".
     */
    public static void reportInterstitialRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("3", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("3", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * The request duration is passed through as text, in whatever unit the caller measured.
     */
    public static void reportInterstitialRequestError(AdPosition ad, long requestTime) {
        sendAdEvent("3", ad.platformName, ad.positionId, requestTime + "", "req_error", ad.category + "", ad.auPositionId, 0);
    }

    public static void reportInterstitialShow(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("3", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("3", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportInterstitialClick(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("3", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("3", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Splash request success uses the same ecpm choice, so a category-1 splash always reports its
     * configured ecpm.
     */
    public static void reportSplashRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("2", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("2", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Like every error reporter, this sends ecpm 0 whatever the ad's configured value.
     */
    public static void reportSplashRequestError(AdPosition ad, long requestTime) {
        sendAdEvent("2", ad.platformName, ad.positionId, requestTime + "", "req_error", ad.category + "", ad.auPositionId, 0);
    }

    public static void reportSplashShow(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("2", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("2", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportSplashClick(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("2", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("2", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Banner reporters use ad type "1" with the same per-event layout as the other formats.
     */
    public static void reportBannerRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("1", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("1", ad.platformName, ad.positionId, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportBannerRequestError(AdPosition ad, long requestTime) {
        sendAdEvent("1", ad.platformName, ad.positionId, requestTime + "", "req_error", ad.category + "", ad.auPositionId, 0);
    }

    public static void reportBannerShow(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("1", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("1", ad.platformName, ad.positionId, "0", "show", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    public static void reportBannerClick(AdPosition ad, int ecpm) {
        if (ad.category == 1) {
            sendAdEvent("1", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ad.ecpm);
        } else {
            sendAdEvent("1", ad.platformName, ad.positionId, "0", "click", ad.category + "", ad.auPositionId, ecpm);
        }
    }

    /**
     * Builds one query string from sixteen fields. The identity and device fields are read fresh
     * from AdUnionSdk and Build on each call, and the event fields are passed in. adChannelId
     * holds the platform name, adId holds the union position id, and adPositionId holds the
     * channel-side position id.
     */
    private static void sendAdEvent(String adType, String adChannelId, String adPositionId, String returnTime, String event, String category, String adId, int ecpm) {
        // When the test server is selected, no statistics are sent and the event is dropped.
        if (ApiUrls.isTestServer()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Identifiers are whatever setUserConfig last stored, and may be null if it was never
        // called.
        params.put("imei", AdUnionSdk.getImei());
        params.put("oaid", AdUnionSdk.getOaid());
        params.put("uid", AdUnionSdk.getUid());
        params.put("osVersion", Build.VERSION.RELEASE);
        // deviceId carries the device model name from Build.MODEL, not a unique identifier.
        params.put("deviceId", Build.MODEL);
        params.put("sdkVersion", AdUnionSdk.getSdkVersion());
        params.put("gameId", AdUnionSdk.getGameId());
        params.put("adType", adType);
        params.put("adPositionId", adPositionId);
        // Trigger time is in whole seconds, truncated, so 12,999 ms gives "12".
        params.put("triggerTime", System.currentTimeMillis() / 1000L + "");
        params.put("returnTime", returnTime);
        params.put("event", event);
        params.put("adChannelId", adChannelId);
        params.put("category", category);
        params.put("adId", adId);
        params.put("ecpm", ecpm + "");
        // The path is resolved through ApiUrls, so when the adunion.server system property is set
        // it replaces the scheme and host.
        String url = ApiUrls.buildUrl("statistics/log.js") + "?" + UrlUtils.toQueryString(params);
        // Fire and forget: StatSender only logs the response or error.
        StatSender.sendStatRequest(url);
    }

    /**
     * Waterfall reporters describe the outcome for a whole union position rather than one source.
     * Unlike the per-source reporters, they always send the ecpm argument whatever the category.
     */
    public static void reportWaterfallRewardVideoRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        Logger.d("StatApiUtils", "statAllAdVideoLoadSuccess");
        sendWaterfallEvent("5", ad.platformName, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
    }

    /**
     * Error variants take only the position id; channel and category go out as empty strings and
     * ecpm as 0.
     */
    public static void reportWaterfallRewardVideoRequestError(String adPositionId, long requestTime) {
        Logger.d("StatApiUtils", "statAllAdVideoLoadSuccess");
        sendWaterfallEvent("5", "", requestTime + "", "req_error", "", adPositionId, 0);
    }

    /**
     * Same as the reward-video waterfall success but with ad type "6"; the category comes from the
     * passed AdPosition.
     */
    public static void reportWaterfallFullScreenVideoRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        sendWaterfallEvent("6", ad.platformName, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
    }

    public static void reportWaterfallFullScreenVideoRequestError(String adPositionId, long requestTime) {
        sendWaterfallEvent("6", "", requestTime + "", "req_error", "", adPositionId, 0);
    }

    public static void reportWaterfallNativeRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        sendWaterfallEvent("4", ad.platformName, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
    }

    public static void reportWaterfallNativeRequestError(String adPositionId, long requestTime) {
        sendWaterfallEvent("4", "", requestTime + "", "req_error", "", adPositionId, 0);
    }

    public static void reportWaterfallInterstitialRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        sendWaterfallEvent("3", ad.platformName, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
    }

    /**
     * The position id passed here is sent as adId, matching the auPositionId that success events
     * send.
     */
    public static void reportWaterfallInterstitialRequestError(String adPositionId, long requestTime) {
        sendWaterfallEvent("3", "", requestTime + "", "req_error", "", adPositionId, 0);
    }

    public static void reportWaterfallSplashRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        sendWaterfallEvent("2", ad.platformName, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
    }

    public static void reportWaterfallSplashRequestError(String adPositionId, long requestTime) {
        sendWaterfallEvent("2", "", requestTime + "", "req_error", "", adPositionId, 0);
    }

    public static void reportWaterfallBannerRequestSuccess(AdPosition ad, long requestTime, int ecpm) {
        sendWaterfallEvent("1", ad.platformName, requestTime + "", "req_suc", ad.category + "", ad.auPositionId, ecpm);
    }

    public static void reportWaterfallBannerRequestError(String adPositionId, long requestTime) {
        sendWaterfallEvent("1", "", requestTime + "", "req_error", "", adPositionId, 0);
    }

    /**
     * Sends the same fields as sendAdEvent except adPositionId, to a separate statistics_waterfall
     * path.
     */
    private static void sendWaterfallEvent(String adType, String adChannelId, String returnTime, String event, String category, String adId, int ecpm) {
        // Skipped under the test server, as in sendAdEvent.
        if (ApiUrls.isTestServer()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", AdUnionSdk.getImei());
        params.put("oaid", AdUnionSdk.getOaid());
        params.put("uid", AdUnionSdk.getUid());
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceId", Build.MODEL);
        params.put("sdkVersion", AdUnionSdk.getSdkVersion());
        params.put("gameId", AdUnionSdk.getGameId());
        params.put("adType", adType);
        // Same truncation to whole seconds as in sendAdEvent.
        params.put("triggerTime", System.currentTimeMillis() / 1000L + "");
        params.put("returnTime", returnTime);
        params.put("event", event);
        params.put("adChannelId", adChannelId);
        params.put("category", category);
        params.put("adId", adId);
        params.put("ecpm", ecpm + "");
        // Same ApiUrls resolution as sendAdEvent with a different path; the request is likewise
        // handed to StatSender and not awaited.
        String url = ApiUrls.buildUrl("statistics_waterfall/log.js") + "?" + UrlUtils.toQueryString(params);
        StatSender.sendStatRequest(url);
    }
}
