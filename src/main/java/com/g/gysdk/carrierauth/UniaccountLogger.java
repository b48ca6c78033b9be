package com.g.gysdk.carrierauth;

import com.g.gysdk.util.Logger;

/**
 * Sends every level to Logger.log under the "uniaccount" tag as "s:s1". The level itself is not
 * kept.
 */
final class UniaccountLogger implements com.unicom.xiaowo.login.TraceLogger {
    private String tag = "uniaccount";
    final TokenCache tokenCache;

    UniaccountLogger(TokenCache tokenCache) {
        this.tokenCache = tokenCache;
    }

    @Override
    public void verbose(String s, String s1) {
        Logger.log(tag, s + ":" +  s1);
    }

    @Override
    public void debug(String s, String s1) {
        Logger.log(tag, s + ":" + s1);
    }

    @Override
    public void info(String s, String s1) {
        Logger.log(tag, s + ":" + s1);
    }

    @Override
    public void warn(String s, String s1, Throwable throwable) {
        Logger.log(tag, s + ":" +  s1, throwable);
    }

    @Override
    public void error(String s, String s1, Throwable throwable) {
        Logger.log(tag, s + ":" +  s1, throwable);
    }
}
