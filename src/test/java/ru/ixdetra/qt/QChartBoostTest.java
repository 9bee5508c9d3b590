/*
 * Robolectric tests of QChartBoost running against the Chartboost stub. Each native call the
 * listener makes is read back from NativeCalls as text, with 42, the object id set before each
 * test, as its first argument. Ads are cached and shown by location, and a dropped network or a
 * destroyed activity turns a cache request into a named failure.
 */
package ru.ixdetra.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ru.ixdetra.qt.host.NativeCalls;
import ru.ixdetra.qt.listener.QChartBoost;

@RunWith(RobolectricTestRunner.class)
public class QChartBoostTest {
    private ActivityController<ActivityImpl> controller;
    private ActivityImpl activity;
    private QChartBoost chartboost;

    @Before
    public void launch() {
        controller = Host.launch();
        activity = controller.get();
        chartboost = (QChartBoost) activity.getListener("ChartBoost");
        // 42 is the id that every expected native call starts with.
        chartboost.setObject(42);
    }

    @Test
    public void start_usesTheAppsIdAndSignatureAndEndsWithTheActivity() {
        // The first Chartboost log line is the stub's session start, so the listener must have
        // passed the app's own cbAppId and cbAppSignature strings.
        assertEquals("Session started for app " + chartboost.getString("cbAppId") + " signed " + chartboost.getString("cbAppSignature"),
                ShadowLog.getLogsForTag("Chartboost").get(0).msg);
        controller.pause().stop().destroy();
        // Destroy ends the stub's session, so this cache request fails at once, and that failure
        // is the only native call.
        chartboost.cacheInterstitial("x");
        assertEquals(List.of("onFailToLoadInterstitial(42, x, SESSION_NOT_STARTED)"), NativeCalls.calls());
    }

    /** An ad never cached is not shown; a cached one is; a load with no network fails by name. */
    private void checkAds(Consumer<String> cache, Consumer<String> show, String kind) {
        // Nothing is cached yet, so this show makes no call at all.
        show.accept("x");
        cache.accept("x");
        // The cached x is shown now, giving the display call.
        show.accept("x");
        // With no active network, the next cache request fails instead of caching.
        Host.dropNetwork(activity);
        cache.accept("y");
        assertEquals(List.of("onCache" + kind + "(42, x)", "onDisplay" + kind + "(42, x)",
                "onFailToLoad" + kind + "(42, y, INTERNET_UNAVAILABLE)"), NativeCalls.calls());
    }

    @Test
    public void interstitial() { checkAds(chartboost::cacheInterstitial, chartboost::showInterstitial, "Interstitial"); }

    @Test
    public void moreApps() { checkAds(chartboost::cacheMoreApps, chartboost::showMoreApps, "MoreApps"); }

    @Test
    public void rewardedVideo() { checkAds(chartboost::cacheRewardedVideo, chartboost::showRewardedVideo, "RewardedVideo"); }

    @Test
    public void backPress_closesAnOpenAdBeforeTheActivity() {
        chartboost.cacheInterstitial("x");
        chartboost.showInterstitial("x");
        // The show above left the ad open. The press closes it, giving dismiss and then close, and
        // is consumed, so the activity stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(List.of("onCacheInterstitial(42, x)", "onDisplayInterstitial(42, x)",
                "onDismissInterstitial(42, x)", "onCloseInterstitial(42, x)"), NativeCalls.calls());
        // No ad is open any more, so this press goes through and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
