// Stand-in for the Google Analytics tracker: send() writes the hit to android.util.Log
// instead of sending it anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "AnalyticsStandIn";

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> logged = new HashMap<>(hit);
        if (mScreenName != null) {
            logged.put("screenName", mScreenName);
        }
        Log.i(TAG, mTrackingId + " " + logged);
    }
}
