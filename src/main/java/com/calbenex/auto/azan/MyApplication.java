/*
 * Initializes the StartApp ad SDK when the process starts, and installs multidex support when the
 * base context is attached.
 */
package com.calbenex.auto.azan;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MyApplication extends Application {

    public static final String TAG = "MyApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // The two version checks are complementary, so on any device exactly one passes, and both
        // make the same call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//==version code 26
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        }
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.O){//==version code 26
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs in attachBaseContext, before onCreate, so secondary dex classes can load before the
        // SDK init or any other code uses them.
        android.support.multidex.MultiDex.install(this);
    }
}
