/*
 * Receives MiPush SDK callbacks and forwards two kinds to PushPlugin.instance. Arriving
 * notifications go to onNotification as a map with the message content under "payload". Successful
 * register results go to onRegister as the first command argument, tagged "mi". The other
 * overrides only call the base receiver or log.
 */
package com.callarix.flutter.push.mi

import android.content.Context
import android.util.Log
import com.callarix.flutter.push.PushPlugin
import com.xiaomi.mipush.sdk.ErrorCode
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiPushMessageReceiver : PushMessageReceiver() {
    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, message)
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageClicked(context, message)
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)

        // A new map is built for each arrival. If message is null, nothing is forwarded.
        var payload = mutableMapOf<String, Any>()
        if (message != null) {
            payload["payload"] = message.content
            PushPlugin.instance.onNotification(payload)
        }
    }

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        super.onReceiveRegisterResult(context, message)
        val command = message?.command
        // With a null message, the safe call yields null, which never equals the success code, so
        // the message is skipped. Only successful register commands whose first argument is
        // non-null reach onRegister.
        if (message?.resultCode == ErrorCode.SUCCESS.toLong()) {
            val arg = message?.commandArguments?.firstOrNull()
            if (command == MiPushClient.COMMAND_REGISTER) {
                Log.d("PUSH", "MiPush onReceiveRegisterResult COMMAND_REGISTER -> " + arg)
                arg?.let { PushPlugin.instance.onRegister("mi", it) }
            }
        }
    }

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        super.onCommandResult(context, message)

        val command = message?.command
        // Uses the same success and command checks as onReceiveRegisterResult but only logs the
        // argument. Registration itself is reported from onReceiveRegisterResult.
        if (message?.resultCode == ErrorCode.SUCCESS.toLong()) {
            val arg = message?.commandArguments?.firstOrNull()
            if (command == MiPushClient.COMMAND_REGISTER) {
                Log.d("PUSH", "MiPush onCommandResult COMMAND_REGISTER -> " + arg)
            }
        }
    }

    override fun onRequirePermissions(context: Context?, permissions: Array<out String>?) {
        super.onRequirePermissions(context, permissions)
    }
}
