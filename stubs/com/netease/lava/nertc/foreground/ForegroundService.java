// Stand-in for NetEase NERTC's foreground service (no registry serves it): a plain Service.
package com.netease.lava.nertc.foreground;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ForegroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
