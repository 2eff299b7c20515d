// Stand-in for the Chartboost rewarded-video SDK: no ads are fetched or shown; caching and
// showing a video only tell the delegate, as a watched-to-the-end video would.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    private static ChartboostDelegate sDelegate;
    private static final Set<String> sCached = new HashSet<>();

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * Always false here; in the real SDK it returns true when Chartboost handled the back press
     * itself.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void cacheRewardedVideo(final String location) {
        sCached.add(location);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The delegate is read now, so one set just after this call still hears it.
                ChartboostDelegate delegate = sDelegate;
                if (delegate != null) {
                    delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return sCached.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!sCached.remove(location)) {
            return;
        }
        ChartboostDelegate delegate = sDelegate;
        if (delegate != null) {
            // The reward is always 0 here, whereas the real SDK passes the amount set up for the
            // location.
            delegate.didCompleteRewardedVideo(location, 0);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        }
    }
}
