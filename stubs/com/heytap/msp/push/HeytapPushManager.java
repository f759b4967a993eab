// Stand-in for the OPPO push manager (no registry serves it): supported when the OPPO push service app is
// installed. Register makes a random id, kept in the app's SharedPreferences, and reports it through the
// callback with code 0, or an error code and no id when the key or secret is missing.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.heytap.msp.push.callback.ICallBackResultService;
import java.util.UUID;

public final class HeytapPushManager {
    private static Context context;
    private static ICallBackResultService callback;

    /**
     * debug is ignored here, whereas the OPPO SDK uses it to turn its own logging on.
     */
    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.heytap.mcs", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Here the callback runs before register returns, while the OPPO SDK answers later, once its
     * push service has replied.
     */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        HeytapPushManager.callback = callback;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(-2, null, context.getPackageName(), null);
            return;
        }
        String registerId = store().getString("registerId", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString();
            store().edit().putString("registerId", registerId).commit();
        }
        callback.onRegister(0, registerId, context.getPackageName(), null);
    }

    public static String getRegisterID() {
        return context == null ? null : store().getString("registerId", null);
    }

    public static void unRegister() {
        if (context == null) return;
        store().edit().remove("registerId").commit();
        if (callback != null) callback.onUnRegister(0, null, context.getPackageName());
    }

    private static SharedPreferences store() {
        return context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
    }
}
