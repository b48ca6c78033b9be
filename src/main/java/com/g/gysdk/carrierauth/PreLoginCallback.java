/*
 * Starts the pre-login step after the preceding GyCallBack request succeeds, choosing the carrier
 * library by the manager's operatorType. Value 2 calls UniAuthHelper.getLoginPhone, 3 calls
 * CtAuth.requestPreLogin, and any other value goes through OneLoginHelper.preGetToken. The shared
 * TokenCache instance receives the timeout and a start time and supplies the listeners. A failure
 * while starting is reported to the callback as SDK_INVOKE_ERROR and to ELoginResultNotifier.
 */
package com.g.gysdk.carrierauth;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.util.Logger;
import com.geetest.onelogin.OneLoginHelper;
import com.unicom.xiaowo.login.UniAuthHelper;

public final class PreLoginCallback implements GyCallBack {

  final AuthCallback callback;
  final CarrierAuthManager manager;
  final int timeout;

  public PreLoginCallback(CarrierAuthManager manager, int timeout, AuthCallback callback) {
    this.manager = manager;
    this.timeout = timeout;
    this.callback = callback;
  }

  @Override
  public void onSuccess(GYResponse response) {
    try {
      TokenCache instance = TokenCache.Holder.getInstance();
      int operatorType = this.manager.operatorType;
      Context context = AppContextProvider.getContext();

      // The same value serves as the connect, read and total timeout in every branch below.
      instance.timeout = this.timeout;
      Context appContext = context.getApplicationContext();
      // Each branch reports through this wrapper, while the outer catch at the bottom uses the
      // unwrapped callback.
      AuthCallback authCallback = new AuthCallback(this.callback);

      if (operatorType == 2) {
        try {
          // Stamped immediately before each request, so TokenCache holds both the timeout and the
          // start of the current request.
          instance.startTime = System.currentTimeMillis();
          UniAuthHelper.getInstance(appContext).init(
              instance.timeout,
              instance.timeout,
              instance.timeout,
              new UniaccountLogger(instance));
          UniAuthHelper.getInstance(appContext)
              .getLoginPhone(CtAuthManager.secretKey, CtAuthManager.authSign, new CuLoginListener(instance, authCallback));
        } catch (Throwable e) {
          Logger.log(e.getLocalizedMessage());
          authCallback.onError(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
          ELoginResultNotifier.reportPreLogin(false, MSG.SDK_INVOKE_ERROR, "", e.toString());
        }
      } else if (operatorType == 3) {
        try {
          instance.startTime = System.currentTimeMillis();
          CtSetting ctSetting = new CtSetting();
          ctSetting.setConnTimeout(instance.timeout);
          ctSetting.setReadTimeout(instance.timeout);
          ctSetting.setTotalTimeout(instance.timeout);
          CtAuth.getInstance().requestPreLogin(ctSetting, instance.new CtLoginListener(authCallback));
        } catch (Throwable e) {
          Logger.log(e.getLocalizedMessage());
          authCallback.onError(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
          ELoginResultNotifier.reportPreLogin(false, MSG.SDK_INVOKE_ERROR, "", e.toString());
        }
      } else {
        try {
          instance.startTime = System.currentTimeMillis();
          // Ensures OneLoginHelper is initialised before preGetToken; it does nothing when init
          // has already succeeded.
          CarrierAuthManager.initOneLogin();
          OneLoginHelper.with()
              .preGetToken(CtAuthManager.timestampKey, instance.timeout, instance.new PreLoginListener(authCallback));
        } catch (Throwable e) {
          Logger.log(e.getLocalizedMessage());
          authCallback.onError(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
          ELoginResultNotifier.reportPreLogin(false, MSG.SDK_INVOKE_ERROR, "", e.toString());
        }
      }
    } catch (Throwable e) {
      // Failures before any branch starts, such as a null application context, reach the notifier
      // with code 10015 instead of SDK_INVOKE_ERROR.
      Logger.log(e.getLocalizedMessage());
      this.callback.onError(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
      ELoginResultNotifier.reportPreLogin(false, "10015", "", e.toString());
    }
  }

  @Override
  public void onFailed(GYResponse response) {
    // Passes the failed response straight to the callback and reports it to the notifier as 30004
    // with no process id.
    this.callback.onFailed(response);
    ELoginResultNotifier.reportPreLogin(false, "30004", "", response.toString());
  }
}
