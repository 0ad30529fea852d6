package com.NorsaVex.Socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A bound service that hands its clients a reference to itself.
 */
public class WebSocketsService extends Service {
    private final IBinder binder = new WebSocketsBinder();

    /**
     * getService returns the running service itself, so bound clients call its methods directly in
     * the same process.
     */
    public class WebSocketsBinder extends Binder {
        public WebSocketsService getService() {
            return WebSocketsService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance.
        return binder;
    }
}
