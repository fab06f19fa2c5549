/*
 * Shared text constants: dialog titles, messages and button labels, a market URL prefix, the
 * running SDK level as text, and keys such as the intent extra name.
 */
package com.calbenex.auto.azan;

import android.os.Build;

public class AppStrings {

    static String internetOfflineTitle = "Internet Offline";
    static String internetMessage = "Need Internet Connection For Update Prayer Time";
    static String okLabel = "Ok";
    static String cancelLabel = "Cancel";

    static String buttonName = "button";
    static String buttonName1 = "button1";

    static String locationTitle = "Enable Location Service";
    static String prayerLocationMessage = "Get the schedule of prayers according to your current location. Please enable location";
    static String qiblaLocationMessage = "If you want to see the direction of Qibla. Please enable location";

    static String marketUrlPrefix = "market://details?id=";

    /**
     * Computed once at class initialization from the device API level; on API 26 it holds "26".
     */
    static String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    static String calculationMethodLabel = "Calculation Method";

    /**
     * AzanReceiver stores the prayer number "1" to "5" under this extra key when it starts the
     * player activity.
     */
    static String azanExtraKey = "adan";
    static String appTag = "AutoAzan";
}
