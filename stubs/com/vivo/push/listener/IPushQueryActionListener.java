// Stand-in for the vivo push client's query callback (no registry serves it).
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer errorCode);
}
