/*
 * Turns a ResultEvent into an in-app broadcast. dispatch reads the application context at call
 * time, then posts to the main looper a task that packs the event's code, plus the response's
 * success flag and message, into an ACTION_RESULT intent under the EXTRA_ keys.
 */
package com.g.gysdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.g.gysdk.GYResponse;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.event.ResultEvent;

/**
 * Hands each result without a callback to the host app as a broadcast inside its own package, on the main thread.
 */
public final class ResultDispatcher {
    public static final String ACTION_RESULT = "com.g.gysdk.action.RESULT";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_MSG = "msg";
    private static final ResultDispatcher INSTANCE = new ResultDispatcher();

    public static ResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(final ResultEvent event) {
        final Context context = AppContextProvider.getContext();
        // Posting means the broadcast goes out later on the main thread, after dispatch returns,
        // even when dispatch is called there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GYResponse response = event.getResponse();
                // setPackage limits delivery to receivers in the host app's own package.
                Intent intent = new Intent(ACTION_RESULT).setPackage(context.getPackageName())
                        .putExtra(EXTRA_CODE, event.getCode())
                        .putExtra(EXTRA_SUCCESS, response.isSuccess())
                        .putExtra(EXTRA_MSG, response.getMsg());
                context.sendBroadcast(intent);
            }
        });
    }
}
