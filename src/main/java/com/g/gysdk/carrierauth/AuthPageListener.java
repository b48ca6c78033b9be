package com.g.gysdk.carrierauth;

import android.app.Activity;

/**
 * 授权页事件监听. The host app sets one through GYManager.setAuthPageListener;
 * CarrierAuthManager receives the page events and forwards them to it.
 */
public interface AuthPageListener {

    /** 点击隐私条款: 条款名称, 条款链接 */
    void onPrivacyClick(String name, String url);

    /** 勾选框状态变化 */
    void onPrivacyCheckBoxClick(boolean isChecked);

    /** 点击一键登录按钮 */
    void onLoginButtonClick();

    /** 授权页创建 */
    void onAuthActivityCreate(Activity activity);

    /** 条款网页创建 */
    void onAuthWebActivityCreate(Activity activity);
}
