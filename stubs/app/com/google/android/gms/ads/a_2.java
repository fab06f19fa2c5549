package com.google.android.gms.ads;

/** Plain stand-in for the AdMob AdListener, named as the shrinker left it. */
public abstract class a_2 {

    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad was closed. */
    public void c() {
    }
}
