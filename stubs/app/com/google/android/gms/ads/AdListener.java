package com.google.android.gms.ads;

/** Plain stand-in for the AdMob AdListener. */
public abstract class AdListener {

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }
}
