/*
 * Implements PushProvider on the HMS push SDK. register only starts an asynchronous token fetch
 * and returns nothing. When the token is non-empty, it reaches PushPlugin.instance.onRegister,
 * tagged "huawei", from a background thread. Both token calls read the app id from
 * AGConnectInstance options under "client/app_id" and use the "HCM" scope.
 */
package com.callarix.flutter.push.huawei

import android.content.Context
import android.text.TextUtils
import com.callarix.flutter.push.PushPlugin
import com.callarix.flutter.push.PushProvider
import com.huawei.agconnect.AGConnectInstance
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.huawei.hms.common.ApiException

class HWPushProvider : PushProvider() {
    override fun register(context: Context, metadata: Map<String, String>) {
        getRegisterId(context)
    }

    override fun unRegister(context: Context) {
        // Deleting the token runs on its own thread, so the caller is not held up. Only
        // ApiException is caught here.
        Thread(Runnable {
            try {
                val appId = AGConnectInstance.getInstance().options.getString("client/app_id")
                HmsInstanceId.getInstance(context).deleteToken(appId, "HCM")
            } catch (e: ApiException) {
            }
        }).start()
    }

    override fun getRegisterId(context: Context) {
        // getToken is a blocking call, so it runs on a new thread. Any exception is printed, and
        // nothing is passed to onRegister.
        Thread(Runnable {
            try {
                val appId = AGConnectInstance.getInstance().options.getString("client/app_id")
                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                if (!TextUtils.isEmpty(token)) {
                    PushPlugin.instance.onRegister(getPlatformName(), token)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    override fun getPlatformName(): String {
        return "huawei"
    }

    override fun isSupport(context: Context): Boolean {
        // Support is reported only when the availability check returns 0. Any other result code
        // counts as unsupported.
        val errorCode = HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(context)
        return errorCode == 0
    }
}
