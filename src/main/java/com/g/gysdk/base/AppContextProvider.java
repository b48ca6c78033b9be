/*
 * Static holder for SDK-wide state, read by AuthManager when it builds requests. Plain values live
 * in static fields and last only as long as the process. The rate-limit values are read from and
 * written to PrefsManager's preferences on every call. App id and server URL come only from the
 * config Bundle, so both are null until setConfig. On a new day, startDayCount must run before
 * isUnderDailyLimit, or the previous day's count still applies.
 */
package com.g.gysdk.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.g.gysdk.core.SdkCore;
import com.g.gysdk.storage.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's state: context and host settings, ids, switches and the verify rate limits. The
 * rate-limit state lives in the SDK's preferences so that it outlasts a restart.
 */
public final class AppContextProvider {
    /**
     * Fallbacks used when the preferences hold no value; this class never writes sms_interval,
     * verify_interval or daily_limit.
     */
    private static final long DEFAULT_SMS_INTERVAL = 60;
    private static final long DEFAULT_VERIFY_INTERVAL = 3;
    /**
     * Example: with the default of 20, counts 0 through 19 are under the limit, so 20 counted
     * verifies fit in a day.
     */
    private static final long DEFAULT_DAILY_LIMIT = 20;

    private static Context context;
    private static Bundle config;
    private static String deviceId;
    private static boolean initialized;
    private static String gyUid;
    private static String channel;
    private static boolean onlyUseELogin;
    private static boolean strictMode;
    private static String phone;
    private static String verifyType;
    private static String smsTemplate;
    private static String lastSmsCode;
    private static String picVerifyId;

    private AppContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextProvider.context = context;
    }

    public static Bundle getConfig() {
        return config;
    }

    public static void setConfig(Bundle config) {
        AppContextProvider.config = config;
    }

    public static String getAppId() {
        return config == null ? null : config.getString(SdkCore.KEY_APP_ID);
    }

    public static String getServerUrl() {
        return config == null ? null : config.getString(SdkCore.KEY_SERVER_URL);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        AppContextProvider.deviceId = deviceId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        AppContextProvider.initialized = initialized;
    }

    public static String getGyUid() {
        return gyUid;
    }

    public static void setGyUid(String gyUid) {
        AppContextProvider.gyUid = gyUid;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        AppContextProvider.channel = channel;
    }

    public static void setOnlyUseELogin(boolean onlyUse) {
        onlyUseELogin = onlyUse;
    }

    /**
     * The core library is not started while only one-click login is used.
     */
    public static boolean shouldInitCore() {
        // onlyUseELogin starts false, so the core is started unless setOnlyUseELogin(true) was
        // called.
        return !onlyUseELogin;
    }

    public static void enableStrictMode() {
        // One-way: this class has no way to turn strict mode off.
        strictMode = true;
    }

    public static boolean isStrictMode() {
        return strictMode;
    }

    public static void setPhone(String phone) {
        AppContextProvider.phone = phone;
    }

    public static void setVerifyType(String verifyType) {
        AppContextProvider.verifyType = verifyType;
    }

    public static void setSmsTemplate(String smsTemplate) {
        AppContextProvider.smsTemplate = smsTemplate;
    }

    public static String getLastSmsCode() {
        return lastSmsCode;
    }

    public static void setLastSmsCode(String lastSmsCode) {
        AppContextProvider.lastSmsCode = lastSmsCode;
    }

    public static String getPicVerifyId() {
        return picVerifyId;
    }

    public static void setPicVerifyId(String picVerifyId) {
        AppContextProvider.picVerifyId = picVerifyId;
    }

    /**
     * 短信请求间隔，单位秒
     */
    public static long getSmsInterval() {
        return prefs().getLong("sms_interval", DEFAULT_SMS_INTERVAL);
    }

    /**
     * 云验证请求间隔，单位秒
     */
    public static long getVerifyInterval() {
        return prefs().getLong("verify_interval", DEFAULT_VERIFY_INTERVAL);
    }

    public static long getLastSmsTime() {
        return prefs().getLong("last_sms_time", 0);
    }

    public static void setLastSmsTime(long time) {
        // No arithmetic is done on the time here; its unit is whatever callers store.
        prefs().putLong("last_sms_time", time);
    }

    public static long getLastVerifyTime() {
        return prefs().getLong("last_verify_time", 0);
    }

    public static void setLastVerifyTime(long time) {
        prefs().putLong("last_verify_time", time);
    }

    public static void increaseVerifyCount() {
        // Counts up from 0 when no count is stored.
        prefs().putLong("verify_count", prefs().getLong("verify_count", 0) + 1);
    }

    public static boolean isUnderDailyLimit() {
        // Example: a stored count of 19 against the default limit of 20 gives true; after one more
        // increase, it gives false.
        return prefs().getLong("verify_count", 0) < prefs().getLong("daily_limit", DEFAULT_DAILY_LIMIT);
    }

    /**
     * Starts a new day's count when the day has changed since the last verify.
     */
    public static void startDayCount() {
        // Formats the date in the device's default time zone; Locale.US keeps the digits ASCII so
        // that comparisons stay stable.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The same day leaves the count untouched, so repeated calls within a day do nothing.
        if (!today.equals(prefs().getString("verify_day", ""))) {
            prefs().putString("verify_day", today);
            prefs().putLong("verify_count", 0);
        }
    }

    private static PrefsManager.Preferences prefs() {
        // Preferences are fetched afresh on every call.
        return PrefsManager.getInstance().getPreferences();
    }
}
