/*
 * Starts TalkingService whenever this receiver gets a broadcast, whatever its action.
 */
package com.calbenex.auto.azan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ReStart extends BroadcastReceiver {

    Intent serviceIntent;
    
	@Override
	public void onReceive(Context context, Intent intent) {
        try
        {
            // From API 26, apps in the background must use startForegroundService, and the service
            // must then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceIntent = new Intent(context, TalkingService.class);
                    context.startForegroundService(serviceIntent);
            }
            else
            {
                    context.startService(new Intent(context, TalkingService.class));
            }
        }
        catch(Exception ex)
        {}
        
    }
}
