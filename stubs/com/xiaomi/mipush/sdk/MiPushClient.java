// Stand-in for the Xiaomi push client (no registry serves it). Register makes a random id, kept in the
// app's SharedPreferences, and broadcasts the result to the app's receiver: an error code and no id when
// the app id or key is missing.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, ErrorCode.ERROR_INVALID_PAYLOAD, Collections.emptyList());
        } else {
            String regId = getRegId(context);
            if (regId == null) {
                regId = UUID.randomUUID().toString();
                store(context).edit().putString("regId", regId).commit();
            }
            result = new MiPushCommandMessage(COMMAND_REGISTER, ErrorCode.SUCCESS, Collections.singletonList(regId));
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("message", result));
    }

    public static String getRegId(Context context) {
        return store(context).getString("regId", null);
    }

    public static void unregisterPush(Context context) {
        store(context).edit().remove("regId").commit();
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("mi_push", Context.MODE_PRIVATE);
    }
}
