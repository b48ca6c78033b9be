/*
 * Receives the token result from OneLoginHelper and turns it into the login callback and analytics
 * reports. On status 200 the token and process id go to AuthManager and the cached pre-login
 * result is dropped. Other statuses are normalised and reported as errors. The page-event
 * overrides forward to the CarrierAuthManager singleton and add click and page-show reports under
 * the stored processId.
 */
package com.g.gysdk.carrierauth;

import android.app.Activity;

import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.auth.AuthManager;
import com.g.gysdk.util.Logger;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONObject;

/**
 * <p>
 * 一键登录结果监听
 */

public final class CmTokenListener extends AbstractOneLoginListener {

  /**
   * Its callback receives the outcome, and its loginClickTime is the start point for the reported
   * cost time.
   */
  final CarrierAuthManager manager;
  /**
   * Used only in the report sent when the result itself cannot be parsed.
   */
  final String processId;

  public CmTokenListener(CarrierAuthManager carrierAuthManager,
      String processId) {
    this.manager = carrierAuthManager;
    this.processId = processId;
  }

  /**
   * 一键登录结果
   *
   * @param result 结果
   */
  @Override
  public final void onResult(JSONObject result) {
    try {
      int code = result.getInt("status");
      // A missing status field throws and lands in the parse-error branch at the bottom.
      if (code == 200) {
        JSONObject loginToken = new JSONObject();
        loginToken.put("accessToken", result.getString("token"));
        loginToken.put("processId", result.getString("process_id"));
        AuthManager.getInstance().handleLoginResult(4, loginToken, this.manager.callback);
        ELoginResultNotifier.reportLogin(true,
            code, result.optString("process_id"),
            LoginUtils.buildCostTime(System.currentTimeMillis() - this.manager.loginClickTime).toString());
        // Drops the cached pre-login result once the token has been handed to AuthManager.
        TokenCache.Holder.getInstance().removePreLogin();
      } else {
        try {
          String errorCode = result.getString("errorCode");
          // Codes -50100, -50101 and -50102 have their metadata replaced with a fixed
          // service-error message before reporting.
          if ("-50100".equals(errorCode) || "-50101".equals(errorCode)
              || "-50102".equals(errorCode)) {
            JSONObject metaData = new JSONObject();
            metaData.put("error_data", "服务接口异常");
            result.put("metadata", metaData);
          }
        } catch (Throwable ignore) {
        }
        // Read with optInt, so a missing or non-numeric errorCode gives 0 and leaves the cache in
        // place.
        if (-40102 == result.optInt("errorCode")) {
          TokenCache.Holder.getInstance().removePreLogin();
        }
        LoginUtils.reportLoginError(this.manager.callback, result.optString("errorCode"),
            result.optString("msg"), result.optString("process_id"),
            result.optJSONObject("metadata"), result.optString("operatorType"));
        ELoginResultNotifier.reportLogin(
            false,
            result.optString("errorCode"),
            result.optString("process_id"),
            result.toString());
      }
    } catch (Throwable throwable) {
      Logger.log("cm requestToken:" + throwable.toString());
      if (this.manager.callback != null) {
        this.manager.callback.onError(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
      }
      ELoginResultNotifier.reportLogin(false, MSG.HTTP_PARSE_ERROR, this.processId,
          throwable.toString());
    }
  }

  @Override
  public final void onPrivacyClick(String name, String url) {
    CarrierAuthManager.getInstance().onPrivacyClick(name, url);
  }

  @Override
  public final void onPrivacyCheckBoxClick(boolean state) {
    CarrierAuthManager.getInstance().onPrivacyCheckBoxClick(state);
  }

  @Override
  public final void onLoginButtonClick() {
    CarrierAuthManager.getInstance().onLoginButtonClick();
    ELoginResultNotifier.reportLoginClick(processId);
  }

  @Override
  public final void onAuthActivityCreate(Activity activity) {
    CarrierAuthManager.getInstance().onAuthActivityCreate(activity);
    ELoginResultNotifier.reportAuthPageShow(processId);
  }

  @Override
  public final void onAuthWebActivityCreate(Activity activity) {
    CarrierAuthManager.getInstance().onAuthWebActivityCreate(activity);
  }

}
