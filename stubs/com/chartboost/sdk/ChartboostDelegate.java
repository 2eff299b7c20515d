// Stand-in for the Chartboost SDK's delegate: the callbacks the stand-in Chartboost makes,
// all empty so a caller overrides only those it needs.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {

    public void didCacheRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didDismissRewardedVideo(String location) {
    }
}
