package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the AdMob InterstitialAd, named as the shrinker left it. Nothing loads it and
 * there is no ad server here, so it never holds an ad.
 */
public class h {

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
