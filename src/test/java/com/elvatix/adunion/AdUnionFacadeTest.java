/*
 * Robolectric tests that drive the ad facades against a local test server and scripted ad
 * networks. Each test resets the networks, builds a fresh activity, inits with an app id, and then
 * loads banners or full-screen videos. Callbacks append short strings to the events list. await
 * runs the main looper until a condition on those events, or on the requests the server recorded,
 * holds. The assertions check the callback order, the query parameters the server saw, and which
 * ad id won.
 */
package com.elvatix.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.fullscreen.FullScreenVideoManager;
import com.elvatix.adunion.init.InitializeManager;
import com.elvatix.adunion.init.channel.BaiduInitializer;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.ads.AdStandIn;
import stubs.server.StubServer;

/** The AdUnion facades as AdvHezi calls them, against the stand-in server and ad networks. */
@RunWith(RobolectricTestRunner.class)
public class AdUnionFacadeTest {
    private static final String APP_ID = "900001";
    private static final String STATS = "/adunion/statistics/log.js";
    private static final String WATERFALL_STATS = "/adunion/statistics_waterfall/log.js";
    /**
     * Synchronized so that appends from callback threads and reads from the test thread don't
     * race; most checks compare its toString.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        // The server starts once for the class and keeps its records across tests, so tests clear
        // them before the requests they check.
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Clears the scripted fill and eCPM settings so that one test's setup can't reach the
        // next.
        AdStandIn.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initFetchesEnvThenConfigOfTheApp() throws Exception {
        // With this marker file present, the config request must carry env 2.
        assertTrue(new File(activity.getFilesDir(), "adunion_env_test").createNewFile());
        StubServer.clearRecords();
        init(APP_ID);
        assertEquals("[init ok]", events.toString());
        // Init must send exactly one env request, plus a config request carrying the app id, env
        // and package.
        assertEquals(1, StubServer.recorded("/adunion/service/sdk/config/env").size());
        Map<String, String> asked = StubServer.recorded("/adunion/service/sdk/config/competitive").get(0);
        assertEquals(APP_ID, asked.get("app_id"));
        assertEquals("2", asked.get("env"));
        assertEquals(activity.getPackageName(), asked.get("pkg"));
        // The adunion_positions preferences must hold the key for position 6001, so the config
        // outlives the process.
        assertTrue(activity.getSharedPreferences("adunion_positions", 0).contains("6_6001")); // kept past the process
    }

    @Test
    public void unknownAppIdReportsServerFailure() {
        init("123");
        assertEquals("[init failed: unknown app_id 123]", events.toString());
    }

    @Test
    public void bannerHighestEcpmWinsAndStatsReachServer() {
        init(APP_ID);
        StubServer.clearRecords();
        // With a higher eCPM set for 1100101, that ad must win; the waterfall stat then reports
        // req_suc, ad type 1, channel 1 and ecpm 500.
        AdStandIn.setEcpm("1100101", 500); // bidding GDT above the waterfall's TouTiao at 300
        new AdUnionBanner(activity, "1001", banner()).loadAd();
        await(() -> events.contains("banner Ad 1100101"));
        await(() -> !StubServer.recorded(WATERFALL_STATS).isEmpty());
        Map<String, String> result = StubServer.recorded(WATERFALL_STATS).get(0);
        assertEquals("req_suc 1 1 500", result.get("event") + " " + result.get("adType") + " " + result.get("adChannelId") + " " + result.get("ecpm"));
        // The general stats endpoint must also get a req_suc that carries the winning ecpm.
        await(() -> StubServer.recorded(STATS).stream().anyMatch(r -> "req_suc".equals(r.get("event")) && "500".equals(r.get("ecpm"))));
    }

    @Test
    public void waterfallFallsToNextOnNoFill() {
        init(APP_ID);
        // With 1100101 and 5100101 both unfilled, the load must fall through to 1100102.
        AdStandIn.setNoFill("1100101", true);
        AdStandIn.setNoFill("5100101", true);
        new AdUnionBanner(activity, "1001", banner()).loadAd();
        await(() -> events.contains("banner Ad 1100102"));
        AdStandIn.setNoFill("5100101", false);
        // An empty fill counts like no fill, so the second load also lands on 1100102 and the
        // count reaches 2.
        AdStandIn.setBadFill("5100101", true); // TouTiao fills with an empty ad list
        new AdUnionBanner(activity, "1001", banner()).loadAd();
        await(() -> Collections.frequency(events, "banner Ad 1100102") == 2);
        AdStandIn.setBadFill("1600101", true); // GDT's video fails to render
        new AdUnionFullScreenVideo(activity, "6001", 2, fullScreen());
        await(() -> events.contains("loaded"));
    }

    @Test
    public void biddingPassesOverChannelsWithoutTheAdType() {
        init(APP_ID);
        new AdUnionBanner(activity, "1002", banner()).loadAd(); // Kuaishou first: it has no banner
        new AdUnionFullScreenVideo(activity, "6002", 2, fullScreen()); // channel 3 first: unknown here
        await(() -> events.contains("banner Ad 1100201") && events.contains("loaded"));
    }

    @Test
    public void fullScreenShowsReloadsAndNextRoundPicksNewBest() {
        init(APP_ID);
        AdStandIn.setEcpm("1600101", 400);
        AdUnionFullScreenVideo video = new AdUnionFullScreenVideo(activity, "6001", 2, fullScreen());
        await(() -> events.contains("loaded"));
        StubServer.clearRecords();
        AdStandIn.setEcpm("1600101", 0); // next round: a lower best than the last one
        AdStandIn.setEcpm("6600101", 300);
        video.show();
        // runOneTask lets the events be checked right at the close, before the reload started by
        // the close delivers loaded. The bound of 10 stops a missing close from looping forever.
        for (int i = 0; i < 10 && !events.contains("closed"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // one task at a time up to the close; the next round has started
        }
        // "complete false" records that the video was not skipped.
        assertEquals("[init ok, loaded, show, complete false, closed]", events.toString());
        assertFalse(FullScreenVideoManager.getInstance().isReady("6001")); // the closed ad is not offered again
        await(() -> Collections.frequency(events, "loaded") == 2);
        assertEquals("[init ok, loaded, show, complete false, closed, loaded]", events.toString());
        // The show uses the ad loaded in the first round (1600101 at 400), even though the next
        // round's settings had already changed.
        assertEquals("1 1600101", shownStat());
        StubServer.clearRecords();
        video.show();
        await(() -> Collections.frequency(events, "closed") == 2);
        // The second show uses the reloaded ad, where 6600101 at 300 beat 1600101 at 0.
        assertEquals("6 6600101", shownStat());
    }

    @Test
    public void unknownPositionFails() {
        init(APP_ID);
        // Position 404 is not configured, so both facades report the same posId error, each with
        // its own prefix.
        new AdUnionFullScreenVideo(activity, "404", 1, fullScreen());
        new AdUnionBanner(activity, "404", banner()).loadAd();
        await(() -> events.contains("failed Can not load ad,please check the posId is correct"));
        await(() -> events.contains("banner failed Can not load ad,please check the posId is correct"));
    }

    @Test
    public void initializeAnswersEachPlatformsOwnCallbacks() throws Exception {
        init(APP_ID);
        // initStatus is private and static, so reflection is used to forget platforms 5 and 6
        // within this process.
        Field status = InitializeManager.class.getDeclaredField("initStatus");
        status.setAccessible(true);
        ((Map<?, ?>) status.get(null)).keySet().removeAll(Arrays.asList("5", "6")); // TouTiao and Kuaishou not started yet
        InitializeManager.initialize(position("5"), initCallback("5"));
        InitializeManager.initialize(position("6"), initCallback("6"));
        InitializeManager.initialize(position("6"), null); // nothing to answer, starting or ready
        InitializeManager.initialize(position("3"), initCallback("3")); // no app id for channel 3
        // Exactly one task runs, so the check sees 3 released before 5 ready, and no answer from 6
        // yet.
        shadowOf(Looper.getMainLooper()).runOneTask(); // TouTiao is ready, Kuaishou still starting
        assertEquals("[init ok, 3 released, 5 ready]", events.toString());
        await(() -> events.contains("6 ready"));
        // A repeat call with a null callback once 6 is ready must add no event, as the next check
        // confirms.
        InitializeManager.initialize(position("6"), null);
        BaiduInitializer baidu = new BaiduInitializer();
        baidu.setListener(initCallback("7"));
        // Init without platform data must call release on the listener set beforehand,
        // synchronously, because the next line checks at once.
        baidu.init(activity, null); // no platform data
        assertEquals("[init ok, 3 released, 5 ready, 6 ready, 7 released]", events.toString());
    }

    private static AdPosition position(String platform) {
        return new AdPosition(platform, platform + "000", "0", "", 0, 2, 0);
    }

    private AdCallback initCallback(String platform) {
        return new AdCallback() {
            @Override
            public void onReady() {
                events.add(platform + " ready");
            }

            @Override
            public void onRelease() {
                events.add(platform + " released");
            }
        };
    }

    private String shownStat() {
        await(() -> StubServer.recorded(STATS).stream().anyMatch(r -> "show".equals(r.get("event"))));
        // Takes the first show record; callers clear the records first so that it belongs to the
        // current show.
        Map<String, String> shown = StubServer.recorded(STATS).stream().filter(r -> "show".equals(r.get("event"))).findFirst().get();
        // Returns the channel id and the position id joined by a space, for example "1 1600101".
        return shown.get("adChannelId") + " " + shown.get("adPositionId");
    }

    private void init(String appId) {
        init(activity, appId, events);
    }

    /** Inits AdUnion for the app id and waits for its answer in events ("init ok" or "init failed: ..."). */
    static void init(Activity activity, String appId, List<String> events) {
        AdUnionSDK.init(activity, appId, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                events.add("init ok");
            }

            @Override
            public void onFailed(String message) {
                events.add("init failed: " + message);
            }
        });
        // Waits until either init callback fires. This relies on events starting empty, which
        // holds because JUnit builds a new test instance, and so a new list, for each test.
        await(events, () -> !events.isEmpty());
    }

    private void await(BooleanSupplier done) {
        await(events, done);
    }

    /** Lets the main looper run, 50 ms at a time, until done (10 s at most; the events show on a time-out). */
    static void await(List<String> events, BooleanSupplier done) {
        // Wall-clock time bounds the wait, while idleFor moves Robolectric's clock 50 ms each
        // pass, so delayed main-looper work comes due long before it would in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out, events " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Baidu splash asks after 200 ms
            try {
                // The short real sleep gives server and callback threads time to progress between
                // checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private OnAuBannerAdListener banner() {
        return new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                // The scripted banner view is a TextView whose text names the ad, which gives
                // events such as "banner Ad 1100101".
                events.add("banner " + ((TextView) view).getText());
            }

            @Override
            public void onBannerFailed(String message) {
                events.add("banner failed " + message);
            }

            @Override
            public void onBannerClicked() {
            }

            @Override
            public void onBannerShow() {
            }

            @Override
            public void onBannerClosed() {
            }
        };
    }

    private OnAuFullScreenVideoAdListener fullScreen() {
        return new OnAuFullScreenVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onVideoAdShow() {
                events.add("show");
            }

            @Override
            public void onVideoAdFailed(String message) {
                events.add("failed " + message);
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onVideoAdClosed() {
                events.add("closed");
            }

            @Override
            public void onVideoAdComplete(boolean skipped) {
                events.add("complete " + skipped);
            }
        };
    }
}
