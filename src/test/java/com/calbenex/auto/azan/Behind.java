package com.calbenex.auto.azan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Test helpers: the main screen behind the package-name check, its drawer, alarms, and waiting on the main looper. */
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

    /** Taps the main screen's drawer row with that title. */
    static void clickDrawerItem(MainActivity main, String title) {
        ViewGroup drawer = main.findViewById(R.id.nav_view);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (title.contentEquals(((TextView) drawer.getChildAt(i)).getText())) {
                drawer.getChildAt(i).performClick();
            }
        }
    }

    /** The alarm set under that id, as "HH:mm", or null. */
    static String alarm(int id) {
        Context app = RuntimeEnvironment.getApplication();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                return String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
            }
        }
        return null;
    }
}
