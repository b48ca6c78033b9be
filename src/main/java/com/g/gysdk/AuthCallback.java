package com.g.gysdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Result handler of every call: wraps the host's callback (or another handler) and hands each
 * result on to it on the main thread. Setting callBack to null silences results still on their way.
 */
public class AuthCallback implements GyCallBack {
    public GyCallBack callBack;

    public AuthCallback(GyCallBack callBack) {
        this.callBack = callBack;
    }

    public void success(int code, String msg) {
        onSuccess(GYResponse.obtain(true, code, msg));
    }

    public void fail(int code, String msg) {
        onFailed(GYResponse.obtain(false, code, msg));
    }

    public void onError(int code, String msg) {
        fail(code, msg);
    }

    @Override
    public void onSuccess(GYResponse response) {
        deliver(response);
    }

    @Override
    public void onFailed(GYResponse response) {
        deliver(response);
    }

    void deliver(final GYResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GyCallBack target = callBack;
                if (target == null) {
                    return;
                }
                if (response.isSuccess()) {
                    target.onSuccess(response);
                } else {
                    target.onFailed(response);
                }
            }
        });
    }
}
