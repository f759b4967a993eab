// Stand-in for the Xiaomi push receiver (no registry serves it). The push service's broadcasts carry one
// "message": a command result goes to onCommandResult (and a register result to onReceiveRegisterResult),
// an arrived notification to onNotificationMessageArrived.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage result = (MiPushCommandMessage) message;
            onCommandResult(context, result);
            if (MiPushClient.COMMAND_REGISTER.equals(result.getCommand())) onReceiveRegisterResult(context, result);
        } else if (message instanceof MiPushMessage) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
