/*
 * Every overload ends in Log.d, with GYSDK as the default tag, and logs nothing while logEnabled
 * is false, which is its default.
 */
package com.g.gysdk.util;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log while logEnabled is on.
 */
public final class Logger {
    private static final String TAG = "GYSDK";
    public static boolean logEnabled;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (logEnabled) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg, Throwable e) {
        if (logEnabled) {
            Log.d(tag, String.valueOf(msg), e);
        }
    }
}
