// Stand-in for the unicom login SDK (outside SDK): pre-login and access codes computed from the SIM that TelephonyManager reports.
package com.unicom.xiaowo.login;

import android.content.Context;
import android.text.TextUtils;

import com.g.gysdk.server.CarrierRegistry;
import com.g.gysdk.server.SimReader;

import org.json.JSONObject;

/**
 * Synchronous: the listener is called before the method returns. resultCode 0 is success; 1 is
 * the failure when the SIM reports no number or a key is empty.
 */
public class UniAuthHelper {

  private static final UniAuthHelper INSTANCE = new UniAuthHelper();

  private Context context;
  private TraceLogger logger;

  private UniAuthHelper() {
  }

  /** One shared helper; the latest non-null context is kept. */
  public static UniAuthHelper getInstance(Context context) {
    synchronized (INSTANCE) {
      if (context != null) {
        Context app = context.getApplicationContext();
        INSTANCE.context = app != null ? app : context;
      }
    }
    return INSTANCE;
  }

  /** Timeouts are accepted and not used. */
  public synchronized void init(int connTimeout, int readTimeout, int totalTimeout,
      TraceLogger traceLogger) {
    this.logger = traceLogger;
  }

  /** resultData carries the access code and the masked number. */
  public void getLoginPhone(String secretKey, String authSign, ResultListener listener) {
    answer("getLoginPhone", secretKey, authSign, true, listener);
  }

  /** resultData carries the access code only. */
  public void getAccessCode(String secretKey, String authSign, ResultListener listener) {
    answer("getAccessCode", secretKey, authSign, false, listener);
  }

  private void answer(String call, String secretKey, String authSign, boolean withMobile,
      ResultListener listener) {
    JSONObject result = new JSONObject();
    TraceLogger log;
    synchronized (this) {
      log = logger;
      String number = context == null ? null : SimReader.simNumber(context);
      try {
        if (number != null && !TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(authSign)) {
          JSONObject data = new JSONObject();
          data.put("accessCode", CarrierRegistry.issue(number));
          if (withMobile) {
            data.put("mobile", SimReader.mask(number));
          }
          result.put("resultCode", 0);
          result.put("resultMsg", "成功");
          result.put("resultData", data);
        } else {
          result.put("resultCode", 1);
          result.put("resultMsg", number == null ? "未获取到手机号" : "参数为空");
        }
      } catch (Exception ignored) {
        // put only fails for non-finite numbers
      }
    }
    if (log != null) {
      log.debug("UniAuthHelper", call + " resultCode=" + result.optInt("resultCode"));
    }
    if (listener != null) {
      listener.onResult(result.toString());
    }
  }
}
