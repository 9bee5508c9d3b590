/*
 * Stand-in for Qt's native side of QChartBoost's JNI callbacks, for Robolectric: each call goes to
 * NativeCalls.
 */
package ru.ixdetra.qt.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "ru.ixdetra.qt.listener.QChartBoost")
public class ShadowQChartBoost {
    @Implementation protected static void onCacheInterstitial(long qobject, String location) { NativeCalls.record("onCacheInterstitial", qobject, location); }
    @Implementation protected static void onFailToLoadInterstitial(long qobject, String location, String errorEvent) { NativeCalls.record("onFailToLoadInterstitial", qobject, location, errorEvent); }
    @Implementation protected static void onDismissInterstitial(long qobject, String location) { NativeCalls.record("onDismissInterstitial", qobject, location); }
    @Implementation protected static void onCloseInterstitial(long qobject, String location) { NativeCalls.record("onCloseInterstitial", qobject, location); }
    @Implementation protected static void onClickInterstitial(long qobject, String location) { NativeCalls.record("onClickInterstitial", qobject, location); }
    @Implementation protected static void onDisplayInterstitial(long qobject, String location) { NativeCalls.record("onDisplayInterstitial", qobject, location); }

    @Implementation protected static void onCacheMoreApps(long qobject, String location) { NativeCalls.record("onCacheMoreApps", qobject, location); }
    @Implementation protected static void onFailToLoadMoreApps(long qobject, String location, String errorEvent) { NativeCalls.record("onFailToLoadMoreApps", qobject, location, errorEvent); }
    @Implementation protected static void onDismissMoreApps(long qobject, String location) { NativeCalls.record("onDismissMoreApps", qobject, location); }
    @Implementation protected static void onCloseMoreApps(long qobject, String location) { NativeCalls.record("onCloseMoreApps", qobject, location); }
    @Implementation protected static void onClickMoreApps(long qobject, String location) { NativeCalls.record("onClickMoreApps", qobject, location); }
    @Implementation protected static void onDisplayMoreApps(long qobject, String location) { NativeCalls.record("onDisplayMoreApps", qobject, location); }

    @Implementation protected static void onCacheRewardedVideo(long qobject, String location) { NativeCalls.record("onCacheRewardedVideo", qobject, location); }
    @Implementation protected static void onFailToLoadRewardedVideo(long qobject, String location, String errorEvent) { NativeCalls.record("onFailToLoadRewardedVideo", qobject, location, errorEvent); }
    @Implementation protected static void onDismissRewardedVideo(long qobject, String location) { NativeCalls.record("onDismissRewardedVideo", qobject, location); }
    @Implementation protected static void onCloseRewardedVideo(long qobject, String location) { NativeCalls.record("onCloseRewardedVideo", qobject, location); }
    @Implementation protected static void onClickRewardedVideo(long qobject, String location) { NativeCalls.record("onClickRewardedVideo", qobject, location); }
    @Implementation protected static void onCompleteRewardedVideo(long qobject, String location, int reward) { NativeCalls.record("onCompleteRewardedVideo", qobject, location, reward); }
    @Implementation protected static void onDisplayRewardedVideo(long qobject, String location) { NativeCalls.record("onDisplayRewardedVideo", qobject, location); }
}
