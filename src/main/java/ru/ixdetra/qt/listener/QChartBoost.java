/*
 * Connects the Chartboost ads SDK to the activity and to native Qt code. onCreate starts the SDK
 * with an app id and signature read from string resources and registers the delegate, and the
 * lifecycle hooks pass each activity event on to the SDK. The cache and show methods are called
 * with a location name. The delegate reports cache, load-failure, display, click, close, dismiss
 * and reward events back through static native methods, tagging each with the handle stored by
 * setObject.
 */
package ru.ixdetra.qt.listener;

import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import ru.ixdetra.qt.AbstractActivityListener;

public class QChartBoost extends AbstractActivityListener {
    private final static String TAG = "QChartBoost";

    /**
     * Handle of the native receiver, set by setObject. It stays 0 until then and is passed
     * unchanged to every native callback.
     */
    private long qobject;

    /**
     * Each should* method returns true, so the SDK is never stopped from requesting or showing an
     * ad. Each did* event with a native counterpart goes to the matching native method.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        /**
         * Interstitial
         */

        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            onCacheInterstitial(qobject, location);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // The error enum is sent as its constant name, so native code receives a plain string;
            // the More Apps and rewarded video failures do the same.
            onFailToLoadInterstitial(qobject, location, error.name());
        }

        @Override
        public void didDismissInterstitial(String location) {
            onDismissInterstitial(qobject, location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            onCloseInterstitial(qobject, location);
        }

        @Override
        public void didClickInterstitial(String location) {
            onClickInterstitial(qobject, location);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            onDisplayInterstitial(qobject, location);
        }

        /**
         * More Apps
         */

        @Override
        public boolean shouldRequestMoreApps(String location) {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            onFailToLoadMoreApps(qobject, location, error.name());
        }

        @Override
        public void didCacheMoreApps(String location) {
            onCacheMoreApps(qobject, location);
        }

        @Override
        public void didDismissMoreApps(String location) {
            onDismissMoreApps(qobject, location);
        }

        @Override
        public void didCloseMoreApps(String location) {
            onCloseMoreApps(qobject, location);
        }

        @Override
        public void didClickMoreApps(String location) {
            onClickMoreApps(qobject, location);
        }

        @Override
        public void didDisplayMoreApps(String location) {
            onDisplayMoreApps(qobject, location);
        }

        // Nothing is forwarded to native code for a failed click recording.
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
        }

        /**
         * Rewarded Video
         */

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            onCacheRewardedVideo(qobject, location);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            onFailToLoadRewardedVideo(qobject, location, error.name());
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            onDismissRewardedVideo(qobject, location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            onCloseRewardedVideo(qobject, location);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            onClickRewardedVideo(qobject, location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // The reward amount reported by the SDK is passed through unchanged.
            onCompleteRewardedVideo(qobject, location, reward);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            onDisplayRewardedVideo(qobject, location);
        }

        // Like didFailToRecordClick, this event makes no native call.
        @Override
        public void willDisplayVideo(String location) {}
    };

    @Override
    public String getUnique() { return "ChartBoost"; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "QChartBoost Created");
        // Both values come from the string resources cbAppId and cbAppSignature. A missing one
        // makes getString throw, which propagates out of ActivityImpl.onCreate.
        String appId = getString("cbAppId");
        String appSignature = getString("cbAppSignature");
        Chartboost.startWithAppId(activity, appId, appSignature);
        // The delegate is registered right after start and before Chartboost.onCreate, so it is in
        // place before any caching this class requests.
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate(activity);
    }

    /**
     * Chartboost lifecycle hooks.
     */

    @Override
    public void onStart() { super.onStart(); Chartboost.onStart(activity); }
    @Override
    public void onStop() { super.onStop(); Chartboost.onStop(activity); }
    @Override
    public void onPause() { super.onPause(); Chartboost.onPause(activity); }
    @Override
    public void onResume() { super.onResume(); Chartboost.onResume(activity); }
    /**
     * Returns the SDK's answer so an open ad can take the back press. True makes ActivityImpl skip
     * the remaining listeners and the default back handling.
     */
    @Override
    public boolean onBackPressed() { return Chartboost.onBackPressed(); }
    @Override
    public void onDestroy() { super.onDestroy(); Chartboost.onDestroy(activity); }

    /**
     * Shows only an ad already cached for that location; otherwise the call does nothing. Native
     * code should first call cacheInterstitial and wait for onCacheInterstitial; the other two
     * show methods follow the same rule.
     */
    public void showInterstitial(String location) {
        if (Chartboost.hasInterstitial(location))
            Chartboost.showInterstitial(location);
    }

    public void showMoreApps(String location) {
        if (Chartboost.hasMoreApps(location))
            Chartboost.showMoreApps(location);
    }

    public void showRewardedVideo(String location) {
        if (Chartboost.hasRewardedVideo(location))
            Chartboost.showRewardedVideo(location);
    }

    /**
     * Asks the SDK to load an ad for the location. The outcome arrives as onCacheInterstitial or
     * onFailToLoadInterstitial through the delegate.
     */
    public void cacheInterstitial(String location) {
        Chartboost.cacheInterstitial(location);
    }

    public void cacheMoreApps(String location) {
        Chartboost.cacheMoreApps(location);
    }

    public void cacheRewardedVideo(String location) {
        Chartboost.cacheRewardedVideo(location);
    }

    /**
     * Must be called before the events it should receive, because each delegate callback reads
     * qobject at the moment it fires.
     */
    public void setObject(long o) {
        Log.i(TAG, "setObject");
        qobject = o;
    }

    /**
     *  JNI Calls for Interstitial
     */
    private static native void onCacheInterstitial(long qobject, String location);
    /**
     * These are static, so the native side identifies its receiver only by the qobject argument.
     * errorEvent carries the error constant name.
     */
    private static native void onFailToLoadInterstitial(long qobject, String location, String errorEvent);
    private static native void onDismissInterstitial(long qobject, String location);
    private static native void onCloseInterstitial(long qobject, String location);
    private static native void onClickInterstitial(long qobject, String location);
    private static native void onDisplayInterstitial(long qobject, String location);

    /**
     *  JNI calls for More Apps
     */

    private static native void onCacheMoreApps(long qobject, String location);
    private static native void onFailToLoadMoreApps(long qobject, String location, String errorEvent);
    private static native void onDismissMoreApps(long qobject, String location);
    private static native void onCloseMoreApps(long qobject, String location);
    private static native void onClickMoreApps(long qobject, String location);
    private static native void onDisplayMoreApps(long qobject, String location);

    /**
     *  JNI Calls for Rewarded Video
     */
    private static native void onCacheRewardedVideo(long qobject, String location);
    private static native void onFailToLoadRewardedVideo(long qobject, String location, String errorEvent);
    private static native void onDismissRewardedVideo(long qobject, String location);
    private static native void onCloseRewardedVideo(long qobject, String location);
    private static native void onClickRewardedVideo(long qobject, String location);
    private static native void onCompleteRewardedVideo(long qobject, String location, int reward);
    private static native void onDisplayRewardedVideo(long qobject, String location);
}
