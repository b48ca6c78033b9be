/*
 * Starts picture verification: run makes one blocking challenge request on the thread that
 * executes it, and the outcome reaches the host through the handler.
 */
package com.g.gysdk.auth;

import android.app.Activity;

import com.g.gysdk.PicVerifyHandler;
import com.g.gysdk.PicVerifyView;

/**
 * 图形验证任务：为保存的 pic verify id 向服务端取图形挑战。
 */
public final class PicVerifyTask implements Runnable {
    final AuthManager manager;
    final PicVerifyHandler handler;

    public PicVerifyTask(AuthManager manager, PicVerifyHandler viewHandler, Activity activity,
            PicVerifyView picVerifyView, PicVerifyHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        manager.requestChallenge(handler);
    }
}
