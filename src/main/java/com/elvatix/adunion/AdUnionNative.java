/*
 * Loads one native ad for a union position by trying its channel entries one at a time. Once the
 * SDK context, config environment and position checks pass, the bidding entries are queued ahead
 * of the waterfall entries and loadNext starts. A load error moves on to the next entry. The first
 * success hands that loader the app listener and ends the chain. startTime is taken once, so the
 * reported cost covers every attempt.
 */
package com.elvatix.adunion;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.core.api.AdUnionApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.nativead.api.NativeAdLoader;
import com.elvatix.adunion.nativead.impl.BaiduNativeAdLoader;
import com.elvatix.adunion.nativead.impl.GdtNativeExpressAdLoader;
import com.elvatix.adunion.nativead.impl.KsNativeAdLoader;
import com.elvatix.library.util.EnvUtils;
import com.elvatix.library.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad position: built, it tries the position's entries (bidding, then waterfall) in order
 * with a new loader each until one delivers its view; that loader then answers the listener.
 */
public class AdUnionNative {
    private final Activity activity;
    private final NativeAdSize size;
    private final AuNativeAdListener listener;
    /**
     * Entries not yet tried; loadNext removes the head before each attempt, so the list only
     * shrinks.
     */
    private final List<AdPosition> positions = new ArrayList<>();
    private String auPositionId;
    private long startTime;

    public AdUnionNative(Activity activity, String posId, NativeAdSize size, AuNativeAdListener listener) {
        this.activity = activity;
        this.size = size;
        this.listener = listener;
        AdPositionMeta meta = null;
        if (AdUnionSdk.getContext() == null) {
            fail("Mob4399 SDK need initialization first");
        } else if (EnvUtils.isConfigEnvironment(AdUnionSdk.getContext())) {
            fail("当前处于配置环境，无法播放广告");
        } else if ((meta = AdUnionApi.getAdPositionMeta("4", posId)) == null) {
            fail("Can not load ad,please check the posId is correct");
        } else {
            auPositionId = meta.auPositionId;
            positions.addAll(meta.biddingAdPositionList);
            positions.addAll(meta.adPositionList);
            startTime = System.currentTimeMillis();
            loadNext("");
        }
    }

    private void fail(final String msg) {
        ThreadUtils.runOnMainThread(() -> listener.onNativeAdError(msg));
    }

    /**
     * Maps a platform code to a new loader; an unknown code gives null, which makes loadNext drop
     * that entry.
     */
    private static NativeAdLoader loaderFor(String platform) {
        switch (platform) {
            case "1":
                return new GdtNativeExpressAdLoader();
            case "6":
                return new KsNativeAdLoader();
            case "7":
                return new BaiduNativeAdLoader();
            default:
                return null;
        }
    }

    private void loadNext(String lastError) {
        NativeAdLoader loader = null;
        // Skips head entries whose platform has no loader, so a list holding only unknown
        // platforms ends empty.
        while (loader == null && !positions.isEmpty()) {
            loader = loaderFor(positions.get(0).platformName);
            if (loader == null) {
                positions.remove(0);
            }
        }
        // Nothing is left to try. The error passed on is the last loader's message, or the empty
        // string when no entry was ever attempted.
        if (loader == null) {
            AdStatReporter.reportWaterfallNativeRequestError(auPositionId, System.currentTimeMillis() - startTime);
            fail(lastError);
            return;
        }
        final NativeAdLoader current = loader;
        final AdPosition position = positions.remove(0);
        current.load(activity, position, size, new AuNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View view) {
                // From here the loader reports exposure, click and close straight to the app
                // listener; before the handover those events hit the empty methods below and are
                // dropped.
                current.setListener(listener);
                AdStatReporter.reportWaterfallNativeRequestSuccess(position, System.currentTimeMillis() - startTime, position.ecpm);
                listener.onNativeAdLoaded(view);
            }

            @Override
            public void onNativeAdError(String message) {
                // Recurses through the callback to the next entry, keeping this message in case it
                // turns out to be the last.
                loadNext(message);
            }

            @Override
            public void onNativeAdExposure() {
            }

            @Override
            public void onNativeAdClicked() {
            }

            @Override
            public void onNativeAdClosed() {
            }
        });
    }
}
