/*
 * Runs one silent verification, blocking on the thread that executes it. It posts phone, token and
 * appId, the last under the picId key, to the nonsense path. From the answer it picks success, a
 * picture challenge or failure.
 */
package com.g.gysdk.auth;

import android.app.Activity;

import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.PicVerifyHandler;

import org.json.JSONObject;

/**
 * 无感知验证任务：服务端静默校验，通过 28001；需要图形验证时按 showPic 展示或报告 28002。
 */
public final class NonSenseVerifyTask implements Runnable {
    final AuthManager manager;
    final String phone;
    final String token;
    final String appId;
    final PicVerifyHandler handler;

    public NonSenseVerifyTask(AuthManager manager, PicVerifyHandler viewHandler, String phone, String token,
            String appId, Activity activity, PicVerifyHandler handler) {
        this.manager = manager;
        this.phone = phone;
        this.token = token;
        this.appId = appId;
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject answer = manager.call("nonsense",
                AuthManager.body("phone", phone, "token", token, "picId", appId), handler);
        // Transport and parse failures were already reported by call.
        if (answer == null) {
            return;
        }
        JSONObject data = answer.optJSONObject("data");
        // The success code wins, whatever the data holds.
        if (answer.optInt("code") == MSG.NONSENSE_VERIFY_SUCCESS) {
            handler.success(MSG.NONSENSE_VERIFY_SUCCESS, answer.optString("msg"));
        } else if (data != null && data.optBoolean("needPic") && handler.showPic) {
            manager.requestChallenge(handler);
        } else {
            // Every other answer, including needPic without showPic, ends as
            // NONSENSE_VERIFY_FAILED with the server's msg.
            handler.fail(MSG.NONSENSE_VERIFY_FAILED, answer.optString("msg"));
        }
    }
}
