/*
 * Implements PushProvider on HeytapPushManager. register initialises the manager, reads the key
 * and secret from metadata under "com.oppo.push.key" and "com.oppo.push.secret", then registers
 * with a callback object. The callback forwards a registration id to
 * PushPlugin.instance.onRegister, tagged "oppo", only on response code 0. Unregister and error
 * results are only logged, and the status and push-time callbacks do nothing.
 */
package com.callarix.flutter.push.oppo

import android.content.Context
import android.util.Log
import com.callarix.flutter.push.PushPlugin
import com.callarix.flutter.push.PushProvider
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService

class OppoPushProvider : PushProvider() {
    override fun register(context: Context, metadata: Map<String, String>) {
        // The manager is initialised here, before register is called at the end of this method.
        HeytapPushManager.init(context, false);
        val appKey = metadata.get("com.oppo.push.key")
        val appSecret = metadata.get("com.oppo.push.secret")

        val callBackResultService =
                object : ICallBackResultService {
                    override fun onRegister(responseCode: Int, registerId: String?, packageName: String?,
                                            extra: String?,) {
                        Log.d("PUSH","Oppo onRegister -> " +responseCode+",  "+registerId)
                        // Only response code 0 is treated as success. Even then, a null registerId
                        // is dropped rather than forwarded.
                        if(responseCode==0){
                            registerId?.let { PushPlugin.instance.onRegister(getPlatformName(),it) }
                        }
                    }

                    override fun onUnRegister(responseCode: Int, p1: String?, packageName: String?, ) {
                        Log.d("PUSH","Oppo onError -> " +responseCode+",  "+p1+" ,"+packageName)
                    }

                    override fun onGetPushStatus(p0: Int, p1: Int) {
                    }

                    override fun onGetNotificationStatus(p0: Int, p1: Int) {
                    }

                    override fun onError(responseCode: Int, errorMessage: String?, registerId: String?, packageName: String?, ) {
                        Log.d("PUSH","Oppo onError -> " +responseCode+",  "+ errorMessage+" , "+registerId+", "+packageName)

                    }

                    override fun onSetPushTime(p0: Int, p1: String?) {
                    }
                }

        HeytapPushManager.register(context, appKey, appSecret, callBackResultService);

    }

    override fun unRegister(context: Context) {

        HeytapPushManager.unRegister();
    }

    override fun getRegisterId(context: Context) {
        // Reads the id synchronously from HeytapPushManager and forwards it as returned, without
        // the response-code check the register callback applies.
        PushPlugin.instance.onRegister(getPlatformName(), HeytapPushManager.getRegisterID())
    }

    override fun isSupport(context: Context): Boolean {
     // Support is decided entirely by HeytapPushManager for this context.
     return    HeytapPushManager.isSupportPush(context)
    }

    override fun getPlatformName(): String {
        return "oppo"
    }
}
