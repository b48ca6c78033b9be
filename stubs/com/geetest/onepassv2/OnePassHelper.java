// Stand-in for the OnePass helper (outside SDK): an access code for the SIM that TelephonyManager reports, answered on the main thread.
package com.geetest.onepassv2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.g.gysdk.server.CarrierRegistry;
import com.g.gysdk.server.SimReader;
import com.geetest.onepassv2.listener.OnePassListener;

import org.json.JSONObject;

/**
 * getToken computes its answer at once and posts it to the main Looper; cancel() drops every
 * answer still waiting there.
 */
public class OnePassHelper {

  private static final OnePassHelper INSTANCE = new OnePassHelper();

  private Context context;
  private boolean debug;
  private int connectTimeout;
  /** Bumped by cancel(); an answer posted under an older value is dropped. */
  private int generation;

  private OnePassHelper() {
  }

  public static OnePassHelper with() {
    return INSTANCE;
  }

  public synchronized void init(Context context) {
    if (context != null) {
      Context app = context.getApplicationContext();
      this.context = app != null ? app : context;
    }
  }

  public synchronized void openDebug(boolean debug) {
    this.debug = debug;
  }

  public synchronized void setConnectTimeout(int timeout) {
    this.connectTimeout = timeout;
  }

  /**
   * Fails with code -20301 when customId is empty or the SIM reports no number (or init was never
   * called); otherwise the access code is issued for the SIM's number.
   */
  public void getToken(String phone, String customId, final OnePassListener listener) {
    final JSONObject result = new JSONObject();
    final boolean success;
    final int posted;
    synchronized (this) {
      posted = generation;
      String processId = SimReader.newProcessId();
      String number = context == null ? null : SimReader.simNumber(context);
      success = number != null && !TextUtils.isEmpty(customId);
      try {
        result.put("process_id", processId);
        if (success) {
          result.put("accesscode", CarrierRegistry.issue(number));
        } else {
          result.put("code", "-20301");
          result.put("msg", TextUtils.isEmpty(customId) ? "customId is empty"
              : "no phone number on the SIM");
        }
      } catch (Exception ignored) {
        // put only fails for non-finite numbers
      }
    }
    if (listener == null) {
      return;
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        synchronized (OnePassHelper.this) {
          if (posted != generation) {
            return;
          }
        }
        if (success) {
          listener.onTokenSuccess(result);
        } else {
          listener.onTokenFail(result);
        }
      }
    });
  }

  /** Every answer not yet delivered is dropped. */
  public synchronized void cancel() {
    generation++;
  }
}
