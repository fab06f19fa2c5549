package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the AdMob InterstitialAd. Nothing loads it and
 * there is no ad server here, so it never holds an ad.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public void show() {
    }
}
