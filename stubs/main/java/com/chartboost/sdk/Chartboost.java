/*
 * Stand-in for the Chartboost ads SDK (com.chartboost.sdk.Chartboost), which no registry serves.
 * It shows no ads: a session remembers the locations cached for each kind of ad and the ad that
 * is open, and answers through the delegate as the calls made decide.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

public final class Chartboost {
    private static final String TAG = "Chartboost";

    private static ChartboostDelegate delegate;
    private static Session session;

    private interface FailToLoad {
        void call(ChartboostDelegate delegate, String location, CBImpressionError error);
    }

    /** The delegate's calls for one kind of ad. */
    private enum Kind {
        INTERSTITIAL(ChartboostDelegate::shouldRequestInterstitial, ChartboostDelegate::shouldDisplayInterstitial,
                ChartboostDelegate::didCacheInterstitial, ChartboostDelegate::didFailToLoadInterstitial,
                ChartboostDelegate::didDisplayInterstitial, ChartboostDelegate::didDismissInterstitial,
                ChartboostDelegate::didCloseInterstitial),
        MORE_APPS(ChartboostDelegate::shouldRequestMoreApps, ChartboostDelegate::shouldDisplayMoreApps,
                ChartboostDelegate::didCacheMoreApps, ChartboostDelegate::didFailToLoadMoreApps,
                ChartboostDelegate::didDisplayMoreApps, ChartboostDelegate::didDismissMoreApps,
                ChartboostDelegate::didCloseMoreApps),
        REWARDED_VIDEO((delegate, location) -> true, ChartboostDelegate::shouldDisplayRewardedVideo,
                ChartboostDelegate::didCacheRewardedVideo, ChartboostDelegate::didFailToLoadRewardedVideo,
                ChartboostDelegate::didDisplayRewardedVideo, ChartboostDelegate::didDismissRewardedVideo,
                ChartboostDelegate::didCloseRewardedVideo);

        final BiPredicate<ChartboostDelegate, String> shouldRequest, shouldDisplay;
        final BiConsumer<ChartboostDelegate, String> didCache, didDisplay, didDismiss, didClose;
        final FailToLoad didFailToLoad;

        Kind(BiPredicate<ChartboostDelegate, String> shouldRequest, BiPredicate<ChartboostDelegate, String> shouldDisplay,
             BiConsumer<ChartboostDelegate, String> didCache, FailToLoad didFailToLoad,
             BiConsumer<ChartboostDelegate, String> didDisplay, BiConsumer<ChartboostDelegate, String> didDismiss,
             BiConsumer<ChartboostDelegate, String> didClose) {
            this.shouldRequest = shouldRequest;
            this.shouldDisplay = shouldDisplay;
            this.didCache = didCache;
            this.didFailToLoad = didFailToLoad;
            this.didDisplay = didDisplay;
            this.didDismiss = didDismiss;
            this.didClose = didClose;
        }
    }

    /** A started session: its activity, the cached locations of each kind and the open ad. */
    private static final class Session {
        final Activity activity;
        final Map<Kind, Set<String>> cached = new EnumMap<>(Kind.class);
        Kind openKind;
        String openLocation;

        Session(Activity activity) {
            this.activity = activity;
            for (Kind kind : Kind.values())
                cached.put(kind, new HashSet<>());
        }
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "Session started for app " + appId + " signed " + appSignature);
        session = new Session(activity);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) { delegate = chartboostDelegate; }

    /**
     * These lifecycle hooks do nothing in this stub, whereas the SDK uses them to follow the
     * activity its ads appear over.
     */
    public static void onCreate(Activity activity) { }
    public static void onStart(Activity activity) { }
    public static void onResume(Activity activity) { }
    public static void onPause(Activity activity) { }
    public static void onStop(Activity activity) { }

    /** Ends the session: its cache and open ad are gone. */
    public static void onDestroy(Activity activity) { session = null; }

    /** Closes the open ad, if any, and tells whether there was one. */
    public static boolean onBackPressed() {
        if (session == null || session.openKind == null)
            return false;
        Kind kind = session.openKind;
        String location = session.openLocation;
        session.openKind = null;
        session.openLocation = null;
        kind.didDismiss.accept(delegate, location);
        kind.didClose.accept(delegate, location);
        return true;
    }

    public static void cacheInterstitial(String location) { cache(Kind.INTERSTITIAL, location); }
    public static void cacheMoreApps(String location) { cache(Kind.MORE_APPS, location); }
    public static void cacheRewardedVideo(String location) { cache(Kind.REWARDED_VIDEO, location); }

    public static boolean hasInterstitial(String location) { return has(Kind.INTERSTITIAL, location); }
    public static boolean hasMoreApps(String location) { return has(Kind.MORE_APPS, location); }
    public static boolean hasRewardedVideo(String location) { return has(Kind.REWARDED_VIDEO, location); }

    public static void showInterstitial(String location) { show(Kind.INTERSTITIAL, location); }
    public static void showMoreApps(String location) { show(Kind.MORE_APPS, location); }
    public static void showRewardedVideo(String location) { show(Kind.REWARDED_VIDEO, location); }

    private static void cache(Kind kind, String location) {
        if (session == null) {
            kind.didFailToLoad.call(delegate, location, CBImpressionError.SESSION_NOT_STARTED);
        } else if (!online(session.activity)) {
            kind.didFailToLoad.call(delegate, location, CBImpressionError.INTERNET_UNAVAILABLE);
        } else if (kind.shouldRequest.test(delegate, location)) {
            session.cached.get(kind).add(location);
            kind.didCache.accept(delegate, location);
        }
    }

    private static boolean has(Kind kind, String location) {
        return session != null && session.cached.get(kind).contains(location);
    }

    /** Uses the cached ad up and keeps it open until a back press closes it. */
    private static void show(Kind kind, String location) {
        if (has(kind, location) && kind.shouldDisplay.test(delegate, location)) {
            session.cached.get(kind).remove(location);
            session.openKind = kind;
            session.openLocation = location;
            kind.didDisplay.accept(delegate, location);
        }
    }

    private static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
