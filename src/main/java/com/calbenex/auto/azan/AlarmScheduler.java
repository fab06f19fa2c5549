/*
 * Registers a daily repeating wake-up alarm that broadcasts to AzanReceiver at a given hour and
 * minute of the local day. The alarm manager, intent, pending intent and calendar are kept in
 * static fields, and each call overwrites them.
 */
package com.calbenex.auto.azan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import java.util.Calendar;

public class AlarmScheduler {

    static AlarmManager alarmManager;
    static PendingIntent pendingIntent;
    static Intent alarmIntent;
    static Calendar calendar;

    /**
     * The id is the request code. With flags 0, a later call with the same id and an equal intent
     * gets the existing PendingIntent back, so setRepeating replaces that alarm rather than adding
     * a second one.
     */
    public static void scheduleAlarm(int hourOfDay, int minute, String azanValue, int id, Context context) {
        try {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmIntent = new Intent(context, AzanReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, 0);

            // Only hour and minute are set, so seconds and milliseconds keep their current values.
            // If the time has already passed today, for example 05:10 set at 14:30, the trigger
            // lies in the past and AlarmManager fires at once.
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            // RTC_WAKEUP wakes the device at wall-clock time, and the alarm repeats every
            // 86,400,000 ms.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, pendingIntent);
        } catch (Exception e) {
        }
    }
}
