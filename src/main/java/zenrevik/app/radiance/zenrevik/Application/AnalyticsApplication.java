/*
 * Application subclass holding a lazily created analytics tracker and a game counter kept only in
 * memory, so the counter restarts at zero with each process.
 */
package zenrevik.app.radiance.zenrevik.Application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private int mGameCount;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        mGameCount = 0;
    }

    /**
     * Synchronized so that concurrent first calls still create a single tracker, which every later
     * call reuses.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }

    public void increaseGameCountByOne() {
        mGameCount += 1;
    }

    public int getGameCount() {
        return mGameCount;
    }
}
