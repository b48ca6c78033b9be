/*
 * Singleton store for login results, keyed by login type: 1 for the pre-login helper, 2 for CU and
 * 3 for CT. PreLoginListener, CtLoginListener and CuLoginListener each parse a carrier result,
 * write a TokenEntry, report to the AuthCallback and ELoginResultNotifier, and replace the shared
 * processId. isValid, getEntry and getAccessCode then read the map, and an entry counts as valid
 * only while its expireTime in milliseconds is still ahead.
 */
package com.g.gysdk.carrierauth;

import android.text.TextUtils;

import cn.com.chinatelecom.account.api.ResultListener;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.common.tools.HashUtils;
import com.g.gysdk.util.Logger;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 预取号/授权码的缓存。 主要功能：
 * <ol>
 * <li>缓存各个取号/授权码结果</li>
 * <li>生成全局processId</li>
 * <li>处理运营商取号结果并回调、上报</li>
 * </ol>
 */
public final class TokenCache {

    // key=loginType
    HashMap<Integer, TokenEntry> entries = new HashMap<>();
    /**
     * One entry per login type. expireTime is an epoch time in milliseconds, and only the CT
     * listener fills gwAuth.
     */
    public final class TokenEntry {
        public String accessCode;
        public String number;
        public String gwAuth;
        public long expireTime;
        String processId;
    }

    /**
     * processId of the most recent result, overwritten by every listener. Each entry keeps its own
     * copy.
     */
    String processId;
    /**
     * 统计开始时间
     */
    long startTime;
    int timeout;

    /**
     * For type 1, the helper must also report a successful pre-token fetch. The entry must then
     * exist and expire strictly after now, so an expireTime equal to now counts as expired.
     */
    public boolean isValid(int type) {
        try {
            TokenEntry entry = entries.get(type);
            if (type == 1) {
                if (!OneLoginHelper.with().isPreGetTokenSuccess()) {
                    return false;
                }
            }
            if (entry == null) {
                return false;
            }
            if (entry.expireTime > System.currentTimeMillis()) {
                return true;
            }
        } catch (Throwable e) {
            //
        }
        return false;
    }
    public String getProcessId(int type) {
        try {
            TokenEntry entry = entries.get(type);
            if (entry == null) {
                return null;
            }
            return entry.processId;
        } catch (Throwable e) {
            //
        }
        return null;
    }
    /**
     * Reads only the type 2 entry and returns "" when it is absent.
     */
    public String getAccessCode() {
        try {
            TokenEntry entry = entries.get(2);
            if (entry == null) {
                return "";
            }
            return entry.accessCode;
        } catch (Throwable e) {

        }
        return "";
    }
    public TokenEntry getEntry(int type) {
        try {
            return entries.get(type);
        } catch (Throwable e) {
            //
        }
        return null;
    }
    public void removePreLogin() {
        try {
            entries.remove(1);
        } catch (Throwable e) {
            //
        }
    }
    public void removeCtEntry() {
        try {
            entries.remove(3);
        } catch (Throwable e) {
            //
        }
    }

    /**
     * Hashes the device model plus the current millis, so two calls in the same millisecond on one
     * device give the same id. Returns "" on failure.
     */
    public static String generateProcessId() {
        try {
            String seed = AppContextProvider.getDeviceModel();
            seed = seed + System.currentTimeMillis();
            return HashUtils.hash(seed.getBytes());
        } catch (Throwable e) {
            //
        }
        return "";
    }

    /**
     * INSTANCE is created when Holder is first initialised, which the JVM does once.
     */
    public static final class Holder {
        public static TokenCache getInstance() {
            return INSTANCE;
        }

        private static final TokenCache INSTANCE = new TokenCache();
    }

    private TokenCache() { }


    final class PreLoginListener extends AbstractOneLoginListener {

        private AuthCallback callback;
        public PreLoginListener(AuthCallback listener) {
            this.callback = listener;
        }

        @Override
        public void onResult(JSONObject result) {
            // A generated id is used unless the result carries its own non-empty process_id.
            processId = generateProcessId();
            try {
                String resultProcessId = result.optString("process_id");

                if (!TextUtils.isEmpty(resultProcessId)) {
                    processId = resultProcessId;
                }

                int status = result.getInt("status");
                if (status == 200) { // success
                    TokenEntry entry = new TokenEntry();
                    entry.accessCode = result.optString("accessCode");
                    // 单位：s
                    long expireSeconds = result.optLong("expire_time");
                    entry.expireTime = System.currentTimeMillis() + expireSeconds * 1000;
                    entry.processId = processId;
                    entry.number = result.optString("number");
                    entries.put(1, entry);
                    LoginUtils.reportLoginSuccess(callback, result.optString("msg"),
                            processId, result.optString("operator"), entry.accessCode, entry.number, entry.expireTime);
                    ELoginResultNotifier.report(true, status, processId,
                            LoginUtils.buildCostTime(System.currentTimeMillis() - startTime).toString());
                } else {
                    // 部分运营商错误码统一标记为服务接口异常
                    try {
                        // These three codes get their metadata replaced by an error_data object. A
                        // missing errorCode makes getString throw, and the inner catch skips the
                        // rewrite.
                        String errorCode = result.getString("errorCode");
                        if ("-50100".equals(errorCode)
                                || "-50101".equals(errorCode)
                                || "-50102".equals(errorCode)) {
                            JSONObject jo = new JSONObject();
                            jo.put("error_data", "服务接口异常");
                            result.put("metadata", jo);
                        }
                    } catch (Throwable e) {
                        //
                    }
                    LoginUtils.reportOperatorError(callback,
                            result.optString("msg"),
                            processId,
                            result.optString("operator"),
                            result.optString("errorCode"),
                            result.optJSONObject("metadata"));
                    ELoginResultNotifier.report(false, result.optString("errorCode"),
                            processId, result.toString());
                }
            } catch (Throwable e) {
                Logger.log(e.getLocalizedMessage());
                if (callback != null) {
                    callback.fail(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
                }
                ELoginResultNotifier.report(false, MSG.HTTP_PARSE_ERROR, processId, e.toString());
            }
            // With the callback cleared, a repeated onResult still updates the cache and notifier.
            // It no longer calls back, because both the report helpers and the catch check for
            // null.
            callback = null;
        }
    }

    final class CtLoginListener implements ResultListener {

        private AuthCallback callback;
        public CtLoginListener(AuthCallback listener) {
            this.callback = listener;
        }

        @Override
        public void onResult(String result) {
            processId = generateProcessId();
            try {

                JSONObject jo = new JSONObject(result);
                int resultCode = jo.getInt("result");
                if (resultCode == 0) {
                    jo = jo.getJSONObject("data");
                    TokenEntry entry = new TokenEntry();
                    entry.accessCode = jo.getString("accessCode");
                    // expiredTime is in seconds and becomes an absolute deadline in milliseconds.
                    entry.expireTime = System.currentTimeMillis() + jo.getLong("expiredTime") * 1000;
                    entry.processId = processId;
                    entry.number = jo.getString("number");
                    entry.gwAuth = jo.getString("gwAuth");
                    entries.put(3, entry);
                    // 埋点。
                    LoginUtils.reportLoginSuccess(callback, String.valueOf(resultCode), entry.processId, "CT",
                            entry.accessCode, entry.number, entry.expireTime);
                    ELoginResultNotifier.report(true, resultCode, processId,
                            LoginUtils.buildCostTime(System.currentTimeMillis() - startTime).toString());
                } else {
                    // 80000 maps to -20205, the same code CU uses for a timeout message. Every
                    // other non-zero result maps to -40301.
                    String errorCode = resultCode == 80000 ? "-20205" : "-40301";
                    LoginUtils.reportOperatorError(callback, String.valueOf(resultCode), processId,
                            "CT", errorCode, jo);
                    ELoginResultNotifier.report(false, errorCode, processId, result);
                }
            } catch (Throwable e) {
                Logger.log(e.getLocalizedMessage());
                if (callback != null) {
                    callback.fail(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
                }
                ELoginResultNotifier.report(false, MSG.HTTP_PARSE_ERROR, processId, e.toString());
            }
            callback = null;
        }
    }
}
