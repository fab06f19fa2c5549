/*
 * Robolectric tests drive MainActivity, built as Behind.Main, against a PrayerTimesServer started
 * before each test and stopped after it. They check four flows: times already in the "app"
 * preferences are shown, a location fix fetches, stores, shows and schedules new times, and a
 * failed fetch leaves everything as it was. They also check the permission and calculation-method
 * dialogs and the offline and location-off prompts. The `stored` preferences are shared state that
 * the tests seed beforehand and read afterwards. The server's lastRequest tells whether and how
 * the activity asked for times.
 */
package com.calbenex.auto.azan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prayertimes.PrayerTimesServer;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    /**
     * The same application object whose preferences, permissions and system services the tests
     * seed through its shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private PrayerTimesServer server;
    /**
     * The activity reads and writes the prayer times, method and school here, as the assertions
     * below show.
     */
    private final SharedPreferences stored = app.getSharedPreferences("app", Context.MODE_PRIVATE);

    @Before
    public void serve() throws Exception {
        // A new server for each test, so lastRequest starts at null and only holds requests made
        // during that test.
        server = new PrayerTimesServer().useAsProxy();
    }

    @After
    public void stop() {
        // Stopped after every test so the next test's @Before can start its own.
        server.stop();
    }

    /** The host's part: location permission and a network fix at the given place. */
    private void locateAt(double latitude, double longitude) {
        // Both location permissions are granted, so the activity goes straight to reading a fix
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The activity takes this last known network fix; the coordinates then reappear in the
        // request query.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /**
     * Reads the visible text of a TextView in the activity by its view id.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsStoredTimesAndStartsTalkingService() {
        // The 24-hour value "05:07" is expected back as "05:07 AM". No value is stored for
        // "used1", and that box is still expected checked, so a missing flag counts as checked.
        stored.edit().putString("fajr", "05:07").putString("zuhr", "12:15").putBoolean("used2", false).commit();
        // "dohor3" in the default preferences wins over "zuhr" in "app": the noon label shows
        // "01:30 PM", not "12:15 PM". With zohorEnable false its icon is inactive, while fajr's,
        // with no flag stored, stays active.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("dohor3", "01:30 PM").putBoolean("zohorEnable", false).commit();

        MainActivity main = Robolectric.buildActivity(Behind.Main.class).setup().get();

        assertEquals("05:07 AM", text(main, R.id.fozorTime));
        assertEquals("01:30 PM", text(main, R.id.zohorTime));
        assertTrue(((CheckBox) main.findViewById(R.id.used1)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.used2)).isChecked());
        assertEquals(R.drawable.azan_active,
                shadowOf(((ImageView) main.findViewById(R.id.fozoractive)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.azan_inactive,
                shadowOf(((ImageView) main.findViewById(R.id.zohoractive)).getDrawable()).getCreatedFromResId());
        // Starting the activity also starts TalkingService.
        assertEquals(TalkingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fetchStoresShowsAndSchedulesTheTimesOfTheLocation() throws Exception {
        locateAt(21.5, 39.25);
        MainActivity main = Robolectric.buildActivity(Behind.Main.class).setup().get();
        // The fetch runs in the background, so the test waits until the last key, "imsak", has
        // been written.
        Behind.waitFor(() -> stored.contains("imsak"));

        // getQuery has no leading "?", so substring(1) drops it. Method 5 and school 1 are sent
        // when neither has been stored.
        assertTrue(server.lastRequest.getQuery(), server.lastRequest.getQuery()
                .endsWith("?latitude=21.5&longitude=39.25&method=5&school=1".substring(1)));
        // All eight keys are stored as two-digit HH:mm strings.
        for (String key : new String[] {"fajr", "sunrise", "zuhr", "asr", "sunset", "maghrib", "isha", "imsak"}) {
            assertTrue(key, stored.getString(key, "").matches("\\d\\d:\\d\\d"));
        }
        assertEquals(TimeFormatter.formatTime12Hour(stored.getString("fajr", null)), text(main, R.id.fozorTime));
        assertEquals(TimeFormatter.formatTime12Hour(stored.getString("isha", null)), text(main, R.id.asahTime));

        // Only five alarms are set: sunrise, sunset and imsak are stored but not scheduled.
        assertEquals(5, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        String[] keys = {"fajr", "zuhr", "asr", "maghrib", "isha"};
        // Alarm ids 1 to 5 follow keys[] in order, so id 1 is fajr and id 5 is isha.
        for (int id = 1; id <= 5; id++) {
            assertEquals(stored.getString(keys[id - 1], null), Behind.alarm(id));
        }
    }

    @Test
    public void failedRequestChangesNothing() throws Exception {
        // Both values are seeded first. After the failed fetch, fajr must still read "05:07".
        stored.edit().putString("method", "6").putString("fajr", "05:07").commit();
        locateAt(21.5, 39.25);
        MainActivity main = Robolectric.buildActivity(Behind.Main.class).setup().get();
        // Waits only until the request arrives. The 300 ms sleep gives the response time to come
        // back, and idling the main looper runs any UI update it posted before the checks.
        Behind.waitFor(() -> server.lastRequest != null);
        Thread.sleep(300);
        shadowOf(main.getMainLooper()).idle();

        assertEquals("05:07", stored.getString("fajr", null));
        // No "isha" key shows that not even part of a response was written.
        assertFalse(stored.contains("isha"));
        assertEquals("05:07 AM", text(main, R.id.fozorTime));
    }

    @Test
    public void withoutPermissionItIsAskedForAndARefusalExplained() {
        MainActivity main = Robolectric.buildActivity(Behind.Main.class).setup().get();
        // With no permission granted, the activity asks for it with request code 321.
        assertEquals(321, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // -1 is PERMISSION_DENIED. With the rationale flag set, the refusal is explained in a
        // toast.
        main.onRequestPermissionsResult(321, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {-1});
        assertEquals(app.getString(R.string.locpermissiondenied), ShadowToast.getTextOfLatestToast());
        // No request is sent without permission.
        assertEquals(null, server.lastRequest);
    }

    @Test
    public void methodDialogStoresTheChoiceAndFetchesAgainWithIt() throws Exception {
        locateAt(21.5, 39.25);
        MainActivity main = Robolectric.buildActivity(Behind.Main.class).setup().get();
        Behind.waitFor(() -> stored.contains("imsak"));

        // Spinner position 7 is stored as method "8", so the stored method is the position plus
        // one. School position 0 is stored as "0".
        Dialog dialog = openMethodDialog(main);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(7);
        ((Spinner) dialog.findViewById(R.id.spinner2)).setSelection(0);
        // Idling lets the spinners' selection callbacks run before the stored values are checked.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("8", stored.getString("method", null));
        assertEquals("0", stored.getString("school", null));

        // Cleared so the wait below only sees the fetch started by the button.
        server.lastRequest = null;
        // The button closes the dialog and fetches again with the new choice.
        dialog.findViewById(R.id.button).performClick();
        assertFalse(dialog.isShowing());
        Behind.waitFor(() -> server.lastRequest != null);
        assertTrue(server.lastRequest.getQuery().endsWith("&method=8&school=0"));

        // A reopened dialog sets its spinners from the stored values: method "8" gives position 7.
        Dialog again = openMethodDialog(main);
        assertEquals(7, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItemPosition());
    }

    /**
     * Opens the calculation-method dialog through its drawer item. Idling first lets the click's
     * posted work show the dialog before the latest one is taken.
     */
    private static Dialog openMethodDialog(MainActivity main) {
        Behind.clickDrawerItem(main, AppStrings.calculationMethodLabel);
        shadowOf(main.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void offlineAndLocationOffPromptsDoTheirOwnThing() {
        // A null active network reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        locateAt(21.5, 39.25);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(Behind.Main.class).setup().get();

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Both prompts are up at once, the offline one shown first and the location one second.
        assertEquals(2, shown.size());
        Dialog offline = shown.get(0);
        Dialog location = shown.get(1);
        assertEquals(AppStrings.internetOfflineTitle, ((TextView) offline.findViewById(R.id.textTitle)).getText().toString());
        assertEquals(AppStrings.locationTitle, ((TextView) location.findViewById(R.id.textTitle)).getText().toString());

        // The offline prompt's button only dismisses it. It starts no activity and leaves the
        // location prompt open.
        offline.findViewById(R.id.button).performClick();
        assertFalse(offline.isShowing());
        assertTrue(location.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The location prompt's button opens the system location settings.
        location.findViewById(R.id.button).performClick();
        assertFalse(location.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
