// Stand-in for the core library (outside SDK): records the SDK description it is handed at start-up.
package com.getui.gtc;

import android.content.Context;

public final class GtcManager {

  private static Context appContext;
  private static Object sdk;

  private GtcManager() {
  }

  /** Keeps the application context and the SDK description (e.g. GYManager.SdkInfo). */
  public static synchronized void initialize(Context context, Object sdkInfo) {
    if (context != null) {
      Context app = context.getApplicationContext();
      appContext = app != null ? app : context;
    }
    sdk = sdkInfo;
  }

  /** True once initialize has been handed a context and an SDK description. */
  public static synchronized boolean isInitialized() {
    return appContext != null && sdk != null;
  }
}
