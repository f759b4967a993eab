// Stand-in for the HMS push message service (no registry serves it): a plain Service.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Has none of HMS's onNewToken or onMessageReceived callbacks.
 */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
