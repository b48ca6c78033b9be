/*
 * Defers token retrieval until run(), which calls CtAuthManager.fetchConfigAndInit with a
 * TokenRequestCallback carrying the manager, appId, authType and handler given at construction.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.AuthCallback;

/**
 * 本机号码校验取 token 任务：取得运营商配置后向运营商取 token。
 */
public final class VerifyTokenTask implements Runnable {
    final CarrierAuthManager manager;
    final String appId;
    final int authType;
    final AuthCallback handler;

    public VerifyTokenTask(CarrierAuthManager manager, String appId, int authType, AuthCallback handler) {
        this.manager = manager;
        this.appId = appId;
        this.authType = authType;
        this.handler = handler;
    }

    @Override
    public void run() {
        CtAuthManager.getInstance().fetchConfigAndInit(new TokenRequestCallback(manager, appId, authType, handler));
    }
}
