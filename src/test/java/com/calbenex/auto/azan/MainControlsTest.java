/*
 * Drives the main screen through Behind.Main, a MainActivity that reports the expected package
 * name, and checks what each control does to preferences, labels, alarms and started activities.
 * Fetched times and used flags live in the "app" preferences; manual times and Enable flags live
 * in the default preferences. @Before stores fetched fajr 05:10 and isha 19:40. Each test opens a
 * fresh screen through open(), whose field text() and icon() read. pick() drives the time picker
 * that each set button shows.
 */
package com.calbenex.auto.azan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import p32929.myhouseads2lib.b_2;

@RunWith(RobolectricTestRunner.class)
public class MainControlsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored = app.getSharedPreferences("app", Context.MODE_PRIVATE);
    private final SharedPreferences manual = PreferenceManager.getDefaultSharedPreferences(app);
    private MainActivity main;

    @Before
    public void start() {
        b_2.c = false;
        stored.edit().putString("fajr", "05:10").putString("isha", "19:40").commit();
    }

    @After
    public void noHouseAd() {
        // b_2.c is static, so it is set false after each test as well as before, and a true value
        // set by one test does not carry into later tests.
        b_2.c = false;
    }

    private MainActivity open() {
        main = Robolectric.buildActivity(Behind.Main.class).setup().get();
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // The result is the resource id the drawable was created from, which is how the active and
        // inactive icons are told apart.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void iconSwitchesTheAzanOffAndOnAgain() {
        open();
        // Services started while the screen opens are drained, so each later check sees only the
        // start caused by its own tap.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the start's own service start
        }
        // The first tap turns asorEnable off, shows the inactive icon and starts no service. The
        // second tap turns it on, shows the active icon and starts TalkingService.
        main.findViewById(R.id.asoractive).performClick();
        assertFalse(manual.getBoolean("asorEnable", true));
        assertEquals(R.drawable.azan_inactive, icon(R.id.asoractive));
        assertNull(shadowOf(app).getNextStartedService());

        main.findViewById(R.id.asoractive).performClick();
        assertTrue(manual.getBoolean("asorEnable", false));
        assertEquals(R.drawable.azan_active, icon(R.id.asoractive));
        assertEquals(TalkingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private void pick(int button, int hourOfDay, int minute) {
        main.findViewById(button).performClick();
        // The set button shows a TimePickerDialog, taken as the latest dialog. updateTime followed
        // by a positive click passes the chosen 24-hour time to the listener.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hourOfDay, minute);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void pickedTimeIsStoredAndScheduledWhenTheBoxIsOff() {
        // With used1 and used4 false, the fajr and magrib rows use manual times, so a picked time
        // is stored, shown and scheduled.
        stored.edit().putBoolean("used1", false).putBoolean("used4", false).commit();
        open();

        pick(R.id.setfozorTime, 0, 30);
        // Hour 0 is stored as 12: 00:30 gives fojor1 12, fojor2 30, fojor3 "12:30 AM" and fojor4
        // "AM", while alarm 1 keeps the 24-hour "00:30".
        assertEquals(12, manual.getInt("fojor1", 0));
        assertEquals(30, manual.getInt("fojor2", 0));
        assertEquals("12:30 AM", manual.getString("fojor3", null));
        assertEquals("AM", manual.getString("fojor4", null));
        assertEquals("12:30 AM", text(R.id.fozorTime));
        assertEquals("00:30", Behind.alarm(1));

        pick(R.id.setmagribTime, 19, 5);
        // 19:05 becomes hour 7 and "07:05 PM" with "PM", and alarm 4 is set at "19:05".
        assertEquals(7, manual.getInt("magrib1", 0));
        assertEquals("07:05 PM", manual.getString("magrib3", null));
        assertEquals("PM", manual.getString("magrib4", null));
        assertEquals("07:05 PM", text(R.id.magribTime));
        assertEquals("19:05", Behind.alarm(4));
    }

    @Test
    public void pickedTimeWithTheBoxOnKeepsTheFetchedOne() {
        open();
        // used5 is unset here. The picked 20:15 is still saved in asah3, but the label and alarm 5
        // keep the fetched isha 19:40.
        pick(R.id.setasahTime, 20, 15);
        assertEquals("08:15 PM", manual.getString("asah3", null));
        assertEquals("07:40 PM", text(R.id.asahTime));
        assertEquals("19:40", Behind.alarm(5));
    }

    @Test
    public void boxesSwitchBetweenFetchedAndManualTimes() {
        // A manual isha of 08:15 PM is stored first, and alarm 4 is set directly at 18:02 so the
        // test can check that switching other rows leaves it alone.
        manual.edit().putInt("asah1", 8).putInt("asah2", 15).putString("asah3", "08:15 PM").putString("asah4", "PM").commit();
        open();
        AlarmScheduler.scheduleAlarm(18, 2, "magrib", 4, app);

        CheckBox fajr = main.findViewById(R.id.used1);
        // Turning the fajr box off with no manual fojor stored leaves the label empty, shows a
        // toast and removes alarm 1.
        fajr.performClick();
        assertFalse(stored.getBoolean("used1", true));
        assertEquals("", text(R.id.fozorTime));
        assertEquals("Please Set Azan Time Menually", ShadowToast.getTextOfLatestToast());
        assertNull(Behind.alarm(1));

        CheckBox isha = main.findViewById(R.id.used5);
        // Turning the isha box off moves the label and alarm 5 to the manual 08:15 PM; turning it
        // on again restores the fetched 19:40.
        isha.performClick();
        assertFalse(stored.getBoolean("used5", true));
        assertEquals("08:15 PM", text(R.id.asahTime));
        assertEquals("20:15", Behind.alarm(5));
        assertEquals("18:02", Behind.alarm(4));

        isha.performClick();
        assertTrue(stored.getBoolean("used5", false));
        assertEquals("07:40 PM", text(R.id.asahTime));
        assertEquals("19:40", Behind.alarm(5));
        assertEquals("18:02", Behind.alarm(4));

        // Turning fajr back on shows the fetched 05:10 in 12-hour form and schedules alarm 1
        // again.
        fajr.performClick();
        assertTrue(stored.getBoolean("used1", false));
        assertEquals("05:10 AM", text(R.id.fozorTime));
        assertEquals("05:10", Behind.alarm(1));
    }

    @Test
    public void drawerItemsMailShareAndRateThenClose() {
        open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        android.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);

        ArrayList<View> navigation = new ArrayList<>();
        // The toolbar's navigation button is found by its content description, and tapping it
        // opens the drawer.
        toolbar.findViewsWithText(navigation, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        navigation.get(0).performClick();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With no activity for mailto, feedback shows a toast, and the drawer closes after the tap
        // either way.
        Behind.clickDrawerItem(main, "Feedback");
        assertEquals("Couldn't find an email app and account", ShadowToast.getTextOfLatestToast());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        ComponentName mailer = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registering an activity with an ACTION_SENDTO mailto filter makes feedback start a
        // chooser around a SENDTO intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailer);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailer, mailto);
        Behind.clickDrawerItem(main, "Feedback");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Behind.clickDrawerItem(main, "Share");
        assertStoreLinkShared(shadowOf(main).getNextStartedActivity());
        Behind.clickDrawerItem(main, "Rate");
        assertMarketPage(shadowOf(main).getNextStartedActivity());
    }

    private void assertStoreLinkShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // main.getPackageName() returns the name Behind.Main overrides, so the shared text must
        // end with the store details link for that name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    private void assertMarketPage(Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppStrings.marketUrlPrefix + main.getPackageName(), view.getDataString());
    }

    @Test
    public void optionsMenuOpensQiblaRatesAndShares() {
        open();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(QiblaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With b_2.c true, the same item must still open QiblaActivity, and qiblaRequested must
        // stay 0.
        b_2.c = true;
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(QiblaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, main.qiblaRequested);

        shadowOf(main).clickMenuItem(R.id.rate);
        assertMarketPage(shadowOf(main).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.share);
        assertStoreLinkShared(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerFirstThenLeaves() {
        open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // The first back press closes the open drawer without finishing; the second finishes the
        // activity.
        main.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedBannerMakesRoomForTheFallbacks() {
        open();
        // After one second of looper time, the ad container must be visible with two children, a
        // Banner first, and adMy must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LinearLayout banners = main.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(2, banners.getChildCount());
        assertTrue(banners.getChildAt(0) instanceof Banner);
        assertEquals(View.GONE, main.findViewById(R.id.adMy).getVisibility());

        // The screen is opened again with b_2.c true, and the checks then expect the container
        // gone and adMy shown.
        b_2.c = true;
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adMy).getVisibility());
    }
}
