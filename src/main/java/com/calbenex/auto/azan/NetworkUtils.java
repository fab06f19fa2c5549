/*
 * Reports whether the device's active network is connected, and whether that network is mobile
 * data, from ConnectivityManager's active NetworkInfo.
 */
package com.calbenex.auto.azan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    @SuppressLint("WrongConstant")
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which both checks below treat as not connected.
        return cm.getActiveNetworkInfo();
    }

    /**
     * Static and overwritten by each check, so it holds only the latest call's result.
     */
    static NetworkInfo activeNetworkInfo;
    public static boolean isConnected(Context context) {
        boolean isConnected = false;

        activeNetworkInfo = getActiveNetworkInfo(context);

        isConnected = (activeNetworkInfo != null && activeNetworkInfo.isConnected());

        return isConnected;
    }

    public static boolean isMobileConnected(Context context) {
        boolean isConnected = false;

        activeNetworkInfo = getActiveNetworkInfo(context);

        isConnected = (
                activeNetworkInfo != null && activeNetworkInfo.isConnected() &&
                        activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);

        return isConnected;
    }
}
