/*
 * Implements PushProvider on MiPushClient. The app id and key are read from metadata under
 * "com.xiaomi.push.id" and "com.xiaomi.push.key".
 */
package com.callarix.flutter.push.mi

import android.content.Context
import com.callarix.flutter.push.PushPlugin
import com.callarix.flutter.push.PushProvider
import com.xiaomi.mipush.sdk.MiPushClient

class MiPushProvider : PushProvider() {
    override fun register(context: Context, metadata: Map<String, String>) {
        val appId = metadata.get("com.xiaomi.push.id")
        val appKey = metadata.get("com.xiaomi.push.key")
        MiPushClient.registerPush(context, appId, appKey)
    }

    override fun unRegister(context: Context) {
        MiPushClient.unregisterPush(context)
    }

    override fun getRegisterId(context: Context) {
        // Reads the id MiPushClient currently holds and forwards it as returned, unlike register,
        // which only starts registration.
        val regId = MiPushClient.getRegId(context)
        PushPlugin.instance.onRegister(getPlatformName(),regId)
    }

    override fun getPlatformName(): String {
  return "mi"
    }

    override fun isSupport(context: Context): Boolean {
        // Support is reported unconditionally, with no device check.
        return true
    }


}
