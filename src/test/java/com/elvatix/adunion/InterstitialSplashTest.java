/*
 * Drives InterstitialAdManager and the four SplashAdapter implementations under Robolectric. Each
 * listener callback becomes a short string in one shared events list, and the tests assert on that
 * list's exact sequence. setUp starts StubServer, resets AdStandIn and initialises the SDK through
 * AdUnionFacadeTest.init with a fresh activity. It then empties the list, so each test sees only
 * its own callbacks. Tests start loads and poll with await until an expected event arrives; some
 * also read StubServer's recorded waterfall statistics to check which ad won.
 */
package com.elvatix.adunion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.interstitial.InterstitialAdManager;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.splash.api.SplashAdapter;
import com.elvatix.adunion.splash.impl.BaiduSplashAdapter;
import com.elvatix.adunion.splash.impl.GdtSplashAdapter;
import com.elvatix.adunion.splash.impl.KsSplashAdapter;
import com.elvatix.adunion.splash.impl.TouTiaoSplashAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.ads.AdStandIn;
import stubs.server.StubServer;

/** AdUnion's interstitial manager and splash adapters against the stand-in server and ad networks. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialSplashTest {
    /**
     * Path of the statistics request whose recorded parameters (event, adType, adChannelId, ecpm)
     * name the ad that won a load.
     */
    private static final String WATERFALL_STATS = "/adunion/statistics_waterfall/log.js";
    /**
     * Synchronized so listener callbacks arriving off the test thread can add safely; assertions
     * compare its toString, so the order of events matters.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Obtained through getInstance rather than constructed, so every test works on whatever
     * instance that call returns.
     */
    private final InterstitialAdManager manager = InterstitialAdManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        AdStandIn.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdUnionFacadeTest.init(activity, "900001", events);
        // Init must report exactly one success before any ad call; clearing afterwards keeps that
        // event out of each test's sequence.
        assertEquals("[init ok]", events.toString());
        events.clear();
    }

    @Test
    public void interstitialBestOfBiddingAndWaterfallWinsAndShows() {
        // Clears earlier records so that get(0) below is the record of this load alone.
        StubServer.clearRecords();
        AdStandIn.setEcpm("6300101", 500); // Kuaishou bidding above TouTiao's waterfall 300
        manager.loadAd(activity, "3001", interstitial());
        await(() -> events.contains("loaded"));
        // The statistics request can lag behind the loaded callback, so it is awaited on its own.
        await(() -> !StubServer.recorded(WATERFALL_STATS).isEmpty());
        Map<String, String> won = StubServer.recorded(WATERFALL_STATS).get(0);
        assertEquals("req_suc 3 6 500", won.get("event") + " " + won.get("adType") + " " + won.get("adChannelId") + " " + won.get("ecpm"));
        manager.showAd("3001");
        await(() -> events.contains("show"));
        // The ad view is taken to be the last child added to the content frame; clicking it yields
        // clicked and then closed.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick(); // the user taps the ad
        await(() -> events.contains("closed"));
        assertEquals("[loaded, show, clicked, closed]", events.toString());

        AdStandIn.reset(); // next round: TouTiao's waterfall wins over the bids at 0
        events.clear();
        StubServer.clearRecords();
        // The same id can be loaded again after its ad closed, starting a new round.
        manager.loadAd(activity, "3001", interstitial());
        await(() -> events.contains("loaded"));
        await(() -> !StubServer.recorded(WATERFALL_STATS).isEmpty());
        // With every bid back at 0, the first record now names channel 5 at ecpm 300.
        assertEquals("5 300", StubServer.recorded(WATERFALL_STATS).get(0).get("adChannelId") + " " + StubServer.recorded(WATERFALL_STATS).get(0).get("ecpm"));
        manager.showAd("3001");
        await(() -> events.contains("closed"));
        // No click this round, so clicked is absent from the sequence.
        assertEquals("[loaded, show, closed]", events.toString());
    }

    @Test
    public void destroyedInterstitialIsDroppedAndUnknownIdFails() {
        manager.loadAd(activity, "3001", interstitial());
        await(() -> events.contains("loaded"));
        // After destroyAd, showAd on that id produces no callback, which is why only two events
        // are expected once id 404 fails.
        manager.destroyAd("3001");
        manager.showAd("3001");
        manager.loadAd(activity, "404", interstitial());
        await(() -> events.size() == 2);
        assertEquals("[loaded, failed Can not load ad,please check the posId is correct]", events.toString());
    }

    @Test
    public void eachNetworkSplashShowsInContainerAndRefusesWithinCoolingTime() {
        // Adapters and channels are paired by index; each position id is the channel followed by
        // 200101, e.g. 1200101 for the first adapter.
        SplashAdapter[] adapters = {new GdtSplashAdapter(), new TouTiaoSplashAdapter(), new KsSplashAdapter(), new BaiduSplashAdapter()};
        String[] channels = {"1", "5", "6", "7"};
        for (int i = 0; i < adapters.length; i++) {
            events.clear();
            FrameLayout container = new FrameLayout(activity);
            // A fresh container per adapter so getChildAt(0) below is this adapter's ad view.
            activity.setContentView(container);
            // The fifth argument, 60000, is the same value passed to getRequestIntervalMessage
            // below, so a second show within it is refused.
            AdPosition position = new AdPosition(channels[i], channels[i] + "200101", "2001", "", 60000, 1, 100);
            adapters[i].show(activity, container, position, splash());
            await(() -> events.contains("loaded"));
            adapters[i].showAd();
            // The ad view is a TextView reading Ad followed by the position id.
            assertEquals("Ad " + position.positionId, ((TextView) container.getChildAt(0)).getText());
            await(() -> events.contains("dismissed"));
            // An immediate second show with the same adapter and position falls inside the
            // interval and fails instead of loading.
            adapters[i].show(activity, container, position, splash());
            await(() -> events.size() == 4);
            // The channel serves as the assertion message, naming the adapter that broke.
            assertEquals(channels[i], "[loaded, exposure, dismissed, failed " + ErrorMessages.getRequestIntervalMessage(60000) + "]", events.toString());
        }
    }

    @Test
    public void splashShownAfterAFailedLoadAnswersNotReady() {
        SplashAdapter[] adapters = {new KsSplashAdapter(), new BaiduSplashAdapter()};
        String[] channels = {"6", "7"};
        for (int i = 0; i < adapters.length; i++) {
            events.clear();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            // No fill for this slot makes the load fail, leaving nothing to show.
            AdStandIn.setNoFill(channels[i] + "200101", true);
            // Interval 0 here, so the cooling rule plays no part.
            adapters[i].show(activity, container, new AdPosition(channels[i], channels[i] + "200101", "2001", "", 0, 1, 100), splash());
            await(() -> events.size() == 1);
            // showAd after the failed load must answer not ready through the listener and add no
            // view to the container.
            adapters[i].showAd();
            await(() -> events.size() == 2);
            assertEquals(channels[i], "failed AD not ready now!", events.get(1));
            assertEquals(0, container.getChildCount());
        }
    }

    /**
     * Delegates to AdUnionFacadeTest.await with the shared list; the polling itself lives there.
     */
    private void await(BooleanSupplier done) {
        AdUnionFacadeTest.await(events, done);
    }

    /**
     * Each call returns a new listener mapping callbacks to the strings the assertions compare; a
     * failure carries its message after the word failed.
     */
    private OnAuInterstitialAdListener interstitial() {
        return new OnAuInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialLoadFailed(String message) {
                events.add("failed " + message);
            }

            @Override
            public void onInterstitialShow() {
                events.add("show");
            }

            @Override
            public void onInterstitialClicked() {
                events.add("clicked");
            }

            @Override
            public void onInterstitialClosed() {
                events.add("closed");
            }
        };
    }

    /**
     * Same mapping for splash callbacks, with exposure and dismissed in place of show and closed.
     */
    private OnAuSplashAdListener splash() {
        return new OnAuSplashAdListener() {
            @Override
            public void onSplashLoaded() {
                events.add("loaded");
            }

            @Override
            public void onSplashLoadFailed(String message) {
                events.add("failed " + message);
            }

            @Override
            public void onSplashExposure() {
                events.add("exposure");
            }

            @Override
            public void onSplashClicked() {
                events.add("clicked");
            }

            @Override
            public void onSplashDismissed() {
                events.add("dismissed");
            }
        };
    }
}
