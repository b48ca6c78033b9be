// Stand-in for the telecom gateway SDK (outside SDK): access codes computed from the SIM that TelephonyManager reports.
package cn.com.chinatelecom.gateway.lib;

import android.content.Context;
import android.text.TextUtils;

import com.g.gysdk.server.CarrierRegistry;
import com.g.gysdk.server.SimReader;

import org.json.JSONObject;

/** Synchronous: the listener is called before requestPreMobile returns. */
public final class CtAuth {

  private static TraceLogger logger;

  private CtAuth() {
  }

  /** Timeouts are accepted and not used. */
  public static synchronized void init(int connTimeout, int readTimeout, int totalTimeout,
      TraceLogger traceLogger) {
    logger = traceLogger;
  }

  /**
   * result 0 with an access code for the SIM's number; result -8001 when the SIM reports no
   * number or the keys are empty.
   */
  public static void requestPreMobile(Context context, String appId, String appKey,
      String extra, PreCodeListener listener) {
    JSONObject result = new JSONObject();
    String number = context == null ? null : SimReader.simNumber(context);
    try {
      if (number != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
        JSONObject data = new JSONObject();
        data.put("accessCode", CarrierRegistry.issue(number));
        result.put("result", 0);
        result.put("msg", "success");
        result.put("data", data);
      } else {
        result.put("result", -8001);
        result.put("msg", number == null ? "no phone number on the SIM" : "appId or appKey is empty");
      }
    } catch (Exception ignored) {
      // put only fails for non-finite numbers
    }
    TraceLogger log;
    synchronized (CtAuth.class) {
      log = logger;
    }
    if (log != null) {
      log.debug("CtAuth", "requestPreMobile result=" + result.optInt("result"));
    }
    if (listener != null) {
      listener.onResult(result.toString());
    }
  }
}
