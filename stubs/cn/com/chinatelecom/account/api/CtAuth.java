// Stand-in for the telecom account SDK (outside SDK): pre-login answers computed from the SIM that TelephonyManager reports.
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.g.gysdk.server.CarrierRegistry;
import com.g.gysdk.server.SimReader;

import org.json.JSONObject;

/** Synchronous: the listener is called before requestPreLogin returns. */
public class CtAuth {

  /** Seconds a pre-login access code stays usable. */
  private static final int EXPIRED_SECONDS = 600;

  private static final CtAuth INSTANCE = new CtAuth();

  private Context context;
  private String appId;
  private String appKey;
  private TraceLogger logger;

  private CtAuth() {
  }

  public static CtAuth getInstance() {
    return INSTANCE;
  }

  public synchronized void init(Context context, String appId, String appKey,
      TraceLogger logger) {
    if (context != null) {
      Context app = context.getApplicationContext();
      this.context = app != null ? app : context;
    }
    this.appId = appId;
    this.appKey = appKey;
    this.logger = logger;
  }

  /**
   * result 0 with the access code, its expiry (seconds) and the masked number; result 80001 when
   * the SIM reports no number, the keys are empty or init was never called.
   */
  public void requestPreLogin(CtSetting setting, ResultListener listener) {
    JSONObject result = new JSONObject();
    TraceLogger log;
    synchronized (this) {
      log = logger;
      String number = context == null ? null : SimReader.simNumber(context);
      try {
        if (number != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
          JSONObject data = new JSONObject();
          data.put("accessCode", CarrierRegistry.issue(number));
          data.put("expiredTime", EXPIRED_SECONDS);
          data.put("number", SimReader.mask(number));
          data.put("gwAuth", SimReader.newProcessId());
          result.put("result", 0);
          result.put("msg", "success");
          result.put("data", data);
        } else {
          result.put("result", 80001);
          result.put("msg", number == null ? "no phone number on the SIM" : "appId or appKey is empty");
        }
      } catch (Exception ignored) {
        // put only fails for non-finite numbers
      }
    }
    if (log != null) {
      log.debug("CtAuth", "requestPreLogin result=" + result.optInt("result"));
    }
    if (listener != null) {
      listener.onResult(result.toString());
    }
  }
}
