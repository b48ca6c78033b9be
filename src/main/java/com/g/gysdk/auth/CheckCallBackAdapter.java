/*
 * Forwards each result unchanged to a CheckCallBack and drops it when that callback is null. It
 * does no thread switching of its own, so results arrive on whatever thread calls it; when it is
 * the callback wrapped by AuthManager.checkLogin, that is the main thread.
 */
package com.g.gysdk.auth;

import com.g.gysdk.CheckCallBack;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;

/**
 * Hands the results of checkLogin (and, through RegisterCheckCallBackAdapter, checkRegister) on to
 * the deprecated CheckCallBack.
 */
public class CheckCallBackAdapter implements GyCallBack {
    final CheckCallBack callBack;

    public CheckCallBackAdapter(AuthManager manager, CheckCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(GYResponse response) {
        if (callBack != null) {
            callBack.onSuccess(response);
        }
    }

    @Override
    public void onFailed(GYResponse response) {
        if (callBack != null) {
            callBack.onFailed(response);
        }
    }
}
