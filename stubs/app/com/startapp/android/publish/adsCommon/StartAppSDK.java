package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Plain stand-in for the StartApp ad SDK: there is no ad server here, so there is nothing to set up. */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
