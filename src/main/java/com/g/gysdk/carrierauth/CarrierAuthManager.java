/*
 * Singleton that checks whether one-tap carrier login can run, and holds the state the login
 * callbacks share. checkEnvironment first checks connectivity, SIM and mobile data, then asks
 * OneLoginHelper for the SIM operator and stores it as operatorType: 1 for "CM", 2 for "CU", 3 for
 * "CT", 0 otherwise. PreLoginCallback, TokenRequestCallback and isPrivacyChecked choose their
 * branch from that field, so the check has to run first. Check failures go both to the caller's
 * AuthCallback and to ELoginResultNotifier. The class also converts ELoginThemeConfig into
 * OneLoginThemeConfig, relays auth page events to pageListener, and records the timestamps the
 * result listeners use to report elapsed time.
 */
package com.g.gysdk.carrierauth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.AuthCallback;
import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.device.network.NetworkChecker;
import com.g.gysdk.util.Logger;
import com.g.gysdk.util.network.NetworkInfoReader;
import com.g.gysdk.view.ELoginActivity;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onepassv2.OnePassHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * 运营商登录管理器
 */

public final class CarrierAuthManager implements AuthPageListener {

  /**
   * Operator code: 1 for "CM", 2 for "CU", 3 for "CT", and 0 when the operator string is not
   * recognised. checkOperator and getOperatorType write it; the pre-login and token callbacks read
   * it to pick which carrier library to call.
   */
  public int operatorType;
  /**
   * Last value read by getNetworkType. It is 0 until the first successful read and is kept when a
   * later read throws.
   */
  private int networkType;
  /**
   * 一键登录配置
   */
  public ELoginThemeConfig themeConfig;
  /**
   * Passed together with Logger.logEnabled to OneLoginHelper.setLogEnable, both in the constructor
   * and in initOneLogin.
   */
  public boolean debugEnabled;

  public HashMap<String, AuthRegisterViewConfig> viewConfigs = new HashMap<>();
  /**
   * Receives the final login result: CmTokenListener hands it to AuthManager on success and to
   * LoginUtils.reportLoginError on failure.
   */
  public LoginCallback callback;
  /**
   * The SDK's own auth page while it is on screen (operators 2 and 3).
   */
  public ELoginActivity authPage;
  /**
   * Consulted by isPrivacyChecked for every operator value except 1.
   */
  public AuthStateListener stateListener;
  /**
   * Optional receiver of auth page events. Each AuthPageListener method below forwards to it when
   * it is set and does nothing otherwise.
   */
  public AuthPageListener pageListener;
  /**
   * Set in onLoginButtonClick. CmTokenListener subtracts it from the current time to report how
   * long the login took after the click.
   */
  long loginClickTime;
  /**
   * Set when TokenRequestCallback.onSuccess starts a token request and read by its result
   * listeners. The manager is a singleton, so a second request started before the first one
   * answers overwrites it.
   */
  long requestStartTime;
  public long startTime;

  /**
   * Runs once, on the first getInstance call. It returns early without touching the carrier
   * libraries when checkCoreDependency fails, and every step is wrapped so construction itself
   * never throws. debugEnabled still holds its default false here, so OneLoginHelper receives
   * false as its first log flag at this point.
   */
  private CarrierAuthManager() {
    try {
      if (!checkCoreDependency(null)) {
        return;
      }
      // Kept in its own try so that a failure of this assignment does not skip the two logger
      // settings that follow.
      try {
        com.geetest.onelogin.h.f.b = Logger.logEnabled;
      } catch (Throwable ignored) {

      }
      OneLoginHelper.with().setLogEnable(this.debugEnabled, Logger.logEnabled);
      OnePassHelper.with().openDebug(false);
    } catch (Throwable ignored) {

    }
  }

  /**
   * Probes for the core login class by name. If it cannot be loaded, it logs a setup hint, reports
   * VERIFY_MISS_CORE_LIBRARY to the callback when one is given, and returns false. Passing null,
   * as the constructor does, only checks and logs.
   */
  public static boolean checkCoreDependency(AuthCallback callback) {
    try {
      Class.forName("com.g.elogin.EloginManager");
      return true;
    } catch (Throwable e) {
      Logger.log("一键登录功能需要进行额外的配置，请参考文档或者联系客服");
      if (callback != null) {
        callback.onError(MSG.VERIFY_MISS_CORE_LIBRARY, MSG.VERIFY_MISS_CORE_LIBRARY_MSG);
      }
      return false;
    }
  }

  /**
   * 静态内部类持有单例
   */
  private static final class SingletonHolder {

    /**
     * Created the first time getInstance touches the holder class. JVM class initialisation makes
     * this lazy and runs the constructor exactly once.
     */
    final static CarrierAuthManager INSTANCE = new CarrierAuthManager();
  }

  public static CarrierAuthManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Returns true only when both checks pass. The network check runs first, and a failure there
   * skips the operator lookup, leaving operatorType as it was. A failing check has already
   * reported to the callback and ELoginResultNotifier before false comes back.
   */
  public final boolean checkEnvironment(Context context, int type, String processId,
      AuthCallback callback) {
    if (checkNetwork(context, type, processId, callback)) {
      if (checkOperator(context, type, processId, callback)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 检查网络、SIM卡和数据流量
   *
   * @param callback 回调
   */
  private static boolean checkNetwork(Context context, int type, String processId,
      AuthCallback callback) {

    // The checks run in a fixed order and stop at the first failure, so a device with no network
    // reports -20200 even if it also has no SIM card.
    try {
      if (!NetworkChecker.isNetworkConnected(context)) {
        reportError(
            callback,
            type,
            "-20200",
            "当前网络不可用");
        ELoginResultNotifier.reportCheckError("-20200",
            "当前网络不可用", processId);
        return false;
      }

      if (!NetworkChecker.hasSimCard(context)) {
        reportError(
            callback,
            type,
            "-20201",
            "没有sim卡");
        ELoginResultNotifier.reportCheckError("-20201",
            "没有sim卡", processId);
        return false;
      }

      if (!NetworkChecker.isMobileDataEnabled(context)) {
        reportError(
            callback,
            type,
            "-20202",
            "没有开启数据流量");
        ELoginResultNotifier.reportCheckError("-20202",
            "没有开启数据流量", processId);
        return false;
      }
      return true;
    } catch (Throwable e) {
      // An exception from any check is reported as E_LOGIN_OTHER_ERROE on the callback and as code
      // 30004 to the notifier, separate from the negative check codes.
      Logger.log("checkMobileNet:" + e.toString());
      callback.onError(MSG.E_LOGIN_OTHER_ERROE, MSG.E_LOGIN_OTHER_ERROE_MSG);
      ELoginResultNotifier.reportCheckError("30004",
          "其他错误", processId);
      return false;
    }
  }

  private boolean checkOperator(Context context, int type, String processId,
      AuthCallback callback) {

    try {
      // An empty or null operator string fails with -20203. A non-empty one other than "CM", "CU"
      // or "CT" resets operatorType to 0 and fails with -20204.
      String operatorType = OneLoginHelper.with().getSimOperator(context);
      if (TextUtils.isEmpty(operatorType)) {
        reportError(callback, type,
            "-20203", "没有获取到运营商");
        ELoginResultNotifier.reportCheckError("-20203",
            "没有获取到运营商", processId);
        return false;
      }
      if ("CM".equals(operatorType)) {
        this.operatorType = 1;
        return true;
      } else if ("CU".equals(operatorType)) {
        this.operatorType = 2;
        return true;
      } else if ("CT".equals(operatorType)) {
        this.operatorType = 3;
        return true;
      }
      this.operatorType = 0;
      reportError(callback, type, "-20204",
          "获取运营商错误");
      ELoginResultNotifier.reportCheckError("-20204",
          "获取运营商错误", processId);
      return false;
    } catch (Throwable e) {
      // On an exception operatorType keeps whatever value it had before this call.
      Logger.log("checkOperator:" + e.toString());
      callback.onError(MSG.E_LOGIN_OTHER_ERROE, MSG.E_LOGIN_OTHER_ERROE_MSG);
      ELoginResultNotifier.reportCheckError("30004",
          "其他错误", processId);
      return false;
    }
  }

  /**
   * Wraps a string error code and message into JSON and passes it to the callback under the
   * integer type. For example, type 5, code "-20201" and info "没有sim卡" produce onError(5, json),
   * where json holds errorCode "-20201", clienttype "1" and metadata.error_data "没有sim卡". A null
   * callback means nothing is reported.
   */
  public static void reportError(AuthCallback callback, int type, String errorCode,
      String errorInfo) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("errorCode", errorCode);
      jsonObject.put("clienttype", "1");
      JSONObject errorData = new JSONObject();
      errorData.put("error_data", errorInfo);
      jsonObject.put("metadata", errorData);
    } catch (Throwable ignore) {
    }
    if (callback != null) {
      callback.onError(type, jsonObject.toString());
    }
  }

  /**
   * Queries the operator afresh on every call and refreshes operatorType from the answer, but
   * unlike checkOperator it reports nothing. If the lookup throws, including when a null operator
   * string reaches the switch, the previous operatorType is returned unchanged.
   */
  public int getOperatorType() {
    try {
      String operatorType = OneLoginHelper.with().getSimOperator(AppContextProvider.getContext());
      switch (operatorType) {
        case "CM":
          this.operatorType = 1;
          break;
        case "CU":
          this.operatorType = 2;
          break;
        case "CT":
          this.operatorType = 3;
          break;
        default:
          this.operatorType = 0;
          break;
      }
    } catch (Throwable ignored) {

    }
    return operatorType;
  }

  /**
   * Initialises OneLoginHelper only while isInitSuccess is false. Once init has succeeded, later
   * calls return without reapplying the log settings.
   */
  public static void initOneLogin() {
    try {
      if (!OneLoginHelper.with().isInitSuccess()) {
        OneLoginHelper.with().init(AppContextProvider.getContext());
        OneLoginHelper.with().setLogEnable(SingletonHolder.INSTANCE.debugEnabled,
            Logger.logEnabled);
      }
    } catch (Throwable ignored) {

    }
  }

  /**
   * Unlike initOneLogin, this initialises OnePassHelper on every call, and it always turns debug
   * output off.
   */
  public static void initOnePass() {
    try {
      OnePassHelper.with().init(AppContextProvider.getContext());
      OnePassHelper.with().openDebug(false);
    } catch (Throwable ignored) {

    }
  }

  /**
   * Not wrapped in a try, so an exception from OneLoginHelper reaches the caller.
   */
  public static boolean isOneLoginInitSuccess() {
    return OneLoginHelper.with().isInitSuccess();
  }

  public static void cancelOnePass() {
    try {
      OnePassHelper.with().cancel();
    } catch (Throwable ignored) {

    }
  }

  /**
   * Copies every ELoginThemeConfig builder setting into a OneLoginThemeConfig builder. A null
   * config yields OneLoginThemeConfig's defaults. An exception part-way through is swallowed and
   * build still runs after the catch, so the caller always gets a config, never an exception from
   * the copying.
   */
  public static OneLoginThemeConfig toOneLoginThemeConfig(ELoginThemeConfig config) {
    OneLoginThemeConfig.Builder builder = new OneLoginThemeConfig.Builder();
    try {
      if (config == null) {
        return builder.build();
      }
      ELoginThemeConfig.Builder eloginThemeConfigBuilder = config.getBuilder();
      // The chain runs in order, so a getter or setter that throws stops every later setter from
      // being applied.
      builder.setAuthBGImgPath(eloginThemeConfigBuilder.getAuthBGImgPath())
          .setAuthNavLayout(eloginThemeConfigBuilder.getNavColor(),
              eloginThemeConfigBuilder.getAuthNavHeight(),
              eloginThemeConfigBuilder.isAuthNavTransparent(),
              eloginThemeConfigBuilder.isAuthNavGone())
          .setStatusBar(
              eloginThemeConfigBuilder.getStatusBarColor(),
              eloginThemeConfigBuilder.getNavigationBarColor(),
              eloginThemeConfigBuilder.isLightColor())
          .setLogBtnLoadingView(eloginThemeConfigBuilder.getLoadingView(),
              eloginThemeConfigBuilder.getLoadingViewWidth(),
              eloginThemeConfigBuilder.getLoadingViewHeight(),
              eloginThemeConfigBuilder.getLoadingViewOffsetRight())
          .setDialogTheme(
              eloginThemeConfigBuilder.isDialogTheme(),
              eloginThemeConfigBuilder.getDialogWidth(),
              eloginThemeConfigBuilder.getDialogHeight(),
              eloginThemeConfigBuilder.getDialogX(),
              eloginThemeConfigBuilder.getDialogY(),
              eloginThemeConfigBuilder.isDialogBottom(),
              eloginThemeConfigBuilder.isWebViewDialogTheme())
          /*
           * 设置导航栏的返回图片
           */
          .setAuthNavReturnImgView(eloginThemeConfigBuilder.getNavReturnImgPath(),
              eloginThemeConfigBuilder.getReturnImgWidth(),
              eloginThemeConfigBuilder.getReturnImgHeight(),
              eloginThemeConfigBuilder.isNavReturnImgHidden(),
              eloginThemeConfigBuilder.getReturnImgOffsetX())
          /*
           * 设置导航栏文字
           */
          .setAuthNavTextView(eloginThemeConfigBuilder.getNavText(),
              eloginThemeConfigBuilder.getNavTextColor(),
              eloginThemeConfigBuilder.getNavTextSize(),
              eloginThemeConfigBuilder.isNavTextNormal(),
              eloginThemeConfigBuilder.getNavWebViewText(),
              eloginThemeConfigBuilder.getNavWebViewTextColor(),
              eloginThemeConfigBuilder.getNavWebViewTextSize())
          /*
           * 设置logo
           */
          .setLogoImgView(eloginThemeConfigBuilder.getLogoImgPath(),
              eloginThemeConfigBuilder.getLogoWidth(),
              eloginThemeConfigBuilder.getLogoHeight(),
              eloginThemeConfigBuilder.isLogoHidden(),
              eloginThemeConfigBuilder.getLogoOffsetY(),
              eloginThemeConfigBuilder.getLogoOffsetY_B(),
              eloginThemeConfigBuilder.getLogoOffsetX())
          /*
           * 设置手机号码显示的位置
           */
          .setNumberView(eloginThemeConfigBuilder.getNumberColor(),
              eloginThemeConfigBuilder.getNumberSize(),
              eloginThemeConfigBuilder.getNumFieldOffsetY(),
              eloginThemeConfigBuilder.getNumFieldOffsetY_B(),
              eloginThemeConfigBuilder.getNumFieldOffsetX())
          .setNumberViewTypeface(eloginThemeConfigBuilder.getNumberViewTypeface())
          /*
           * 设置切换账号
           */
          .setSwitchView(eloginThemeConfigBuilder.getSwitchText(),
              eloginThemeConfigBuilder.getSwitchColor(),
              eloginThemeConfigBuilder.getSwitchSize(),
              eloginThemeConfigBuilder.isSwitchAccHidden(),
              eloginThemeConfigBuilder.getSwitchAccOffsetY(),
              eloginThemeConfigBuilder.getSwitchOffsetY_B(),
              eloginThemeConfigBuilder.getSwitchOffsetX())
          /*
           * 设置一键登录按钮的背景图片和位置
           */
          .setLogBtnLayout(
              eloginThemeConfigBuilder.getLoginImgPath(),
              eloginThemeConfigBuilder.getLogBtnWidth(),
              eloginThemeConfigBuilder.getLogBtnHeight(),
              eloginThemeConfigBuilder.getLogBtnOffsetY(),
              eloginThemeConfigBuilder.getLogBtnOffsetY_B(),
              eloginThemeConfigBuilder.getLogBtnOffsetX())
          /*
           * 组装一键登录按钮文字等
           */
          .setLogBtnTextView(
              eloginThemeConfigBuilder.getLoginButtonText(),
              eloginThemeConfigBuilder.getLoginButtonColor(),
              eloginThemeConfigBuilder.getLogBtnTextSize())
          .setSloganView(
              eloginThemeConfigBuilder.getSloganColor(),
              eloginThemeConfigBuilder.getSloganSize(),
              eloginThemeConfigBuilder.getSloganOffsetY(),
              eloginThemeConfigBuilder.getSloganOffsetY_B(),
              eloginThemeConfigBuilder.getSloganOffsetX())
          .setPrivacyLayout(
              eloginThemeConfigBuilder.getPrivacyLayoutWidth(),
              eloginThemeConfigBuilder.getPrivacyOffsetY(),
              eloginThemeConfigBuilder.getPrivacyOffsetY_B(),
              eloginThemeConfigBuilder.getPrivacyOffsetX(),
              eloginThemeConfigBuilder.isUseNormalWebActivity()
          )
          /*
           * 设置隐私条款的选择框
           */
          .setPrivacyCheckBox(eloginThemeConfigBuilder.getUnCheckedImgPath(),
              eloginThemeConfigBuilder.getCheckedImgPath(),
              eloginThemeConfigBuilder.isPrivacyState(),
              eloginThemeConfigBuilder.getPrivacyCheckBoxWidth(),
              eloginThemeConfigBuilder.getPrivacyCheckBoxHeight())
          /*
           * 设置隐私条款文字描述
           */
          .setPrivacyTextView(eloginThemeConfigBuilder.getPrivacyTextViewTv1(),
              eloginThemeConfigBuilder.getPrivacyTextViewTv2(),
              eloginThemeConfigBuilder.getPrivacyTextViewTv3(),
              eloginThemeConfigBuilder.getPrivacyTextViewTv4())
          /*
           * 设置条款名称和协议链接
           */
          .setPrivacyClauseText(eloginThemeConfigBuilder.getClause_name(),
              eloginThemeConfigBuilder.getClause_url(),
              eloginThemeConfigBuilder.getClause_name_two(),
              eloginThemeConfigBuilder.getClause_url_two(),
              eloginThemeConfigBuilder.getClause_name_three(),
              eloginThemeConfigBuilder.getClause_url_three())
          /*
           * 设置协议文字颜色和大小
           */
          .setPrivacyClauseView(eloginThemeConfigBuilder.getBaseClauseColor(),
              eloginThemeConfigBuilder.getClauseColor(),
              eloginThemeConfigBuilder.getPrivacyClausetextSize())
          .setAuthNavTextViewTypeface(
              eloginThemeConfigBuilder.getNavTextTypeface(),
              eloginThemeConfigBuilder.getNavWebViewTextTypeface())
          .setSwitchViewTypeface(
              eloginThemeConfigBuilder.getSwitchViewTypeface())
          .setLogBtnTextViewTypeface(
              eloginThemeConfigBuilder.getLogBtnTextViewTypeface())
          .setSloganViewTypeface(
              eloginThemeConfigBuilder.getSloganViewTypeface())
          .setPrivacyClauseViewTypeface(
              eloginThemeConfigBuilder.getPrivacyClauseBaseTextViewTypeface(),
              eloginThemeConfigBuilder.getPrivacyClauseTextViewTypeface()
          )
          .setPrivacyUnCheckedToastText(
              eloginThemeConfigBuilder.getPrivacyUnCheckedToastText());
    } catch (Throwable ignored) {

    }
    return builder.build();
  }

  /**
   * Reads the network info JSON. A non-empty errorDes is logged and forces 0; otherwise
   * networkType is taken from the JSON. If that read throws, for example when networkType is
   * absent, the cached value from an earlier call is returned instead.
   */
  public int getNetworkType() {

    Context context = AppContextProvider.getContext();
    try {
      JSONObject info = NetworkInfoReader.getNetworkInfo(context.getApplicationContext());
      String errorDes = info.optString("errorDes");
      if (!TextUtils.isEmpty(errorDes)) {
        Logger.log(errorDes);
        this.networkType = 0;
        return this.networkType;
      }
      this.networkType = info.getInt("networkType");
    } catch (Throwable ignored) {

    }
    return this.networkType;
  }

  /**
   * Each page event below is forwarded to pageListener inside a try, so an exception thrown by the
   * app's listener is dropped instead of propagating into the auth page code.
   */
  @Override
  public void onPrivacyClick(String name, String url) {
    try {
      if (this.pageListener == null) {
        return;
      }
      this.pageListener.onPrivacyClick(name, url);
    } catch (Throwable ignored) {

    }
  }

  @Override
  public void onPrivacyCheckBoxClick(boolean isChecked) {
    try {
      if (this.pageListener == null) {
        return;
      }
      this.pageListener.onPrivacyCheckBoxClick(isChecked);
    } catch (Throwable ignored) {

    }
  }

  @Override
  public void onLoginButtonClick() {
    try {
      // Stamped before the null check, so login timing is recorded even when no pageListener is
      // set.
      this.loginClickTime = System.currentTimeMillis();
      if (this.pageListener == null) {
        return;
      }
      this.pageListener.onLoginButtonClick();

    } catch (Throwable ignored) {

    }
  }

  @Override
  public void onAuthActivityCreate(Activity activity) {
    try {
      if (this.pageListener == null) {
        return;
      }
      this.pageListener.onAuthActivityCreate(activity);
    } catch (Throwable ignored) {

    }
  }

  @Override
  public void onAuthWebActivityCreate(Activity activity) {
    try {
      if (this.pageListener == null) {
        return;
      }
      this.pageListener.onAuthWebActivityCreate(activity);
    } catch (Throwable ignored) {

    }
  }

  /**
   * For operator 1 the answer comes from OneLoginHelper; for any other value it comes from
   * stateListener. Returns false when no stateListener is set or when either source throws.
   */
  public final boolean isPrivacyChecked() {
    try {
      if (this.operatorType == 1) {
        return OneLoginHelper.with().isPrivacyChecked();
      }
      if (this.stateListener == null) {
        return false;
      }
      return this.stateListener.isPrivacyChecked();
    } catch (Throwable ignored) {

    }
    return false;
  }

  /**
   * Lets the SDK's own auth page report its visibility and checkbox state. Only isPrivacyChecked
   * is called from this class.
   */
  public interface AuthStateListener {

    void onPageShow();

    void onPageClose();

    boolean isPrivacyChecked();
  }
}
