// Stand-in for the OPPO push data message service (no registry serves it): a plain Service.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DataMessageCallbackService extends Service {
    /**
     * The OPPO SDK's service handles incoming data messages; this one does nothing.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
