/*
 * Tests the prayer-call path under Robolectric. AlarmScheduler sets daily alarms for AzanReceiver,
 * and the receiver and TalkingService open the Azan screen for prayers due now. Boot starts
 * TalkingService, and Azan plays the call, starts WakeLockService and shows ads. Times are written
 * relative to now into two stores: manual times in the default preferences and fetched "HH:mm"
 * times in the "app" preferences. The @Before method steps away from a minute boundary, and
 * azansStarted drains the started-activity queue so each check sees only new Azan screens.
 */
package com.calbenex.auto.azan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Mrec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AzanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Manual times and the Enable flags go into the default preferences; fetched times and the
     * used flags go into the "app" preferences.
     */
    private final SharedPreferences manual = PreferenceManager.getDefaultSharedPreferences(app);
    private final SharedPreferences fetched = app.getSharedPreferences("app", Context.MODE_PRIVATE);
    private Calendar now;

    @Before
    public void atTheStartOfAMinute() throws InterruptedException {
        // With fewer than ten seconds left in the minute, the test sleeps into the next one. At
        // second 55 it sleeps (61 - 55) = 6 s and wakes near second 1, so times derived from now
        // still fall in the same minute when the code reads the clock.
        now = Calendar.getInstance();
        if (now.get(Calendar.SECOND) >= 50) {
            Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
            now = Calendar.getInstance();
        }
        // All five static ready flags are set to true before each test, so no test starts with one
        // left false by another.
        TalkingService.fojorReady = TalkingService.zohorReady = TalkingService.asurReady = TalkingService.magribReady = TalkingService.ishaReady = true;
    }

    /** Stores a manual time under the main screen's keys ("fojor", "dohor", ...), minutes from now. */
    private void manualTime(String key, int minutesFromNow) {
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.MINUTE, minutesFromNow);
        // Calendar.HOUR is 0 for both 12 AM and 12 PM, so 0 is stored as 12: 00:30 becomes hour
        // 12, minute 30, "AM". Only the 1, 2 and 4 keys are written.
        int hour = at.get(Calendar.HOUR) == 0 ? 12 : at.get(Calendar.HOUR);
        manual.edit().putInt(key + "1", hour).putInt(key + "2", at.get(Calendar.MINUTE))
                .putString(key + "4", at.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM").commit();
    }

    /** Stores a fetched "HH:mm" time, minutes from now. */
    private void fetchedTime(String key, int minutesFromNow) {
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.MINUTE, minutesFromNow);
        // HOUR_OF_DAY gives 24-hour text, so 14:05 is stored as "14:05". Only the clock time is
        // kept, so a shift past midnight wraps around.
        fetched.edit().putString(key, String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))).commit();
    }

    /** The "adan" extras of the Azan screens started since the last call, sorted. */
    private List<String> azansStarted() {
        List<String> prayers = new ArrayList<>();
        // Each started activity must be Azan with FLAG_ACTIVITY_NEW_TASK, which is needed to start
        // an activity from a receiver or service context. Sorting makes the result independent of
        // start order.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(Azan.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            prayers.add(started.getStringExtra("adan"));
        }
        Collections.sort(prayers);
        return prayers;
    }

    @Test
    public void dailyAlarmReachesAzanReceiverOnePerId() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The second fojor call reuses id 1 and replaces the 05:30 alarm, so two alarms remain and
        // id 1 holds 06:10.
        AlarmScheduler.scheduleAlarm(5, 30, "fojor", 1, app);
        AlarmScheduler.scheduleAlarm(6, 10, "fojor", 1, app);
        AlarmScheduler.scheduleAlarm(13, 5, "dohor", 2, app);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // Each alarm must be a daily repeating RTC_WAKEUP alarm aimed at AzanReceiver and set on
        // today's day of year.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(DateUtils.DAY_IN_MILLIS, alarm.interval);
            assertEquals(AzanReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(now.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        }
        assertEquals("06:10", Behind.alarm(1));
        assertEquals("13:05", Behind.alarm(2));
    }

    @Test
    public void receiverOpensAzanForEnabledPrayersInTheirWindow() {
        // The window is the stored minute and the next two, within the hour and its AM/PM.
        int minute = now.get(Calendar.MINUTE);
        // Math.min keeps the shift inside the current hour: at minute 1, fojor goes back one
        // minute instead of two and is still in its window.
        manualTime("fojor", -Math.min(2, minute));
        manualTime("dohor", 0);
        manual.edit().putBoolean("zohorEnable", false).commit();
        manualTime("magrib", 3);
        manualTime("asah", 0);
        // Flipping asah4 to the other half of the day keeps asah out even though its hour and
        // minute match now.
        manual.edit().putString("asah4", now.get(Calendar.AM_PM) == Calendar.AM ? "PM" : "AM").commit();
        fetchedTime("fajr", 10);
        fetchedTime("zuhr", 20);
        fetchedTime("asr", -Math.min(1, minute));
        fetchedTime("maghrib", 12 * 60);
        fetchedTime("isha", -3);

        new AzanReceiver().onReceive(app, new Intent(app, AzanReceiver.class));

        // Only fojor (manual, up to two minutes back) and asr (fetched, up to one minute back) are
        // in their windows. Magrib at +3 and isha at -3 fall just outside, dohor is disabled, and
        // maghrib is twelve hours off. Fajr and zuhr are 10 and 20 minutes ahead, so only ids 1
        // and 3 are expected.
        assertEquals(List.of("1", "3"), azansStarted());
    }

    @Test
    public void talkingServiceShowsItselfPollsAndStopsWhenAllAreOff() throws Exception {
        // With used1, used4 and used5 false, fajr, magrib and isha take their manual times, while
        // zuhr and asr keep their fetched ones.
        fetched.edit().putBoolean("used1", false).putBoolean("used4", false).putBoolean("used5", false).commit();
        manualTime("fojor", 0);
        manualTime("asah", 0);
        manual.edit().putString("asah4", now.get(Calendar.AM_PM) == Calendar.AM ? "PM" : "AM").commit();
        fetchedTime("fajr", 5);
        fetchedTime("zuhr", 0);
        manualTime("magrib", 0);
        manual.edit().putBoolean("magribEnable", false).commit();
        fetchedTime("asr", 1);

        ServiceController<TalkingService> controller = Robolectric.buildService(TalkingService.class).create();
        TalkingService service = controller.get();
        // Creating the service alone must put it in the foreground with an ongoing "channel_auto"
        // notification whose tap opens W, and must take the wake lock.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("channel_auto", shown.getChannelId());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(W.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(service.wakeLock.isHeld());

        controller.startCommand(0, 1);
        // The test waits for service.t to end, then expects fojor from its manual time and zuhr
        // from its fetched time. Asr, one minute ahead, is not yet due.
        service.t.join();
        assertEquals(List.of("1", "2"), azansStarted());
        // Two more 2 s looper steps must start nothing new, so no prayer opens twice in its
        // window, and the service keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(), azansStarted());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // With magribEnable already false, these four leave every prayer disabled, so the service
        // must stop itself within one more 2 s step. Destroying it then releases the wake lock.
        manual.edit().putBoolean("fojorEnable", false).putBoolean("zohorEnable", false)
                .putBoolean("asorEnable", false).putBoolean("ashaEnable", false).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(service.wakeLock.isHeld());
    }

    @Test
    public void bootStartsTalkingServiceAndWakeLockServiceHoldsTheCpu() {
        // Idling the main looper delivers the boot broadcast, and the service it starts must be
        // TalkingService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TalkingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ServiceController<WakeLockService> wake = Robolectric.buildService(WakeLockService.class).create();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // mFlags is read by reflection and masked with WAKE_LOCK_LEVEL_MASK, so only the lock
        // level is compared.
        assertEquals(PowerManager.PARTIAL_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags") & PowerManager.WAKE_LOCK_LEVEL_MASK);
        wake.destroy();
        assertFalse(lock.isHeld());
    }

    private Azan azan(String prayer) {
        // Every media source gets a 60 s duration and no preparation delay, so Azan's player can
        // prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return Robolectric.buildActivity(Azan.class, new Intent(app, Azan.class).putExtra("adan", prayer)).setup().get();
    }

    @Test
    public void azanScreenPlaysTheCallAndItsButtonsWork() {
        Azan fajr = azan("1");
        MediaPlayer player = Azan.mediaPlayer;
        assertEquals(R.raw.fajrazan, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertEquals(WakeLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // All three rate views must open the same market page for the app's package.
        for (int id : new int[] {R.id.rate, R.id.rate2, R.id.layout_rate}) {
            fajr.findViewById(id).performClick();
            Intent store = shadowOf(fajr).getNextStartedActivity();
            assertEquals(AppStrings.marketUrlPrefix + app.getPackageName(), store.getDataString());
        }
        // Exit must release the player into END, clear the static field and finish the screen.
        fajr.findViewById(R.id.exit).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(Azan.mediaPlayer);
        assertTrue(fajr.isFinishing());

        Azan isha = azan("5");
        assertEquals(R.raw.azan3, shadowOf(Azan.mediaPlayer).getSourceResId());
        isha.findViewById(R.id.ignor).performClick();
        assertTrue(isha.isFinishing());
        // The isha player stays in the static field after ignor, so the test stops it itself.
        Azan.mediaPlayer.stop();
    }

    @Test
    public void azanBannerFallsBackToAnMrecOrTheHouseAd() {
        // With the default network, the ad container holds a single Mrec after one second.
        LinearLayout container = azan("2").findViewById(R.id.adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof Mrec);

        // With no active network, a new Azan screen's container stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LinearLayout house = azan("2").findViewById(R.id.adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, house.getChildCount());
    }
}
