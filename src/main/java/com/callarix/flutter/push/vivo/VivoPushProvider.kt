/*
 * Implements PushProvider on the vivo PushClient, fetched through getInstance(context) in every
 * method. register initialises the client with a built PushConfig, then turns push on and only
 * logs the resulting state. The registration id is reported only by getRegisterId, through an
 * asynchronous listener that forwards it to PushPlugin.instance.onRegister, tagged "vivo".
 */
package com.callarix.flutter.push.vivo

import android.content.Context
import android.util.Log
import com.callarix.flutter.push.PushPlugin
import com.callarix.flutter.push.PushProvider
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener

class VivoPushProvider : PushProvider() {
    override fun register(context: Context, metadata: Map<String, String>) {
        // initialize runs before turnOnPush in the same call, so the client is configured before
        // push is switched on.
        PushClient.getInstance(context)
                .initialize(
                        PushConfig.Builder()
                                //同意隐私声明
                                .agreePrivacyStatement(true)
                                .build()
                )
        PushClient.getInstance(context).turnOnPush { state ->
            Log.d("PUSH", "VivoPushProvider register state -> " + state)
        }
    }


    override fun unRegister(context: Context) {
        // The turn-off result is ignored by the empty callback.
        PushClient.getInstance(context).turnOffPush {
        }
    }

    override fun getRegisterId(context: Context) {
        PushClient.getInstance(context)
                .getRegId(object : IPushQueryActionListener {
                    override fun onSuccess(regid: String) {
                        Log.d("PUSH", "VivoPushProvider getRegId  -> " + regid)
                        PushPlugin.instance.onRegister(getPlatformName(), regid)

                    }

                    // Failures are only logged, so onRegister is not called for this request.
                    override fun onFail(errorCode: Int?) {
                        Log.d("PUSH", "VivoPushProvider getRegId onFail -> " + errorCode)
                    }
                })
    }

    override fun isSupport(context: Context): Boolean {
        return PushClient.getInstance(context).isSupport
    }

    override fun getPlatformName(): String {
        return "vivo"
    }
}
