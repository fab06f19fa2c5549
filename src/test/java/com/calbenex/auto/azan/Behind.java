package com.calbenex.auto.azan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helpers: the main screen behind the package-name check, and waiting on the main looper. */
final class Behind {

    private Behind() {
    }

    /** MainActivity answering the package name the code expects, with the manifest's theme for MainActivity. */
    public static class Main extends MainActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            try {
                setTheme(getPackageManager().getActivityInfo(
                        new ComponentName(getApplicationContext(), MainActivity.class), 0).getThemeResource());
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
            super.onCreate(savedInstanceState);
        }

        @Override
        public String getPackageName() {
            return PackageConstants.appPackage;
        }
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
