/*
 * Picture-verification dialog. show builds it on the activity's UI thread, and setChallenge fills
 * in the challenge text. The confirm button sends the trimmed answer to AuthManager.checkPicAnswer
 * with the linked handler; the close button or the back key reports a cancel through that handler.
 * The activity field is shared state: before show, setChallenge only stores the text for show to
 * use later, and dismiss does nothing. The handler must already be linked by PicVerifyHandler's
 * constructor, because both the answer check and the cancel go through it.
 */
package com.g.gysdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.g.gysdk.auth.AuthManager;
import com.g.gysdk.carrierauth.LoginUtils;
import com.g.gysdk.util.Logger;

/**
 * 图形验证弹窗: 显示服务端下发的验证字符, 用户输入后交给 AuthManager 校验.
 * 所有方法可在任意线程调用, 界面操作都转到 activity 的 UI 线程.
 */
public class PicVerifyView {

    /** 由 PicVerifyHandler 的构造函数设置. */
    PicVerifyHandler handler;

    private Activity activity;
    private Dialog dialog;
    private TextView challengeView;
    private String challenge;

    public PicVerifyView() {
    }

    public void show(Activity activity) {
        if (activity == null) {
            Logger.log("图形验证: activity 为空");
            return;
        }
        // Set before the UI task is posted, so setChallenge or dismiss called meanwhile post to
        // the same activity.
        this.activity = activity;
        activity.runOnUiThread(() -> {
            try {
                Dialog d = new Dialog(activity, LoginUtils.getStyleId(activity, "gy_dialog"));
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(LoginUtils.getLayoutId(activity, "gy_dialog_pic_verify"));
                challengeView = d.findViewById(LoginUtils.getViewId(activity, "gy_pic_challenge"));
                // A challenge that arrived before the dialog existed is shown here; otherwise a
                // loading text shows until setChallenge.
                challengeView.setText(challenge != null ? challenge : "正在获取验证码…");
                EditText answer = d.findViewById(LoginUtils.getViewId(activity, "gy_pic_answer"));
                d.findViewById(LoginUtils.getViewId(activity, "gy_pic_confirm")).setOnClickListener(
                        v -> AuthManager.getInstance().checkPicAnswer(answer.getText().toString().trim(), handler));
                d.findViewById(LoginUtils.getViewId(activity, "gy_pic_close")).setOnClickListener(v -> d.cancel());
                // 关闭按钮与返回键都算取消
                d.setOnCancelListener(di -> {
                    if (handler != null) {
                        handler.fail(GYManager.MSG.PIC_VERIFY_CANCEL, "图形验证取消");
                    }
                });
                // Only the close button and the back key can cancel.
                d.setCanceledOnTouchOutside(false);
                dialog = d;
                d.show();
            } catch (Throwable e) {
                Logger.log("图形验证弹窗失败:" + e);
            }
        });
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // If the dialog isn't built yet, the text kept in challenge is picked up later by
            // show.
            if (challengeView != null) {
                challengeView.setText(challenge);
            }
        });
    }

    public void dismiss() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                // The isShowing check makes repeated dismiss calls do nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Throwable e) {
                Logger.log("图形验证弹窗关闭失败:" + e);
            }
        });
    }
}
