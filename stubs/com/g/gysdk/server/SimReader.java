// Stand-in helper for the carrier SDKs (outside SDK): reads the SIM's number and operator from Android's TelephonyManager.
package com.g.gysdk.server;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Shared by the carrier stand-ins. Every read goes through the application context, and any
 * failure (no service, missing phone-state permission) reads as "nothing there".
 */
public final class SimReader {

  private SimReader() {
  }

  @SuppressWarnings("deprecation")
  /** Line-1 number as 11 digits (a leading +86/86 is dropped), or null when there is none. */
  public static String simNumber(Context context) {
    try {
      String raw = telephony(context).getLine1Number();
      if (raw == null) {
        return null;
      }
      StringBuilder digits = new StringBuilder();
      for (int i = 0; i < raw.length(); i++) {
        char c = raw.charAt(i);
        if (c >= '0' && c <= '9') {
          digits.append(c);
        }
      }
      String number = digits.toString();
      if (number.length() == 13 && number.startsWith("86")) {
        number = number.substring(2);
      }
      return number.isEmpty() ? null : number;
    } catch (Throwable e) {
      return null;
    }
  }

  /** 13812345678 -> 138****5678; shorter input comes back unchanged. */
  public static String mask(String number) {
    if (number == null || number.length() < 7) {
      return number;
    }
    return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
  }

  /** "CM", "CU" or "CT" from the SIM's MCC+MNC; "" when absent, the code itself for another operator. */
  public static String operator(Context context) {
    String code;
    try {
      code = telephony(context).getSimOperator();
    } catch (Throwable e) {
      return "";
    }
    if (code == null) {
      return "";
    }
    switch (code.trim()) {
      case "46000":
      case "46002":
      case "46004":
      case "46007":
      case "46008":
        return "CM";
      case "46001":
      case "46006":
      case "46009":
        return "CU";
      case "46003":
      case "46005":
      case "46011":
        return "CT";
      default:
        return code.trim();
    }
  }

  /** A fresh process id: 32 hex characters. */
  public static String newProcessId() {
    return UUID.randomUUID().toString().replace("-", "");
  }

  private static TelephonyManager telephony(Context context) {
    Context app = context.getApplicationContext();
    if (app == null) {
      app = context;
    }
    return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
  }
}
