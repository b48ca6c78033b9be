/*
 * Reports the outcome of each step of the one-tap login flow. Every public method fixes an event
 * name (report, preLogin, login, token, check, loginClick or authPageShow) and forwards to upload,
 * which builds a ReportInfo and queues its JSON on TaskExecutor's single background thread. The
 * int overloads turn the code into decimal text, so 1001 and "1001" give the same record. Click
 * and page-show events send empty code and message, and check errors are always marked
 * unsuccessful.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.auth.AuthManager;
import com.g.gysdk.base.AppContextProvider;

/**
 * 一键登录埋点：每个结果建一条 ReportInfo，在后台上传到服务端。
 */
public final class ELoginResultNotifier {

    public static void report(boolean success, int code, String processId, String msg) {
        upload("report", success, String.valueOf(code), processId, msg);
    }

    public static void report(boolean success, String code, String processId, String msg) {
        upload("report", success, code, processId, msg);
    }

    public static void reportPreLogin(boolean success, int code, String processId, String msg) {
        upload("preLogin", success, String.valueOf(code), processId, msg);
    }

    public static void reportPreLogin(boolean success, String code, String processId, String msg) {
        upload("preLogin", success, code, processId, msg);
    }

    public static void reportLogin(boolean success, int code, String processId, String msg) {
        upload("login", success, String.valueOf(code), processId, msg);
    }

    public static void reportLogin(boolean success, String code, String processId, String msg) {
        upload("login", success, code, processId, msg);
    }

    public static void reportToken(boolean success, int code, String processId, String msg) {
        upload("token", success, String.valueOf(code), processId, msg);
    }

    public static void reportToken(boolean success, String code, String processId, String msg) {
        upload("token", success, code, processId, msg);
    }

    public static void reportCheckError(String code, String msg, String processId) {
        upload("check", false, code, processId, msg);
    }

    public static void reportLoginClick(String processId) {
        upload("loginClick", true, "", processId, "");
    }

    public static void reportAuthPageShow(String processId) {
        upload("authPageShow", true, "", processId, "");
    }

    /**
     * Operator type and timestamp are read when the report is made, on the caller's thread, not
     * when the upload later runs.
     */
    private static void upload(String event, boolean success, String code, String processId, String msg) {
        ReportInfo info = ReportInfo.create(AppContextProvider.getAppId(), 1,
                CarrierAuthManager.getInstance().operatorType, success, code, msg, System.currentTimeMillis(), event);
        info.processId = processId;
        // Serialised before queuing, so the task captures only the finished string and later
        // changes to info cannot reach it.
        final String log = info.toLogJson();
        // The single-thread executor runs tasks in submission order, so reports are uploaded in
        // the order they were made, and the caller does not wait for uploadLog.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AuthManager.getInstance().uploadLog(log);
            }
        });
    }
}
