/*
 * Two-method result interface implemented by AuthCallback and the host's callbacks.
 */
package com.g.gysdk;

/**
 * 结果回调，由 SDK 在主线程调用。
 */
public interface GyCallBack {

    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
