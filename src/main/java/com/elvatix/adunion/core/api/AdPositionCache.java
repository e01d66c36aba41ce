/*
 * Turns the config JSON returned by the server into in-memory lookups: channel credentials keyed
 * by channel id, and ad-position metadata keyed both by ad type plus position id and by position
 * id alone. parseConfig wipes every map, including LocalAdPositionCache, then fills platforms from
 * the "channels" object and positions from the "adInfo" object. Each parsed position is also
 * copied into LocalAdPositionCache, which getAdPositionMeta falls back to when the in-memory map
 * misses.
 */
package com.elvatix.adunion.core.api;

import com.elvatix.adunion.core.constant.AdChannels;
import com.elvatix.adunion.core.constant.AdTypes;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class AdPositionCache {
    /**
     * Keyed by buildKey(adTypeId, auPositionId), so one position id can hold separate entries per
     * ad type.
     */
    private static Map<String, AdPositionMeta> positionsByKey = new ConcurrentHashMap<String, AdPositionMeta>();
    /**
     * Keyed by position id only; if the same id appears under several ad types, the one parsed
     * last wins, following the order of AdTypes.getAdTypeIds().
     */
    private static Map<String, AdPositionMeta> positionsById = new ConcurrentHashMap<String, AdPositionMeta>();
    private static Map<String, PlatformData> platforms = new ConcurrentHashMap<String, PlatformData>();
    public static final String AD_INFO_TYPE_WATERFALL = "waterfall";
    public static final String AD_INFO_TYPE_COMPETITIVE = "competitive";

    protected static void parseConfig(JSONObject dataJson) {
        Logger.d("parseJson parse data start ");
        // Clearing first means positions and channels missing from the new config do not survive
        // from an earlier parse.
        clearCache();
        JSONObject channelJson = dataJson.optJSONObject("channels");
        parseChannels(channelJson);
        JSONObject adInfoJson = dataJson.optJSONObject("adInfo");
        parseAdInfo(adInfoJson);
        Logger.d("parseJson parse data end ");
    }

    private static void clearCache() {
        LocalAdPositionCache.clear();
        positionsByKey.clear();
        positionsById.clear();
        platforms.clear();
    }

    private static void parseChannels(JSONObject channels) {
        // Only the channel ids listed by AdChannels are read and other keys are ignored; a missing
        // appId or secret becomes an empty string through optString.
        if (channels != null) {
            String[] channelIds = AdChannels.getChannelIds();
            JSONObject userObject;
            for (String channelId : channelIds) {
                userObject = channels.optJSONObject(channelId);
                if (userObject != null) {
                    String appId = userObject.optString("channelAppId");
                    String secret = userObject.optString("channelSecret");
                    PlatformData platformData = new PlatformData(channelId, appId, secret);
                    platforms.put(channelId, platformData);
                    Logger.d("apiservice", "platformData=" + platformData);
                }
            }
        }
    }

    private static final void parseAdInfo(JSONObject adInfo) {
        if (adInfo == null) {
            return;
        }
        String[] adTypeIds = AdTypes.getAdTypeIds();
        for (String adTypeId : adTypeIds) {
            parseChannelAdInfo(adTypeId, adInfo);
        }
    }

    /**
     * Expects adInfo[adTypeId] to be an object whose keys are position ids and whose values hold
     * "competitive" and "waterfall" arrays; values that are not objects are skipped.
     */
    private static void parseChannelAdInfo(String adTypeId, JSONObject adInfo) {
        JSONObject channelAdInfo = adInfo.optJSONObject(adTypeId);
        if (channelAdInfo == null) {
            return;
        }
        Iterator<String> keys = channelAdInfo.keys();
        while (keys.hasNext()) {
            String auPositionId = keys.next();
            JSONObject auPositionJson = channelAdInfo.optJSONObject(auPositionId);
            if (auPositionJson != null) {
                List<AdPosition> competitiveList = parsePositions(auPositionId, auPositionJson.optJSONArray(AdPositionCache.AD_INFO_TYPE_COMPETITIVE));
                List<AdPosition> waterfallList = parsePositions(auPositionId, auPositionJson.optJSONArray(AdPositionCache.AD_INFO_TYPE_WATERFALL));
                AdPositionMeta adPosition = new AdPositionMeta(auPositionId, waterfallList, competitiveList);
                String key = buildKey(adTypeId, auPositionId);
                positionsByKey.put(key, adPosition);
                positionsById.put(auPositionId, adPosition);
                // The local copy uses the same composite key, so getAdPositionMeta can fall back
                // to it with that key.
                LocalAdPositionCache.put(key, adPosition);
            }
        }
    }

    private static List<AdPosition> parsePositions(String auPositionId, JSONArray jsonArray) {
        // A missing array yields an empty list, so AdPositionMeta never receives a null list from
        // here.
        if (jsonArray == null) {
            return new ArrayList<AdPosition>();
        }
        int length = jsonArray.length();
        List<AdPosition> adPositions = new ArrayList<AdPosition>();
        for (int i = 0; i < length; i++) {
            JSONObject channelJson = jsonArray.optJSONObject(i);
            Logger.d("apiservice", String.format("channelJson = auPosId =%s, platform = %s, position= %s, limitTime = %d, category = %d, ecpm = %d",
                    auPositionId, channelJson.opt("channel"), channelJson.opt("channelPosId"), channelJson.optLong("timeLimit"),
                    channelJson.optInt("category"), channelJson.optInt("ecpm")));
            // Missing fields take the opt defaults: an empty string for text and 0 for timeLimit,
            // category and ecpm.
            AdPosition adPosition = new AdPosition(
                    channelJson.optString("channel"),
                    channelJson.optString("channelPosId"),
                    auPositionId,
                    channelJson.optString("channelPlacementId"),
                    channelJson.optLong("timeLimit"),
                    channelJson.optInt("category"),
                    channelJson.optInt("ecpm"));
            adPositions.add(adPosition);
        }
        return adPositions;
    }

    private static String buildKey(String adTypeId, String auPositionId) {
        // For adTypeId "5" and position "abc" this gives "5_abc".
        return adTypeId + "_" + auPositionId;
    }

    public static PlatformData getPlatformData(String channelId) {
        // Null for a channel absent from the last parsed config or not among the AdChannels ids.
        return platforms.get(channelId);
    }

    public static AdPositionMeta getAdPositionMeta(String adTypeId, String auPositionId) {
        String key = buildKey(adTypeId, auPositionId);
        AdPositionMeta adPositionMeta = positionsByKey.get(key);
        if (adPositionMeta == null) {
            // Fall back to the locally stored copy when the in-memory config has no entry
            adPositionMeta = LocalAdPositionCache.get(key);
        }
        // Null when neither the in-memory map nor LocalAdPositionCache holds the key.
        return adPositionMeta;
    }

    public static boolean hasAdPosition(String auPositionId) {
        // Checks only the id map, so it ignores the ad type and does not consult
        // LocalAdPositionCache.
        return positionsById.get(auPositionId) != null;
    }
}
