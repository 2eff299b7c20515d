// Stand-in for the Chartboost SDK's logging levels; the stand-in Chartboost ignores the level.
package com.chartboost.sdk.Libraries;

public final class CBLogging {

    public enum Level {
        NONE, INTEGRATION, ALL
    }

    private CBLogging() {
    }
}
