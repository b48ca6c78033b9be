/*
 * Handles the CU login SDK's JSON result for login type 2. On resultCode 0 it caches the access
 * code and number in the shared TokenCache and reports success. On any other code it reports an
 * operator error, and on a parse failure it reports a parse error. Each path notifies both the
 * AuthCallback and ELoginResultNotifier.
 */
package com.g.gysdk.carrierauth;

import android.text.TextUtils;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.util.Logger;

import org.json.JSONObject;

final class CuLoginListener implements com.unicom.xiaowo.login.ResultListener {
    final TokenCache tokenCache;
    final AuthCallback callback;

    CuLoginListener(TokenCache tokenCache, AuthCallback callback) {
        this.tokenCache = tokenCache;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        // A fresh processId replaces the shared one before parsing, so even a parse failure is
        // reported under a new id.
        tokenCache.processId = TokenCache.generateProcessId();
        try {
            JSONObject jo = new JSONObject(result);
            int code = jo.getInt("resultCode");
            String msg = jo.getString("resultMsg");
            if (code == 0) {
                jo = jo.getJSONObject("resultData");
                TokenCache.TokenEntry entry = tokenCache.new TokenEntry();
                entry.accessCode = jo.getString("accessCode");
                // The result carries no expiry, so a fixed lifetime is used: (600 − 15) × 1000 =
                // 585,000 ms, which is 15 s short of ten minutes.
                entry.expireTime = System.currentTimeMillis() + (10 * 60 - 15) * 1000;
                entry.processId = tokenCache.processId;
                entry.number = jo.getString("mobile");
                tokenCache.entries.put(2, entry);
                // 埋点。
                LoginUtils.reportLoginSuccess(callback, String.valueOf(code), entry.processId, "CU",
                        entry.accessCode, entry.number, entry.expireTime);
                ELoginResultNotifier.report(true, code, tokenCache.processId,
                        LoginUtils.buildCostTime(System.currentTimeMillis() - tokenCache.startTime).toString());
            } else {
                // A failure message containing 超时 maps to -20205. Any other failure, including an
                // empty message, maps to -40201. The whole response is passed as metadata.
                String errorCode = !TextUtils.isEmpty(msg) && msg.contains("超时") ?
                        "-20205" : "-40201";
                LoginUtils.reportOperatorError(callback, String.valueOf(code), tokenCache.processId,
                        "CU", errorCode, jo);
                ELoginResultNotifier.report(false, errorCode, tokenCache.processId, result);
            }
        } catch (Throwable e) {
            Logger.log(e.getLocalizedMessage());
            callback.fail(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
            ELoginResultNotifier.report(false, MSG.HTTP_PARSE_ERROR, tokenCache.processId, e.toString());
        }
    }
}
