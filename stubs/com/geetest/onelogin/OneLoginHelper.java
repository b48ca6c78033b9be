// Stand-in for the OneLogin helper (outside SDK): pre-login and login answers computed from the SIM that TelephonyManager reports; no page is shown.
package com.geetest.onelogin;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.server.CarrierRegistry;
import com.g.gysdk.server.SimReader;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * All calls are synchronous: the listener is called before the method returns.
 * requestToken acts as a user who taps login at once on the (absent) page.
 */
public class OneLoginHelper {

  /** Seconds a pre-login stays usable. */
  private static final int EXPIRE_SECONDS = 300;

  private static final OneLoginHelper INSTANCE = new OneLoginHelper();

  private Context context;
  private boolean initSuccess;
  private boolean debug;
  private boolean log;

  /** Last successful pre-login; cleared by a failed pre-login or a successful requestToken. */
  private String preNumber;
  private String preProcessId;
  private long preExpireAt;

  private OneLoginThemeConfig theme;
  private final Map<String, AuthRegisterViewConfig> registerViews = new HashMap<>();
  private boolean pageShowing;
  private boolean loading;

  private OneLoginHelper() {
  }

  public static OneLoginHelper with() {
    return INSTANCE;
  }

  public synchronized OneLoginHelper init(Context context) {
    if (context != null) {
      Context app = context.getApplicationContext();
      this.context = app != null ? app : context;
      this.initSuccess = true;
    }
    return this;
  }

  public synchronized boolean isInitSuccess() {
    return initSuccess;
  }

  public synchronized OneLoginHelper setLogEnable(boolean debug, boolean log) {
    this.debug = debug;
    this.log = log;
    return this;
  }

  /** "CM", "CU" or "CT" from the SIM's MCC+MNC; "" when unknown or absent. */
  public String getSimOperator(Context context) {
    if (context == null) {
      return "";
    }
    return SimReader.operator(context);
  }

  /**
   * Succeeds when the SIM reports a line-1 number and appId is non-empty; the timeout is
   * accepted and not used.
   */
  public void preGetToken(String appId, int timeout, AbstractOneLoginListener listener) {
    JSONObject result = new JSONObject();
    synchronized (this) {
      String processId = SimReader.newProcessId();
      String number = context == null ? null : SimReader.simNumber(context);
      try {
        if (number != null && !TextUtils.isEmpty(appId)) {
          preNumber = number;
          preProcessId = processId;
          preExpireAt = System.currentTimeMillis() + EXPIRE_SECONDS * 1000L;
          result.put("status", 200);
          result.put("process_id", processId);
          result.put("accessCode", CarrierRegistry.issue(number));
          result.put("number", SimReader.mask(number));
          result.put("expire_time", EXPIRE_SECONDS);
          result.put("operator", "CM");
          result.put("msg", "success");
        } else {
          clearPreLogin();
          result.put("status", 500);
          result.put("errorCode", "-40101");
          result.put("msg", number == null ? "no phone number on the SIM" : "appId is empty");
          result.put("operator", "CM");
          result.put("process_id", processId);
        }
      } catch (Exception ignored) {
        // put only fails for non-finite numbers
      }
    }
    if (listener != null) {
      listener.onResult(result);
    }
  }

  /** True while the last pre-login succeeded, has not expired and has not been used to log in. */
  public synchronized boolean isPreGetTokenSuccess() {
    return preNumber != null && System.currentTimeMillis() < preExpireAt;
  }

  /**
   * No page: page created (with no activity), login tapped, then the token. Without a valid
   * pre-login the result is errorCode -40102.
   */
  public void requestToken(OneLoginThemeConfig themeConfig, AbstractOneLoginListener listener) {
    synchronized (this) {
      this.theme = themeConfig;
      this.pageShowing = true;
    }
    if (listener != null) {
      listener.onAuthActivityCreate(null);
      listener.onLoginButtonClick();
    }
    JSONObject result = new JSONObject();
    synchronized (this) {
      loading = true;
      try {
        if (isPreGetTokenSuccess()) {
          result.put("status", 200);
          result.put("token", CarrierRegistry.issue(preNumber));
          result.put("process_id", preProcessId);
          result.put("operator", "CM");
          result.put("msg", "success");
          clearPreLogin();
        } else {
          result.put("status", 500);
          result.put("errorCode", "-40102");
          result.put("msg", "no valid pre-login");
          result.put("operator", "CM");
          result.put("operatorType", "CM");
          result.put("process_id", preProcessId != null ? preProcessId : SimReader.newProcessId());
          clearPreLogin();
        }
      } catch (Exception ignored) {
        // put only fails for non-finite numbers
      }
    }
    if (listener != null) {
      listener.onResult(result);
    }
  }

  /** The checkbox state of the theme handed to the last requestToken; false before any. */
  public synchronized boolean isPrivacyChecked() {
    return theme != null && theme.isPrivacyState();
  }

  /** Kept for the next login page (which this stand-in never draws). */
  public synchronized OneLoginHelper addOneLoginRegisterViewConfig(String id,
      AuthRegisterViewConfig config) {
    registerViews.put(id, config);
    return this;
  }

  public synchronized void stopLoading() {
    loading = false;
  }

  public synchronized void dismissAuthActivity() {
    loading = false;
    pageShowing = false;
  }

  private void clearPreLogin() {
    preNumber = null;
    preProcessId = null;
    preExpireAt = 0;
  }
}
