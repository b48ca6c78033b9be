/*
 * Sends one blocking verifyPhone request on the thread that runs it; only E_VERIFY_SUCCESS counts
 * as success, and every other answer or transport error reaches the handler as a failure.
 */
package com.g.gysdk.auth;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.GYManager.MSG;

/**
 * 本机号码校验任务：把 token、手机号、app id 和认证类型交给服务端，报告它的结论。
 */
public final class VerifyPhoneNumberTask implements Runnable {
    final AuthManager manager;
    final int authType;
    final String token;
    final String phone;
    final String appId;
    final AuthCallback handler;

    public VerifyPhoneNumberTask(AuthManager manager, AuthCallback requestHandler, int authType, String token,
            String phone, String appId, AuthCallback handler) {
        this.manager = manager;
        this.authType = authType;
        this.token = token;
        this.phone = phone;
        this.appId = appId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // appId is already in the body, so post keeps it instead of the configured app id;
        // authType is sent as a string.
        manager.request("verifyPhone", AuthManager.body("token", token, "phone", phone, "appId", appId,
                "authType", String.valueOf(authType)), handler, MSG.E_VERIFY_SUCCESS);
    }
}
