/*
 * Runs the app from one Robolectric test and prints each screen so a run can be read from standard
 * output. start() first sets up the host from system properties and builds an explicit intent. It
 * then loops: it sets each activity up and advances the main looper. It prints the window's
 * visible texts through print, then any dialogs still showing, the latest toast and the services
 * started. It then follows the next started activity of the app's own package. The proxy server
 * started at the beginning is stopped in a finally block, however the loop ends.
 */
package com.calbenex.auto.azan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import prayertimes.PrayerTimesServer;

/**
 * Starts the app in its host, Robolectric, as the system would: the application, then the launcher
 * W (or the activity that -Dstart.activity names, with -Dstart.extra=key=value as "am start -e"
 * gives), runs the main looper for the time its screens wait and follows each activity it starts,
 * printing each screen's class and texts. The host's part: location permission, a network fix at
 * -Dstart.location=lat,lon (default Makkah), a network unless -Dstart.network=off, media info for
 * the audio, and the stand-in prayer-times server.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        // Both location permissions are granted through the shadow application, so the app's
        // permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The property is split on commas: the first part is latitude and the second is longitude.
        // A value without a comma leaves one element, so reading place[1] throws.
        String[] place = System.getProperty("start.location", "21.4225,39.8262").split(",");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(Double.parseDouble(place[0]));
        fix.setLongitude(Double.parseDouble(place[1]));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Only the exact value "off" clears the active network; any other value, or none, keeps
        // the shadow's default network.
        if ("off".equals(System.getProperty("start.network"))) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // Every media source reports a 60000 ms duration and no preparation delay, so players can
        // prepare and start on sources the shadow has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PrayerTimesServer server = new PrayerTimesServer().useAsProxy();

        // The class is looked up in Start's own package, so the property holds a simple class
        // name; an unknown name throws ClassNotFoundException.
        Intent intent = new Intent(app, Class.forName(getClass().getPackage().getName() + "."
                + System.getProperty("start.activity", "W")));
        String extra = System.getProperty("start.extra");
        if (extra != null) {
            // The extra is split at the first '=', so "key=a=b" gives key "key" and value "a=b". A
            // value with no '=' makes substring(0, -1) throw.
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        try {
            // At most five screens are followed, which also ends a chain of activities that keep
            // starting one another.
            for (int screens = 0; intent != null && screens < 5; screens++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // Each of the 30 rounds sleeps 100 ms of real time so background threads can post
                // their work, then runs 200 ms of main-looper time. That is about 3 s real and 6 s
                // looper time per screen.
                for (int i = 0; i < 30; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                }
                System.out.println("\nscreen " + screen.getName() + (activity.isFinishing() ? " (finished)" : ""));
                print(activity.getWindow().getDecorView(), "  ");
                // getShownDialogs lists every dialog shown so far, so the isShowing check skips
                // those already dismissed.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        System.out.println("  dialog:");
                        print(dialog.getWindow().getDecorView(), "    ");
                    }
                }
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                }
                // Resetting after printing keeps one screen's toast from being printed again under
                // the next screen.
                ShadowToast.reset();
                for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                    System.out.println("  starts service " + service.getComponent().getClassName());
                }
                // An implicit intent, or one aimed at another package, is printed but not
                // followed, and the null ends the loop.
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && (intent.getComponent() == null
                        || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
                    System.out.println("  starts " + intent);
                    intent = null;
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * isShown is false when this view or any ancestor is not visible, so hidden subtrees are
     * skipped whole. Views at every depth print with the same indent.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
