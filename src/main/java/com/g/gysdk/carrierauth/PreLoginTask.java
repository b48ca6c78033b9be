/*
 * Defers pre-login until run(), which asks CtAuthManager to fetch the carrier configuration and
 * initialise, passing a PreLoginCallback built from the stored manager, timeout and handler.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.AuthCallback;

/**
 * 预登录任务：取得运营商配置后进行预取号。
 */
public final class PreLoginTask implements Runnable {
    final CarrierAuthManager manager;
    final int timeout;
    final AuthCallback handler;

    public PreLoginTask(CarrierAuthManager manager, int timeout, AuthCallback handler) {
        this.manager = manager;
        this.timeout = timeout;
        this.handler = handler;
    }

    @Override
    public void run() {
        CtAuthManager.getInstance().fetchConfigAndInit(new PreLoginCallback(manager, timeout, handler));
    }
}
