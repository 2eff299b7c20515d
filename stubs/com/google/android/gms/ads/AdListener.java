// Stand-in for the Google Mobile Ads listener: the two callbacks the stand-in InterstitialAd makes,
// both empty.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
