/*
 * Runs a foreground service that polls the clock every two seconds and starts the Azan activity
 * when the current 12-hour time matches one of five prayer times. onCreate shows an ongoing
 * notification, calls startForeground, sends a start request to itself and takes a partial wake
 * lock. onStartCommand starts the polling Runnable once. Its first pass runs on a new thread, and
 * later passes are posted to the Handler. On each pass, a usedN flag in the "app" store chooses
 * for each prayer between a manually saved time and a time string parsed through TimeFormatter.
 * The static ready flags keep each prayer from launching more than once while its hour still
 * matches.
 */
package com.calbenex.auto.azan;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;

public class TalkingService extends Service {

    /**
     * Created with the no-argument constructor during service construction, so it is bound to that
     * thread's looper. Every pass after the first is posted here, not to thread t.
     */
    private Handler handler = new Handler();
    /**
     * Runs only the first pass of the polling Runnable; the Runnable then reposts itself to
     * handler.
     */
    Thread t;
    /**
     * Guards onStartCommand so repeated start requests do not create a second polling loop.
     */
    boolean started = false;
    int mStartMode = START_STICKY;
    /**
     * Holds "AM" or "PM" for the current time; it is compared by equals with the stored period
     * strings.
     */
    String currentPeriod = "";
    String lastAlertTag = "";
    NotificationManager manager;
    Date date = new Date();
    Calendar calendar;
    long time = date.getTime();
    Intent i;
    Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    String lastPlayedAdhan = "";
    public boolean isForeground = false;
    /**
     * The 1h/1m fields hold manually saved hours and minutes from the default preferences. The
     * 2h/2m fields hold values parsed from the "app" store's time strings. The 2ml and 4 fields
     * hold the matching period texts.
     */
    int hour, zohor2m, zohor2h, asur2m, asur2h, magrib2m, magrib2h, isha2m, isha2h, fojor2m, fojor2h;
    int fojor1m, fojor1h, zohor1m, zohor1h, asur1m, asur1h,magrib1m, magrib1h, isha1m, isha1h;
    String fojor2ml, zohor2ml, asur2ml, magrib2ml, isha2ml;
    String fojor4, zohor4, asur4, magrib4, isha4;

    int minute;
    /**
     * Raw Calendar.AM_PM value, Calendar.AM or Calendar.PM, which is then turned into
     * currentPeriod.
     */
    int amPm = 0;
    static int hourFormat = 12;
    // Per-prayer flags: cleared once the azan is launched, set again when the hour no longer matches
    static boolean fojorReady = true, zohorReady = true, asurReady = true, magribReady = true, ishaReady = true;




    @SuppressLint({"WrongConstant", "InvalidWakeLockTag"})
    @Override
    public void onCreate() {
        super.onCreate();

        // Builds a PendingIntent with request code 0 that launches W; it is attached to the
        // notification on API 26 and above.
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), W.class), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                intent = PendingIntent.getActivity( getApplicationContext(), 0,
                        new Intent(getApplicationContext(), W.class), 0);
            } catch (Exception e) {}
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                intent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), W.class), 0);
            } catch (Exception e) {}
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // On API 26 and above a notification must name an existing channel. The
                // low-importance channel is created before startForeground so the "channel_auto"
                // id set on the builder resolves.
                NotificationChannel notificationChannel = new NotificationChannel("channel_auto", "App run", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setShowBadge(false);
                Notification notification1 = null;
                try {
                    notification1 = new Notification.Builder(getApplicationContext())
                            .setContentTitle("Auto Azan Enable!")
                            .setContentText("Click here to open \"Auto Azan\"")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setChannelId("channel_auto")
                            .setContentIntent(intent)
                            .setColor(Color.rgb(216, 27, 96))
                            .setAutoCancel(true)
                            .setShowWhen(false)
                            .setOngoing(true)
                            .build();
                } catch (Exception e) {}
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
                // Both version branches use the same notification id, so the service always holds
                // one foreground notification whatever the API level.
                startForeground(111111111, notification1);
            } catch (Exception e) {}
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26: build the notification without a channel
            try {
                i = new Intent(getApplicationContext(), W.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 for
                // this intent and issues a new one. FLAG_ACTIVITY_CLEAR_TOP on i is sent along
                // with the launch of W.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

                // NotificationCompat.Builder without a channel id is used here because channels do
                // not exist below API 26.
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle("Auto Azan Enable!")
                        .setContentText("Click here to open \"Auto Azan\"")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setOngoing(true)
                        .setShowWhen(false)
                        .setAutoCancel(true)
                        .setPriority(Integer.MAX_VALUE)
                        .setContentIntent(pendingIntent);

                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                startForeground(111111111, notificationBuilder.build());

            } catch (Exception e) {}
        }

        try {
            // Calling startService on this same class delivers onStartCommand to this instance,
            // which starts the polling loop. This happens even when the service was created
            // without a start request. The started guard makes the extra delivery harmless.
            restartService();
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // The partial wake lock keeps the CPU running with the screen off, so the 2-second
            // polling continues. It is acquired without a timeout and released in onDestroy.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock");
            wakeLock.acquire();
        } catch (Exception e) {}
    }

    /**
     * Any failure in startService is swallowed, so onCreate goes on to acquire the wake lock
     * regardless.
     */
    private void restartService() {
        try {
          Intent broadcastIntent = new Intent(getApplicationContext(), TalkingService.class);
          startService(broadcastIntent);
        } catch (Exception e) {}
    }


    /**
     * Can be called many times over the service's life. Only the first call builds the loop, and
     * every call returns START_STICKY so the system recreates the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The base Service.onStartCommand forwards to onStart, which is overridden below with an
        // empty body, so this call has no visible effect.
        super.onStartCommand(intent, flags, startId);

        if (!started) {
            started = true;

            // One Runnable instance serves every pass. run() ends by posting this same object back
            // to handler, so all state lives in the service's fields.
            t = new Thread(new Runnable() {

                           @Override

                           public void run() {
                               // A fresh Calendar is taken on each pass so hour, minute and period
                               // reflect the time of that pass, not of service start.
                               calendar = Calendar.getInstance();

                               hour = calendar.get(Calendar.HOUR);
                               minute = calendar.get(Calendar.MINUTE);
                               amPm = calendar.get(Calendar.AM_PM);

                               // Calendar.HOUR runs 0 to 11, so noon and midnight become 12 to
                               // match stored 12-hour values. Example: 12:40 gives HOUR 0 and
                               // AM_PM 1, so hour is 12 and the period "PM". 13:05 gives hour 1,
                               // minute 5 and "PM".
                               if (hour == 0)
                                   hour = 12;

                               if (amPm == Calendar.AM)
                                   currentPeriod = "AM";
                               if (amPm == Calendar.PM)
                                   currentPeriod = "PM";


                               try{

                                   // Read again on each pass, so edits to the saved times or
                                   // enable switches take effect within about two seconds. In the
                                   // default store, suffix 1 holds the hour, 2 the minute and 4
                                   // the period text. A missing hour reads as 0 and a missing
                                   // period as "".
                                   prefs = PreferenceManager
                                           .getDefaultSharedPreferences(getApplicationContext());
                                   fojor1h = prefs.getInt("fojor1", 0);
                                   fojor1m = prefs.getInt("fojor2", 0);
                                   fojor4 = prefs.getString("fojor4", "");

                                   zohor1h = prefs.getInt("dohor1", 0);
                                   zohor1m = prefs.getInt("dohor2", 0);
                                   zohor4 = prefs.getString("dohor4", "");

                                   asur1h = prefs.getInt("asor1", 0);
                                   asur1m = prefs.getInt("asor2", 0);
                                   asur4 = prefs.getString("asor4", "");

                                   magrib1h = prefs.getInt("magrib1", 0);
                                   magrib1m = prefs.getInt("magrib2", 0);
                                   magrib4 = prefs.getString("magrib4", "");

                                   isha1h = prefs.getInt("asah1", 0);
                                   isha1m = prefs.getInt("asah2", 0);
                                   isha4 = prefs.getString("asah4", "");

                                   // The "app" store holds the time strings under "fajr", "zuhr",
                                   // "asr", "maghrib" and "isha", plus the used1 to used5 flags.
                                   appPrefs = getApplicationContext().getSharedPreferences("app", Context.MODE_PRIVATE);
                                   try {
                                       // The parsed hour and period are compared with hour and
                                       // currentPeriod. TimeFormatter must therefore yield an hour
                                       // from 1 to 12 and the same "AM"/"PM" text.
                                       fojor2h = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("fajr", ""))));
                                       fojor2m = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("fajr", ""))));
                                       fojor2ml = String.valueOf(TimeFormatter.getAmPm(String.valueOf(appPrefs.getString("fajr", ""))));
                                       zohor2h = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("zuhr", ""))));
                                       zohor2m = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("zuhr", ""))));
                                       zohor2ml = String.valueOf(TimeFormatter.getAmPm(String.valueOf(appPrefs.getString("zuhr", ""))));
                                       asur2h = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("asr", ""))));
                                       asur2m = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("asr", ""))));
                                       asur2ml = String.valueOf(TimeFormatter.getAmPm(String.valueOf(appPrefs.getString("asr", ""))));
                                       magrib2h = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("maghrib", ""))));
                                       magrib2m = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("maghrib", ""))));
                                       magrib2ml = String.valueOf(TimeFormatter.getAmPm(String.valueOf(appPrefs.getString("maghrib", ""))));
                                       isha2h = Integer.parseInt(TimeFormatter.getHour12(String.valueOf(appPrefs.getString("isha", ""))));
                                       isha2m = Integer.parseInt(TimeFormatter.getMinute(String.valueOf(appPrefs.getString("isha", ""))));
                                       isha2ml = String.valueOf(TimeFormatter.getAmPm(String.valueOf(appPrefs.getString("isha", ""))));
                                   }catch (Exception e){}


                                   if (amPm==Calendar.AM)
                                       currentPeriod = "AM";
                                   if (amPm==Calendar.PM)
                                       currentPeriod = "PM";


                                   if (!appPrefs.getBoolean("used1", true)) {
                                       // An hour of 0 means no manual time is stored. The prayer
                                       // is then skipped and its ready flag is left as it was.
                                       if (fojor1h > 0) {
                                           // Example: fojor1h 5, fojor1m 10, fojor4 "AM". At 05:10
                                           // AM every condition holds, so the flag is cleared and
                                           // Azan starts once. At 05:11 the hour still matches, so
                                           // the flag stays false. At 06:00 the hour differs, so
                                           // the flag is set again for the next day.
                                           if ((hour == fojor1h & currentPeriod.equals(fojor4))) {
                                               if ((minute == fojor1m)) {
                                                   // A missing "fojorEnable" key counts as enabled.
                                                   // When it is false, nothing launches, but the flag
                                                   // is still reset whenever the hour stops matching.
                                                   if (prefs.getBoolean("fojorEnable", true))
                                                       if (fojorReady) {
                                                           fojorReady = false;
                                                           i = new Intent(getApplicationContext(), Azan.class);
                                                           // Starting an activity from a Service context
                                                           // requires FLAG_ACTIVITY_NEW_TASK. The "adan" extra
                                                           // tells Azan which prayer to play: "1" fojor through
                                                           // "5" isha, the same numbering as usedN.
                                                           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                           i.putExtra("adan", "1");
                                                           startActivity(i);
                                                       }
                                               }
                                           } else {
                                               fojorReady = true;
                                           }
                                       }
                                   }

                                   // Same pattern as the fojor block, with zohor keys and extra
                                   // "2". Only the minute test differs in form, with no braces,
                                   // and it binds to the nested ifs alone.
                                   if (!appPrefs.getBoolean("used2", true)) {
                                       if (zohor1h > 0) {
                                           if ((hour == zohor1h & currentPeriod.equals(zohor4))) {
                                               if ((minute == zohor1m))
                                                   if (prefs.getBoolean("zohorEnable", true))
                                                       if (zohorReady) {
                                                           zohorReady = false;
                                                           i = new Intent(getApplicationContext(), Azan.class);
                                                           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                           i.putExtra("adan", "2");
                                                           startActivity(i);
                                                       }
                                           } else {
                                               zohorReady = true;
                                           }
                                       }
                                   }

                                   // Manual asur time; a launch passes "3" as the adan extra when
                                   // hour, period and minute match and asorEnable is on.
                                   if (!appPrefs.getBoolean("used3", true)) {
                                       if (asur1h > 0) {
                                           if ((hour == asur1h & currentPeriod.equals(asur4))) {
                                               if ((minute == asur1m))
                                                   if (prefs.getBoolean("asorEnable", true))
                                                       if (asurReady) {
                                                           asurReady = false;
                                                           i = new Intent(getApplicationContext(), Azan.class);
                                                           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                           i.putExtra("adan", "3");
                                                           startActivity(i);
                                                       }
                                           } else {
                                               asurReady = true;
                                           }
                                       }
                                   }

                                   // Manual magrib time, guarded by magribEnable and reporting
                                   // "4".
                                   if (!appPrefs.getBoolean("used4", true)) {
                                       if (magrib1h > 0) {
                                           if ((hour == magrib1h & currentPeriod.equals(magrib4))) {
                                               if ((minute == magrib1m))
                                                   if (prefs.getBoolean("magribEnable", true))
                                                       if (magribReady) {
                                                           magribReady = false;
                                                           i = new Intent(getApplicationContext(), Azan.class);
                                                           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                           i.putExtra("adan", "4");
                                                           startActivity(i);
                                                       }
                                           } else {
                                               magribReady = true;
                                           }
                                       }
                                   }

                                   // Manual isha time; the enable key here is "ashaEnable" and the
                                   // extra is "5".
                                   if (!appPrefs.getBoolean("used5", true)) {
                                       if (isha1h > 0) {
                                           if ((hour == isha1h & currentPeriod.equals(isha4))) {
                                               if ((minute == isha1m))
                                                   if (prefs.getBoolean("ashaEnable", true))
                                                       if (ishaReady) {
                                                           ishaReady = false;
                                                           i = new Intent(getApplicationContext(), Azan.class);
                                                           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                           i.putExtra("adan", "5");
                                                           startActivity(i);
                                                       }
                                           } else {
                                               ishaReady = true;
                                           }
                                       }
                                   }

                                   // Parsed-time block. It has no hour > 0 guard like the manual
                                   // block, but a hour of 0 or a null period still cannot match
                                   // the current time.
                                   if (appPrefs.getBoolean("used1", true)) {
                                       // Non-short-circuit & evaluates both sides. It behaves like
                                       // && here because equals has no side effects and a null
                                       // fojor2ml simply yields false.
                                       if ((hour == fojor2h & currentPeriod.equals(fojor2ml))) {
                                           if ((minute == fojor2m))
                                               if (prefs.getBoolean("fojorEnable", true))
                                                   if (fojorReady) {
                                                       // The ready flag is shared with the manual block for
                                                       // the same prayer, so switching used1 on or off does
                                                       // not reset it.
                                                       fojorReady = false;
                                                       i = new Intent(getApplicationContext(), Azan.class);
                                                       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                       i.putExtra("adan", "1");
                                                       startActivity(i);
                                                   }
                                       } else {
                                           fojorReady = true;
                                       }
                                   }

                                   // Parsed zuhr time, launching with extra "2" while zohorEnable
                                   // is on.
                                   if (appPrefs.getBoolean("used2", true)) {
                                       if ((hour == zohor2h & currentPeriod.equals(zohor2ml))) {
                                           if ((minute == zohor2m))
                                               if (prefs.getBoolean("zohorEnable", true))
                                                   if (zohorReady) {
                                                       zohorReady = false;
                                                       i = new Intent(getApplicationContext(), Azan.class);
                                                       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                       i.putExtra("adan", "2");
                                                       startActivity(i);
                                                   }
                                       } else {
                                           zohorReady = true;
                                       }
                                   }

                                   // Parsed asr time, launching with extra "3" while asorEnable is
                                   // on.
                                   if (appPrefs.getBoolean("used3", true)) {
                                       if ((hour == asur2h & currentPeriod.equals(asur2ml))) {
                                           if ((minute == asur2m))
                                               if (prefs.getBoolean("asorEnable", true))
                                                   if (asurReady) {
                                                       asurReady = false;
                                                       i = new Intent(getApplicationContext(), Azan.class);
                                                       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                       i.putExtra("adan", "3");
                                                       startActivity(i);
                                                   }
                                       } else {
                                           asurReady = true;
                                       }
                                   }

                                   // Parsed maghrib time, launching with extra "4" while
                                   // magribEnable is on.
                                   if (appPrefs.getBoolean("used4", true)) {
                                       if ((hour == magrib2h & currentPeriod.equals(magrib2ml))) {
                                           if ((minute == magrib2m))
                                               if (prefs.getBoolean("magribEnable", true))
                                                   if (magribReady) {
                                                       magribReady = false;
                                                       i = new Intent(getApplicationContext(), Azan.class);
                                                       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                       i.putExtra("adan", "4");
                                                       startActivity(i);
                                                   }
                                       } else {
                                           magribReady = true;
                                       }
                                   }

                                   // Parsed isha time, launching with extra "5" while ashaEnable
                                   // is on.
                                   if (appPrefs.getBoolean("used5", true)) {
                                       if ((hour == isha2h & currentPeriod.equals(isha2ml))) {
                                           if ((minute == isha2m))
                                               if (prefs.getBoolean("ashaEnable", true))
                                                   if (ishaReady) {
                                                       ishaReady = false;
                                                       i = new Intent(getApplicationContext(), Azan.class);
                                                       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                       i.putExtra("adan", "5");
                                                       startActivity(i);
                                                   }
                                       } else {
                                           ishaReady = true;
                                       }
                                   }

                               }catch (Exception e){}

                              // Uses & so the service stops only when all five switches are
                              // explicitly false. A missing key defaults to true and keeps it
                              // running. Returning before the repost ends the loop for good on
                              // this instance, because started stays true.
                              if (!prefs.getBoolean("fojorEnable", true) & !prefs.getBoolean("zohorEnable", true) & !prefs.getBoolean("asorEnable", true) & !prefs.getBoolean("magribEnable", true) & !prefs.getBoolean("ashaEnable", true)) {
                                  stopSelf();
                                  return;
                              }

                              // Reposts the same Runnable 2000 ms later. A matching minute is
                              // therefore seen on about thirty passes, and the ready flags reduce
                              // those to a single launch.
                              if (started) {
                                  handler.postDelayed(this, 2000);
                              } else {
                                  stopSelf();
                              }
                           }
                       }

            );
            // The thread's name applies only to the first pass; later passes run on handler's
            // looper thread.
            t.setName("ServiceStart");
            t.start();
        }

        return Service.START_STICKY;
    }


    /**
     * Assigned on each pass inside run(); prefs holds the default store, appPrefs the "app" store.
     */
    SharedPreferences prefs, appPrefs;
    NotificationCompat.Builder notificationBuilder;

    @Override

    public void onDestroy() {
        super.onDestroy();
        // Checking isHeld first avoids releasing a lock that was never acquired, which can happen
        // if onCreate failed before acquire(). Releasing an unheld wake lock throws.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override

    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is driven only through start
        // requests.
        return null;
    }

    /**
     * Left empty, so the base onStartCommand call above does nothing here; the real start handling
     * is in onStartCommand.
     */
    @Override

    public void onStart(Intent intent, int startid) {

    }

}
