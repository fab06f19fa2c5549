/*
 * A started service that takes a partial wake lock when created, keeping the CPU running while the
 * screen may be off, and releases it when destroyed. START_STICKY asks the system to recreate it
 * after it is killed, and binding is refused.
 */
package com.calbenex.auto.azan;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

public class WakeLockService extends Service {


    public static boolean running = false;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Acme-SampleApp");
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and 27 only, onCreate calls startService on itself. Because only one instance
        // exists, this delivers an extra onStartCommand rather than creating a second service.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            restartService();
        }

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock");
        // acquire() has no timeout, so the lock is held until onDestroy releases it.
        wakeLock.acquire();
    }

    private void restartService() {
        Intent restartIntent = new Intent(getApplicationContext(), WakeLockService.class);
        startService(restartIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

}
