/*
 * Adapts the CU login SDK's TraceLogger callbacks to the app's Logger. It is built with the shared
 * TokenCache.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.util.Logger;

/**
 * Sends every level to Logger.log under the "uniaccount" tag as "tag:info". The level itself is not
 * kept.
 */
final class UniaccountLogger implements com.unicom.xiaowo.login.TraceLogger {
    /**
     * Each method's tag parameter shadows this field, so this.tag is used for the fixed outer tag.
     * warn and error also pass the throwable through.
     */
    private String tag = "uniaccount";
    final TokenCache tokenCache;

    UniaccountLogger(TokenCache tokenCache) {
        this.tokenCache = tokenCache;
    }

    @Override
    public void verbose(String tag, String info) {
        Logger.log(this.tag, tag + ":" + info);
    }

    @Override
    public void debug(String tag, String info) {
        Logger.log(this.tag, tag + ":" + info);
    }

    @Override
    public void info(String tag, String info) {
        Logger.log(this.tag, tag + ":" + info);
    }

    @Override
    public void warn(String tag, String info, Throwable throwable) {
        Logger.log(this.tag, tag + ":" + info, throwable);
    }

    @Override
    public void error(String tag, String info, Throwable throwable) {
        Logger.log(this.tag, tag + ":" + info, throwable);
    }
}
