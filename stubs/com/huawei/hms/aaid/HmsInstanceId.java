// Stand-in for the HMS push token service (no registry serves it): a random token, made on the first
// request, kept in the app's SharedPreferences and forgotten when deleted.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.huawei.hms.common.ApiException;
import java.util.UUID;

public final class HmsInstanceId {
    private final SharedPreferences store;

    private HmsInstanceId(Context context) {
        store = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Answers at once on any thread, whereas the HMS call goes over the network and must not run
     * on the main thread.
     */
    public String getToken(String appId, String scope) throws ApiException {
        check(appId);
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        check(appId);
        store.edit().remove("token").commit();
    }

    private static void check(String appId) throws ApiException {
        if (TextUtils.isEmpty(appId)) throw new ApiException("missing app id");
    }
}
