package com.WELSATRA.Mapp.Adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the print screens just before a print job is handed to the PrintManager. Nothing reads
 * from it, so it only stops itself.
 */
public class PrintJobMonitorService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops only if no newer start request arrived. START_NOT_STICKY keeps the system from
        // restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
