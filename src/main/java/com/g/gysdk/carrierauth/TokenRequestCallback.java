/*
 * Requests the carrier token after the preceding GyCallBack request succeeds, branching on the
 * manager's operatorType. Value 3 goes through CtAuth.requestPreMobile, 2 through
 * UniAuthHelper.getAccessCode, and any other value through OnePassHelper.getToken. Each branch
 * applies the same timeout and waits for an asynchronous result. It maps that result to
 * LoginUtils.reportAuthSuccess or reportAuthError on the callback, then reports the outcome and
 * the time since manager.requestStartTime to ELoginResultNotifier. A processId generated per call
 * labels the reports wherever the carrier result supplies none.
 */
package com.g.gysdk.carrierauth;

import android.text.TextUtils;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.util.Logger;
import com.geetest.onepassv2.OnePassHelper;
import com.geetest.onepassv2.listener.OnePassListener;
import com.unicom.xiaowo.login.ResultListener;
import com.unicom.xiaowo.login.UniAuthHelper;

import cn.com.chinatelecom.gateway.lib.CtAuth;
import cn.com.chinatelecom.gateway.lib.PreCodeListener;
import cn.com.chinatelecom.gateway.lib.TraceLogger;

import org.json.JSONObject;

public final class TokenRequestCallback implements GyCallBack {

  final CarrierAuthManager manager;
  /**
   * Forwarded unchanged to reportAuthSuccess in every branch; the OnePassHelper branch also passes
   * it to getToken.
   */
  final String extra;
  /**
   * Used for all three timeouts in the CtAuth and UniAuthHelper branches, and as the connect
   * timeout in the OnePassHelper branch.
   */
  final int timeout;
  final AuthCallback callback;

  public TokenRequestCallback(CarrierAuthManager manager, String extra, int timeout,
      AuthCallback callback) {
    this.manager = manager;
    this.extra = extra;
    this.timeout = timeout;
    this.callback = callback;
  }

  @Override
  public void onSuccess(GYResponse response) {
    // Stamped before branching, so the success reports measure the whole request. The field lives
    // on the shared manager, so overlapping requests overwrite each other's start time.
    this.manager.requestStartTime = System.currentTimeMillis();
    // Generated locally and captured by the listeners. The 3 and 2 branches always report under
    // it; the OnePassHelper branch uses it only when its result has no process_id, or when
    // handling the result throws.
    String processId = TokenCache.generateProcessId();
    if (this.manager.operatorType == 3) {
      try {
        // The logger adapter sends each library message to Logger under the fixed tag CT. The
        // field tag shadows the method parameter, so this.tag is the fixed prefix and the
        // parameter becomes part of the text, as in "tag:info".
        CtAuth.init(this.timeout, this.timeout, this.timeout, new TraceLogger() {
              private String tag = "CT";

              @Override
              public void verbose(String tag, String info) {
                Logger.log(this.tag, tag + ":" + info);
              }

              @Override
              public void debug(String tag, String info) {
                Logger.log(this.tag, tag + ":" + info);
              }

              @Override
              public void info(String tag, String info) {
                Logger.log(this.tag, tag + ":" + info);
              }

              @Override
              public void warn(String tag, String info, Throwable e) {
                Logger.log(this.tag, tag + ":" + info, e);
              }

              @Override
              public void error(String tag, String info, Throwable e) {
                Logger.log(this.tag, tag + ":" + info, e);
              }
            }
        );
        CtAuth.requestPreMobile(
            AppContextProvider.getContext(),
            CtAuthManager.appId,
            CtAuthManager.appKey,
            "jy",
            new PreCodeListener() {
              @Override
              public void onResult(String resultText) {
                try {
                  JSONObject result = new JSONObject(resultText);
                  // A non-JSON string or a missing result field throws and is reported as
                  // HTTP_PARSE_ERROR.
                  int code = result.getInt("result");
                  if (code == 0) {
                    JSONObject jsonObject = result.getJSONObject("data");
                    LoginUtils.reportAuthSuccess(callback, processId,
                        jsonObject.getString("accessCode"), extra, 3);
                    ELoginResultNotifier.reportToken(true,
                        code, processId,
                        LoginUtils.buildCostTime(System.currentTimeMillis() - manager.requestStartTime)
                            .toString());
                  } else {
                    String errorCode;
                    // Only -8003 maps to -20205; any other non-zero result maps to -40301. For
                    // example, result -1 reports errorCode -40301 and still passes the raw -1
                    // along.
                    if (code == -8003) {
                      errorCode = "-20205";
                    } else {
                      errorCode = "-40301";
                    }
                    LoginUtils.reportAuthError(callback, code, processId,
                        "CT", errorCode, result);
                    ELoginResultNotifier.reportToken(false, errorCode, processId,
                        resultText);
                  }
                } catch (Throwable e) {
                  Logger.log(e.toString());
                  callback.onError(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
                  ELoginResultNotifier.reportToken(false, MSG.HTTP_PARSE_ERROR, processId,
                      e.toString());
                }
              }
            }
        );
      } catch (Throwable throwable) {
        // An exception while starting the request, as opposed to while handling its result, is
        // reported as SDK_INVOKE_ERROR.
        Logger.log("getVerifyToken:" + throwable);
        this.callback.onError(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
        ELoginResultNotifier.reportToken(false, MSG.SDK_INVOKE_ERROR, processId,
            throwable.toString());
      }
    } else if (this.manager.operatorType == 2) {
      try {
        UniAuthHelper.getInstance(AppContextProvider.getContext())
            .init(this.timeout, this.timeout, this.timeout,
                new com.unicom.xiaowo.login.TraceLogger() {
                  // Same adapter as in the CtAuth branch, with the fixed prefix uniaccount.
                  private String tag = "uniaccount";

                  @Override
                  public void verbose(String tag, String info) {
                    Logger.log(this.tag, tag + ":" + info);
                  }

                  @Override
                  public void debug(String tag, String info) {
                    Logger.log(this.tag, tag + ":" + info);
                  }

                  @Override
                  public void info(String tag, String info) {
                    Logger.log(this.tag, tag + ":" + info);
                  }

                  @Override
                  public void warn(String tag, String info, Throwable e) {
                    Logger.log(this.tag, tag + ":" + info, e);
                  }

                  @Override
                  public void error(String tag, String info, Throwable e) {
                    Logger.log(this.tag, tag + ":" + info, e);
                  }
                });
        UniAuthHelper.getInstance(AppContextProvider.getContext()).getAccessCode(CtAuthManager.secretKey,
            CtAuthManager.authSign,
            new ResultListener() {
              @Override
              public void onResult(String resultText) {
                try {
                  JSONObject result = new JSONObject(resultText);
                  int code = result.getInt("resultCode");
                  // Read before the code check, so a response without resultMsg fails as a parse
                  // error even when resultCode is 0.
                  String resultMsg = result.getString("resultMsg");
                  if (code == 0) {
                    JSONObject jsonObject = result.getJSONObject("resultData");
                    LoginUtils.reportAuthSuccess(callback, processId,
                        jsonObject.getString("accessCode"), extra, 2);
                    ELoginResultNotifier.reportToken(true,
                        code, processId,
                        LoginUtils.buildCostTime(System.currentTimeMillis() - manager.requestStartTime)
                            .toString());
                  } else {
                    String errorCode;
                    // Mapped by message text rather than by number: a resultMsg containing 超时
                    // gives -20205, and anything else gives -40201.
                    if (resultMsg.contains("超时")) {
                      errorCode = "-20205";
                    } else {
                      errorCode = "-40201";
                    }
                    LoginUtils.reportAuthError(callback, code, processId,
                        "CU", errorCode, result);
                    ELoginResultNotifier.reportToken(false, errorCode, processId,
                        resultText);
                  }
                } catch (Throwable e) {
                  Logger.log(e.toString());
                  callback.onError(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
                  ELoginResultNotifier.reportToken(false, MSG.HTTP_PARSE_ERROR, processId,
                      e.toString());
                }
              }
            }
        );
      } catch (Throwable throwable) {
        Logger.log("getVerifyToken:" + throwable);
        this.callback.onError(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
        ELoginResultNotifier.reportToken(false, MSG.SDK_INVOKE_ERROR, processId,
            throwable.toString());
      }
    } else {
      try {
        // initOnePass reinitialises OnePassHelper on every request, before the connect timeout is
        // set.
        CarrierAuthManager.initOnePass();
        OnePassHelper.with().setConnectTimeout(this.timeout);
        OnePassHelper.with().getToken(this.extra, CtAuthManager.serverKey, new OnePassListener() {
          @Override
          public void onTokenSuccess(JSONObject result) {
            try {
              // This branch takes the process id and the lowercase accesscode key from the carrier
              // result rather than using the local processId, and reports 0 as the success code.
              LoginUtils.reportAuthSuccess(callback,
                  result.getString("process_id"),
                  result.getString("accesscode"), extra, 4);
              ELoginResultNotifier.reportToken(true,
                  0, result.getString("process_id"),
                  LoginUtils.buildCostTime(System.currentTimeMillis() - manager.requestStartTime).toString());
            } catch (Throwable throwable) {
              Logger.log(throwable.toString());
              callback.onError(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
              ELoginResultNotifier.reportToken(false, MSG.HTTP_PARSE_ERROR, processId,
                  throwable.toString());
            }
          }

          @Override
          public void onTokenFail(JSONObject result) {
            try {
              // 处理获取授权码失败的回调逻辑
              try {
                // Codes -50100, -50101 and -50102 get a fixed service-error message as metadata,
                // the same handling as in CmTokenListener.
                String errorCode = result.getString("code");
                if ("-50100".equals(errorCode) || "-50101".equals(errorCode)
                    || "-50102".equals(errorCode)) {
                  JSONObject metaData = new JSONObject();
                  metaData.put("error_data", "服务接口异常");
                  result.put("metadata", metaData);
                }
              } catch (Throwable ignore) {
              }
              String code = result.optString("code");
              String resultProcessId = result.optString("process_id");
              // Falls back to the locally generated processId when the result has none, so the
              // failure report still carries an id.
              if (TextUtils.isEmpty(resultProcessId)) {
                resultProcessId = processId;
              }
              // Unlike the other two branches, no numeric code is passed here; the string code
              // from the result is the only error code.
              LoginUtils.reportAuthError(callback, null, resultProcessId,
                  "CM", code, result.optJSONObject("metadata"));
              ELoginResultNotifier.reportToken(false, code, resultProcessId,
                  result.toString());
            } catch (Throwable throwable) {
              Logger.log(throwable.toString());
              callback.onError(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
              ELoginResultNotifier.reportToken(false, MSG.HTTP_PARSE_ERROR, processId,
                  throwable.toString());
            }
          }
        });
      } catch (Throwable throwable) {
        Logger.log("getVerifyToken:" + throwable);
        this.callback.onError(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
        ELoginResultNotifier.reportToken(false, MSG.SDK_INVOKE_ERROR, processId,
            throwable.toString());
      }
    }
  }

  @Override
  public void onFailed(GYResponse response) {
    // Passes the failed response straight to the callback and reports it as 30004 with an empty
    // process id, since processId is generated only in onSuccess.
    this.callback.onFailed(response);
    ELoginResultNotifier.reportToken(false, "30004", "", response.toString());
  }

}
