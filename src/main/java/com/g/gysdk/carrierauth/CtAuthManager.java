/*
 * Keeps the CT carrier SDK's credentials in static fields, stores them as one JSON string in
 * preferences, and initialises CtAuth once per instance. fetchConfigAndInit first tries the saved
 * JSON. When that JSON parses and ConfigValidator accepts six of its fields, CtAuth is initialised
 * from it and the callback succeeds at once. Otherwise, including on any parse error, it asks
 * AuthManager to fetch configuration and initialises CtAuth from the static appId and appKey when
 * that succeeds. saveConfig writes both the static fields and the stored JSON, using the same
 * single-letter keys the reader expects.
 */
package com.g.gysdk.carrierauth;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.auth.AuthManager;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.storage.PrefsManager;
import com.g.gysdk.util.ConfigValidator;
import com.g.gysdk.util.Logger;

import org.json.JSONObject;

public class CtAuthManager {

    private static CtAuthManager instance = null;
    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static CtAuthManager getInstance() {

        if (instance == null) {
            synchronized (CtAuthManager.class) {
                if (instance == null) {
                    instance = new CtAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set just before CtAuth init is attempted, whether or not that init succeeds. Later calls to
     * fetchConfigAndInit then report success without reading config again.
     */
    private boolean initialized;

    /**
     * These fields are static, so every caller shares them. They are filled either by saveConfig
     * or by parsing the saved JSON, and the remote path of fetchConfigAndInit reads appId and
     * appKey from here.
     */
    public static String appId;
    public static String appKey;
    public static String pkgSign;
    public static String pkgName;
    public static String secretKey;
    public static String authSign;
    public static String timestampKey;
    public static String serverKey;
    public static String extraI;
    public static String extraJ;

    public int state;

    public void fetchConfigAndInit(GyCallBack callBack) {
        // When already initialised, success is reported with a null response.
        if (initialized) {
            callBack.onSuccess(null);
            return;
        }
        try {
            String cache = readSavedConfig();

            if (!TextUtils.isEmpty(cache)) {
                // getString throws if any of the ten keys is missing, and the code then falls
                // through to the remote fetch. Fields assigned before the missing key keep their
                // newly parsed values.
                JSONObject jo = new JSONObject(cache);
                appId = jo.getString("a");
                appKey = jo.getString("b");
                secretKey = jo.getString("e");
                authSign = jo.getString("f");
                pkgSign = jo.getString("c");
                pkgName = jo.getString("d");
                timestampKey = jo.getString("g");
                serverKey = jo.getString("h");
                extraI = jo.getString("i");
                extraJ = jo.getString("j");
                // pkgSign, pkgName, extraI and extraJ are not part of this check, so the cached
                // path succeeds even when they are empty.
                if (ConfigValidator.isValid(appId, appKey, secretKey, authSign, timestampKey, serverKey)) {
                    initialized = true;
                    initCtAuth(AppContextProvider.getContext(), appId, appKey);
                    callBack.onSuccess(null);
                    return;
                }
            }
        } catch (Throwable e) {
            //
        }
        // Reached when there is no cache, the cache fails validation, or parsing threw. On failure
        // initialized stays false, so a later call tries again.
        AuthManager.getInstance().fetchConfig(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
                initialized = true;
                initCtAuth(AppContextProvider.getContext(), appId, appKey);
                callBack.onSuccess(gyResponse);
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
                callBack.onFailed(gyResponse);
            }
        });
    }

    private void initCtAuth(Context context, String appId, String appKey) {
        // Any exception from CtAuth init is swallowed, so callers cannot tell whether init
        // succeeded.
        try {
            CtAuth.getInstance().init(context, appId, appKey, new TraceLogger() {
                private String tag = "CT";
                @Override
                public void debug(String tag, String info) {
                    // this.tag is the fixed outer tag "CT". The SDK's own tag parameter becomes
                    // the message prefix.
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
            });
        } catch (Throwable e) {
            //
        }
    }

    private static String readSavedConfig() {
        String config = null;
        try {
            // Returns "" when the key is absent and null if reading preferences throws. Either
            // value makes fetchConfigAndInit skip the cache.
            config = PrefsManager.getInstance().getPreferences().getString("elk-1.6.0.0", "");
        } catch (Throwable e) {
            //
        }
        return config;
    }
    public static void saveConfig(String appId, String appKey, String pkgSign, String pkgName,
            String secretKey, String authSign, String timestampKey, String serverKey,String extraI,String extraJ) {
        try {
            // The static fields are updated before the JSON is written, so they change even if
            // storing fails.
            CtAuthManager.appId = appId;
            CtAuthManager.appKey = appKey;
            CtAuthManager.pkgSign = pkgSign;
            CtAuthManager.pkgName = pkgName;
            CtAuthManager.secretKey = secretKey;
            CtAuthManager.authSign = authSign;
            CtAuthManager.timestampKey = timestampKey;
            CtAuthManager.serverKey = serverKey;
            CtAuthManager.extraI = extraI;
            CtAuthManager.extraJ = extraJ;
            // Keys a to j must match the ones fetchConfigAndInit reads back.
            JSONObject jo = new JSONObject();
            jo.put("a", appId);
            jo.put("b", appKey);
            jo.put("c", pkgSign);
            jo.put("d", pkgName);
            jo.put("e", secretKey);
            jo.put("f", authSign);
            jo.put("g", timestampKey);
            jo.put("h", serverKey);
            jo.put("i", extraI);
            jo.put("j", extraJ);
            PrefsManager.getInstance().getPreferences().putString("elk-1.6.0.0", jo.toString());
        } catch (Throwable e) {
            //
        }
    }
}
