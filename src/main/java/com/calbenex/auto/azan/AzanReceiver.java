/*
 * On each broadcast, reads prayer times from two preference sources, compares them with the
 * current 12-hour clock time, and starts the Azan activity for every enabled prayer that matches
 * within a three-minute window. The default preferences hold separate integer hour and minute keys
 * plus an AM/PM string. The "app" preferences hold "HH:mm" strings that TimeFormatter splits
 * apart. Each match starts the activity with the prayer's number, 1 to 5, as an extra. The two
 * sources are checked independently, so one prayer can start the activity twice in a single
 * broadcast. Any exception ends all remaining checks.
 */
package com.calbenex.auto.azan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AzanReceiver extends BroadcastReceiver {

    SharedPreferences defaultPrefs;
    SharedPreferences appPrefs;
    /**
     * Hour and minute of each prayer from the default preferences, stored under keys ending in 1
     * and 2. A missing key gives 0, and a zero hour skips that prayer's check.
     */
    int fojorHour, fojorMinute, dohorHour, dohorMinute, asorHour, asorMinute, magribHour, magribMinute, ashaHour, ashaMinute;
    /**
     * Hour and minute parsed from the "app" preferences' "HH:mm" strings, with the hour in 1–12
     * form. If parsing throws, the fields not yet reached keep their earlier values.
     */
    int fajrHour, fajrMinute, zuhrHour, zuhrMinute, asrHour, asrMinute, maghribHour, maghribMinute, ishaHour, ishaMinute;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Read afresh on each broadcast, so the checks below use the values stored at that
            // moment.
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            fojorHour = defaultPrefs.getInt("fojor1", 0);
            fojorMinute = defaultPrefs.getInt("fojor2", 0);
            dohorHour = defaultPrefs.getInt("dohor1", 0);
            dohorMinute = defaultPrefs.getInt("dohor2", 0);
            asorHour = defaultPrefs.getInt("asor1", 0);
            asorMinute = defaultPrefs.getInt("asor2", 0);
            magribHour = defaultPrefs.getInt("magrib1", 0);
            magribMinute = defaultPrefs.getInt("magrib2", 0);
            ashaHour = defaultPrefs.getInt("asah1", 0);
            ashaMinute = defaultPrefs.getInt("asah2", 0);

            appPrefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            // Parsed in order from fajr to isha. TimeFormatter returns an empty or unparseable
            // string unchanged, so Integer.parseInt throws and every later prayer in this block is
            // skipped, but the checks below still run. For example, "13:05" gives hour 1 and
            // minute 5.
            try {
                fajrHour = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("fajr", ""))));
                fajrMinute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("fajr", ""))));

                zuhrHour = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("zuhr", ""))));
                zuhrMinute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("zuhr", ""))));

                asrHour = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("asr", ""))));
                asrMinute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("asr", ""))));

                maghribHour = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("maghrib", ""))));
                maghribMinute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("maghrib", ""))));

                ishaHour = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("isha", ""))));
                ishaMinute = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("isha", ""))));
            } catch (Exception e) {

            }

            Calendar calendar = Calendar.getInstance();

            // Calendar.HOUR is the 12-hour field, so each comparison below also checks AM/PM. It
            // gives 0 for twelve o'clock, which the stored hours hold as 12.
            int hour = calendar.get(Calendar.HOUR);
            if (hour == 0)
                hour = 12;
            int minute = calendar.get(Calendar.MINUTE);
            // This text is fixed English rather than locale-dependent, so the keys ending in 4
            // must hold exactly "AM" or "PM" to match.
            String period = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
            // getAmPm gives a fetched time's AM/PM in the default locale's markers, as this does.
            String marker = new SimpleDateFormat("a").format(calendar.getTime());

            // A prayer fires when hour and period match and the minute equals the stored one or is
            // up to two after it. For example, a stored 5:58 AM matches at 5:58 and 5:59 only:
            // minute 60 never occurs, and 6:00 has a different hour. The enable flag defaults to
            // true when absent.
            if (fojorHour > 0)
                if (hour == fojorHour && period.equals(defaultPrefs.getString("fojor4", "")) && (minute == fojorMinute || minute == fojorMinute + 1 || minute == fojorMinute + 2))
                    if (defaultPrefs.getBoolean("fojorEnable", true)) {
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an activity. Without it, startActivity throws and the outer catch ends
                        // this broadcast.
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "1");
                        context.startActivity(azanPlayer);
                    }

            // The toggle key here is "zohorEnable", which the zuhr check below also reads, so one
            // setting controls both sources for this prayer.
            if (dohorHour > 0)
                if (hour == dohorHour && period.equals(defaultPrefs.getString("dohor4", "")) && (minute == dohorMinute || minute == dohorMinute + 1 || minute == dohorMinute + 2))
                    if (defaultPrefs.getBoolean("zohorEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "2");
                        context.startActivity(azanPlayer);
                    }

            if (asorHour > 0)
                if (hour == asorHour && period.equals(defaultPrefs.getString("asor4", "")) && (minute == asorMinute || minute == asorMinute + 1 || minute == asorMinute + 2))
                    if (defaultPrefs.getBoolean("asorEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "3");
                        context.startActivity(azanPlayer);
                    }

            if (magribHour > 0)
                if (hour == magribHour && period.equals(defaultPrefs.getString("magrib4", "")) && (minute == magribMinute || minute == magribMinute + 1 || minute == magribMinute + 2))
                    if (defaultPrefs.getBoolean("magribEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "4");
                        context.startActivity(azanPlayer);
                    }

            // Times come from the "asah1", "asah2" and "asah4" keys, while the toggle is
            // "ashaEnable". A writer must use these exact spellings.
            if (ashaHour > 0)
                if (hour == ashaHour && period.equals(defaultPrefs.getString("asah4", "")) && (minute == ashaMinute || minute == ashaMinute + 1 || minute == ashaMinute + 2))
                    if (defaultPrefs.getBoolean("ashaEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "5");
                        context.startActivity(azanPlayer);
                    }


            // The second source needs no > 0 guard: hour is 1 to 12 and getHour12 never yields 0,
            // so an unset field at 0 cannot match. Both sides of the AM/PM test use the default
            // locale's marker. For example, stored "12:30" gives hour 12 and "PM". At 12:31 PM,
            // Calendar.HOUR is 0, adjusted to 12, and minute 31 lies in 30 to 32, so it fires.
            if (hour == fajrHour && marker.equals(TimeFormatter.getAmPm(appPrefs.getString("fajr", ""))))
                if (minute == fajrMinute || minute == fajrMinute + 1 || minute == fajrMinute + 2)
                    if (defaultPrefs.getBoolean("fojorEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "1");
                        context.startActivity(azanPlayer);
                    }


            // Reads the same zohorEnable toggle as the dohor check, so disabling it silences both
            // sources.
            if (hour == zuhrHour && marker.equals(TimeFormatter.getAmPm(appPrefs.getString("zuhr", ""))))
                if (minute == zuhrMinute || minute == zuhrMinute + 1 || minute == zuhrMinute + 2)
                    if (defaultPrefs.getBoolean("zohorEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "2");
                        context.startActivity(azanPlayer);
                    }


            // Asr shares asorEnable and extra "3" with the asor check above.
            if (hour == asrHour && marker.equals(TimeFormatter.getAmPm(appPrefs.getString("asr", ""))))
                if (minute == asrMinute || minute == asrMinute + 1 || minute == asrMinute + 2)
                    if (defaultPrefs.getBoolean("asorEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "3");
                        context.startActivity(azanPlayer);
                    }

            // Maghrib shares magribEnable and extra "4" with the magrib check.
            if (hour == maghribHour && marker.equals(TimeFormatter.getAmPm(appPrefs.getString("maghrib", ""))))
                if (minute == maghribMinute || minute == maghribMinute + 1 || minute == maghribMinute + 2)
                    if (defaultPrefs.getBoolean("magribEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "4");
                        context.startActivity(azanPlayer);
                    }

            // Isha shares ashaEnable and extra "5". As in the other checks, the stored string is
            // read again here to get its marker.
            if (hour == ishaHour && marker.equals(TimeFormatter.getAmPm(appPrefs.getString("isha", ""))))
                if (minute == ishaMinute || minute == ishaMinute + 1 || minute == ishaMinute + 2)
                    if (defaultPrefs.getBoolean("ashaEnable", true)) {
                        Intent azanPlayer = new Intent(context, Azan.class);
                        azanPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        azanPlayer.putExtra(AppStrings.azanExtraKey, "5");
                        context.startActivity(azanPlayer);
                    }

        } catch (Exception e) {
        }
    }
}
