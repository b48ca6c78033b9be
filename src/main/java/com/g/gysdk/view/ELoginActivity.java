/*
 * Shows the SDK's own authorization page for operatorType 2 or 3, styled by the theme's Builder
 * taken from CarrierAuthManager, or by a default theme. onCreate registers the page with the
 * manager, binds every view and reports the page shown. A login click needs the privacy box
 * ticked, a handler and a cached TokenEntry for the operator. It then sends that entry's
 * accessCode and the operator's processId to AuthManager together with the static handler. Back,
 * the nav back button and switch account report a failure code to the handler and finish.
 */
package com.g.gysdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.GYManager;
import com.g.gysdk.auth.AuthManager;
import com.g.gysdk.carrierauth.CarrierAuthManager;
import com.g.gysdk.carrierauth.ELoginResultNotifier;
import com.g.gysdk.carrierauth.ELoginThemeConfig;
import com.g.gysdk.carrierauth.LoginUtils;
import com.g.gysdk.carrierauth.TokenCache;
import com.g.gysdk.util.Logger;

import org.json.JSONObject;

/**
 * SDK 自带的授权页 (联通 2 / 电信 3): 显示掩码号码与主题, 用户勾选协议并点击登录后
 * 把预取号的 accessCode 交给 AuthManager 换取完整号码.
 */
public class ELoginActivity extends Activity implements CarrierAuthManager.AuthStateListener {

    /** 本次登录的结果处理者; cancelELogin 之后它的 callBack 为空, 不会再通知宿主. */
    private static AuthCallback handler;

    /**
     * Copied from the manager in onCreate. It picks the cached entry, the processId, the slogan
     * and the clause: 3 gets one set, and any other value gets the other.
     */
    private int operatorType;
    private ELoginThemeConfig.Builder builder;
    /**
     * Read at login time and by isPrivacyChecked. It is null until bindViews runs.
     */
    private CheckBox checkBox;
    /**
     * Shown when login is handed off. It is hidden again on an exception or by stopLoading.
     */
    private View loadingView;

    /**
     * The handler goes into a static field before the page exists, so a second start replaces the
     * first page's handler. NEW_TASK lets a non-Activity context start the page.
     */
    public static void start(Context context, AuthCallback handler) {
        ELoginActivity.handler = handler;
        Intent intent = new Intent(context, ELoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        ELoginThemeConfig theme = manager.themeConfig != null
                ? manager.themeConfig : new ELoginThemeConfig.Builder().build();
        builder = theme.getBuilder();
        // setTheme must come before super.onCreate to take effect. A dialog style id of 0 means
        // the resource is missing, and the default theme is kept.
        int dialogStyle = LoginUtils.getStyleId(this, "gy_dialog");
        if (builder.isDialogTheme() && dialogStyle != 0) {
            setTheme(dialogStyle);
        }
        super.onCreate(savedInstanceState);
        // The manager keeps these references until onDestroy clears them.
        manager.authPage = this;
        manager.stateListener = this;
        operatorType = manager.operatorType;
        setContentView(LoginUtils.getLayoutId(this, "gy_activity_elogin"));
        // A dialog page gets the theme's size, position and bottom flag. A full-screen page only
        // gets the status bar colour.
        if (builder.isDialogTheme()) {
            LoginUtils.applyWindowLayout(this, builder.getDialogWidth(), builder.getDialogHeight(),
                    builder.getDialogX(), builder.getDialogY(), builder.isDialogBottom());
        } else {
            getWindow().setStatusBarColor(builder.getStatusBarColor());
        }
        bindViews();
        // The host's create callback runs after all views are bound. The page-show report then
        // carries this operator's processId.
        manager.onAuthActivityCreate(this);
        ELoginResultNotifier.reportAuthPageShow(processId());
    }

    private void bindViews() {
        setImage(view("gy_root"), builder.getAuthBGImgPath(), true);

        View nav = view("gy_nav_layout");
        nav.setVisibility(builder.isAuthNavGone() ? View.GONE : View.VISIBLE);
        nav.setBackgroundColor(builder.isAuthNavTransparent() ? Color.TRANSPARENT : builder.getNavColor());
        // The theme gives the nav height in dp; the layout needs pixels.
        nav.getLayoutParams().height = LoginUtils.dp2px(this, builder.getAuthNavHeight());
        text("gy_nav_title", builder.getNavText(), builder.getNavTextColor(),
                builder.getNavTextSize(), builder.getNavTextTypeface());
        View back = view("gy_nav_back");
        back.setVisibility(builder.isNavReturnImgHidden() ? View.GONE : View.VISIBLE);
        setImage(back, builder.getNavReturnImgPath(), false);
        back.setOnClickListener(v -> cancel(GYManager.MSG.E_CANCEL, GYManager.MSG.E_CANCEL_MSG));

        View logo = view("gy_logo");
        logo.setVisibility(builder.isLogoHidden() ? View.GONE : View.VISIBLE);
        setImage(logo, builder.getLogoImgPath(), false);

        // The number shown is the cached one from pre-login, for example 130****5678, or empty
        // when nothing is cached for this operator.
        TokenCache.TokenEntry entry = TokenCache.Holder.getInstance().getEntry(operatorType);
        text("gy_number", entry != null ? entry.number : "", builder.getNumberColor(),
                builder.getNumberSize(), builder.getNumberViewTypeface());
        text("gy_slogan", operatorType == 3 ? "天翼账号提供认证服务" : "中国联通提供认证服务",
                builder.getSloganColor(), builder.getSloganSize(), builder.getSloganViewTypeface());

        TextView login = text("gy_login_btn", builder.getLoginButtonText(), builder.getLoginButtonColor(),
                builder.getLogBtnTextSize(), builder.getLogBtnTextViewTypeface());
        // The login image is set as a background, so the button text still shows over it.
        setImage(login, builder.getLoginImgPath(), true);
        login.setOnClickListener(v -> onLoginClick());
        loadingView = view("gy_loading");
        // An image name here requires the loading view to be an ImageView, because setImage casts
        // it.
        setImage(loadingView, builder.getLoadingView(), false);

        TextView switchAcc = text("gy_switch_account", builder.getSwitchText(), builder.getSwitchColor(),
                builder.getSwitchSize(), builder.getSwitchViewTypeface());
        switchAcc.setVisibility(builder.isSwitchAccHidden() ? View.GONE : View.VISIBLE);
        switchAcc.setOnClickListener(
                v -> cancel(GYManager.MSG.E_SWITCH_ACCOUNT, GYManager.MSG.E_SWITCH_ACCOUNT_MSG));

        checkBox = (CheckBox) view("gy_privacy_check");
        int on = drawableId(builder.getCheckedImgPath());
        int off = drawableId(builder.getUnCheckedImgPath());
        // Custom check images are used only when both are found. One image alone would leave the
        // other state blank, so the default button stays.
        if (on != 0 && off != 0) {
            StateListDrawable images = new StateListDrawable();
            images.addState(new int[] {android.R.attr.state_checked}, getDrawable(on));
            images.addState(new int[0], getDrawable(off));
            checkBox.setButtonDrawable(images);
        }
        // The initial state is set before the listener is attached, so it is not reported as a
        // user click.
        checkBox.setChecked(builder.isPrivacyState());
        checkBox.setOnCheckedChangeListener(
                (v, checked) -> CarrierAuthManager.getInstance().onPrivacyCheckBoxClick(checked));

        TextView privacy = (TextView) view("gy_privacy_text");
        privacy.setTextColor(builder.getBaseClauseColor());
        privacy.setTextSize(builder.getPrivacyClausetextSize());
        // The clause name and link depend on the operator; LoginUtils builds the clickable text
        // and the theme's clause options.
        if (operatorType == 3) {
            LoginUtils.setupPrivacyText(privacy, "天翼账号服务与隐私协议",
                    "https://e.189.cn/sdk/agreement/detail.do", builder, this);
        } else {
            LoginUtils.setupPrivacyText(privacy, "联通统一认证服务条款",
                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html", builder, this);
        }
    }

    private void onLoginClick() {
        // The click is reported to the manager and the notifier before the privacy check, so the
        // host sees clicks made while the box is unticked.
        CarrierAuthManager.getInstance().onLoginButtonClick();
        ELoginResultNotifier.reportLoginClick(processId());
        if (!checkBox.isChecked()) {
            Toast.makeText(this, builder.getPrivacyUnCheckedToastText(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (handler == null) {
            // 登录已取消: 没有人等结果
            finish();
            return;
        }
        TokenCache cache = TokenCache.Holder.getInstance();
        TokenCache.TokenEntry entry = cache.getEntry(operatorType);
        if (entry == null) {
            // 电信的授权码只用一次: 再次点击时已没有缓存
            CarrierAuthManager.reportError(handler, GYManager.MSG.E_VERIFY_FAIL, "-20104", "没有预登录或者预登录失效");
            return;
        }
        // The loading view is shown before the hand-off. On an exception here it is hidden at
        // once; otherwise stopLoading hides it.
        loadingView.setVisibility(View.VISIBLE);
        try {
            JSONObject token = new JSONObject();
            token.put("accessCode", entry.accessCode);
            token.put("processId", cache.getProcessId(operatorType));
            // The token holds the pre-login accessCode and the operator's processId; the result
            // goes to the same handler.
            AuthManager.getInstance().handleLoginResult(operatorType, token, handler);
        } catch (Throwable e) {
            Logger.log("eLogin:" + e);
            loadingView.setVisibility(View.GONE);
            handler.fail(GYManager.MSG.SDK_INVOKE_ERROR, GYManager.MSG.SDK_INVOKE_ERROR_MSG);
        }
        // Operator 3's entry is removed after each attempt that got this far, even one that threw,
        // so a second click falls into the -20104 branch above.
        if (operatorType == 3) {
            cache.removeCtEntry();
        }
    }

    /**
     * The failure is reported only while a handler exists, but the page always closes.
     */
    private void cancel(int code, String msg) {
        if (handler != null) {
            handler.fail(code, msg);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel(GYManager.MSG.E_CANCEL, GYManager.MSG.E_CANCEL_MSG);
    }

    /** GYManager.stopLoading: 任意线程. */
    public void stopLoading() {
        // View changes must run on the UI thread. The null check covers a call made before
        // bindViews.
        runOnUiThread(() -> {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageClose() {
    }

    @Override
    public boolean isPrivacyChecked() {
        // False before the views are bound.
        return checkBox != null && checkBox.isChecked();
    }

    @Override
    protected void onDestroy() {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        // The references are cleared only if they still point here, so a newer page that
        // registered first keeps its own.
        if (manager.authPage == this) {
            manager.authPage = null;
        }
        if (manager.stateListener == this) {
            manager.stateListener = null;
        }
        super.onDestroy();
    }

    private String processId() {
        return TokenCache.Holder.getInstance().getProcessId(operatorType);
    }

    private View view(String name) {
        return findViewById(LoginUtils.getViewId(this, name));
    }

    /**
     * setTextSize(float) takes sp. The view is returned so callers can add listeners or images.
     */
    private TextView text(String name, CharSequence s, int color, int sp, Typeface typeface) {
        TextView tv = (TextView) view(name);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setTypeface(typeface);
        return tv;
    }

    private int drawableId(String name) {
        // 0 stands for no image: either the name is empty, in which case no lookup is made, or the
        // resource was not found.
        return TextUtils.isEmpty(name) ? 0 : LoginUtils.getDrawableId(this, name);
    }

    /** drawable 名为空或找不到时保留布局里的默认图. */
    private void setImage(View v, String name, boolean background) {
        int id = drawableId(name);
        if (id == 0) {
            return;
        }
        // background true sets any view's background. Otherwise the view must be an ImageView.
        if (background) {
            v.setBackgroundResource(id);
        } else {
            ((ImageView) v).setImageResource(id);
        }
    }
}
