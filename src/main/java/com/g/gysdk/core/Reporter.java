package com.g.gysdk.core;

import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.event.EventCenter;
import com.g.gysdk.event.ResultEvent;

/**
 * Posts an init result to the host app through EventCenter. 29003 carries the gy uid.
 */
public final class Reporter {

    public static void report(String code) {
        int value = Integer.parseInt(code);
        String msg = value == GYManager.MSG.GYUID_RECEIVED ? AppContextProvider.getGyUid()
                : GYManager.MSG.SDK_INIT_SUCCESS_MSG;
        EventCenter.getInstance().post(ResultEvent.create(value, GYResponse.obtain(true, value, msg)));
    }
}
