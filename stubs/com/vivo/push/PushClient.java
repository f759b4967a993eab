// Stand-in for the vivo push client (no registry serves it): supported when the vivo push service app is
// installed. Turning push on needs the privacy statement agreed and makes a random id, kept in the app's
// SharedPreferences; turning it off forgets the id. Listeners are called later, on the main thread.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import com.vivo.push.listener.IPushQueryActionListener;
import java.util.UUID;

public final class PushClient {
    private final Context context;
    private final SharedPreferences store;

    private PushClient(Context context) {
        this.context = context;
        store = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new client on every call, unlike vivo's single shared instance.
     */
    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    /**
     * Never throws here, while vivo's initialize declares VivoPushException.
     */
    public void initialize(PushConfig config) {
        store.edit().putBoolean("agreed", config.agreePrivacyStatement).commit();
    }

    public void turnOnPush(IPushActionListener listener) {
        boolean agreed = store.getBoolean("agreed", false);
        if (agreed && !store.contains("regId")) {
            store.edit().putString("regId", UUID.randomUUID().toString()).commit();
        }
        later(() -> listener.onStateChanged(agreed ? 0 : 1));
    }

    public void turnOffPush(IPushActionListener listener) {
        store.edit().remove("regId").commit();
        later(() -> listener.onStateChanged(0));
    }

    public void getRegId(IPushQueryActionListener listener) {
        String regId = store.getString("regId", null);
        later(() -> {
            if (regId != null) listener.onSuccess(regId);
            else listener.onFail(1);
        });
    }

    public boolean isSupport() {
        try {
            context.getPackageManager().getPackageInfo("com.vivo.pushservice", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
