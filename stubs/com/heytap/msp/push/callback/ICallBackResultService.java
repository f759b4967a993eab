// Stand-in for the OPPO push callbacks (no registry serves it).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId, String packageName, String extra);

    void onUnRegister(int responseCode, String registerId, String packageName);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int responseCode, String errorMessage, String registerId, String packageName);

    void onSetPushTime(int responseCode, String pushTime);
}
