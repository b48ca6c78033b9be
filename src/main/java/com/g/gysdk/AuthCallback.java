package com.g.gysdk;

import android.os.Handler;
import android.os.Looper;

import com.g.gysdk.event.EventCenter;
import com.g.gysdk.event.ResultEvent;

/**
 * Result handler of every call: wraps the host's callback (or another handler) and hands each
 * result on to it on the main thread. A handler made with no callback posts each result through EventCenter (the
 * host's result broadcast); setting callBack to null later silences results still on their way.
 */
public class AuthCallback implements GyCallBack {
    public GyCallBack callBack;
    private final boolean broadcast;

    public AuthCallback(GyCallBack callBack) {
        this.callBack = callBack;
        this.broadcast = callBack == null;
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
        if (broadcast) {
            // ResultDispatcher sends it on the main thread
            EventCenter.getInstance().post(ResultEvent.create(response.getCode(), response));
            return;
        }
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
