/*
 * Builds one log record in three steps. buildBase fills device, network, model, platform and SDK
 * version. create adds the request outcome. toString joins all fourteen fields with | in a fixed
 * order, and toLogJson wraps that string as {"log": ...}.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.GYManager;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.common.tools.DeviceUtils;

import org.json.JSONObject;

public final class ReportInfo {

    private String deviceId;
    private String networkType;
    private String deviceModel;
    private String platform;
    private String sdkVersion;
    /**
     * This field is package-private and create does not set it, so code in this package must
     * assign it; otherwise it is written as null.
     */
    String processId;
    private String appId;
    private int clientType;
    private int operatorType;
    private boolean success;
    private String resultCode;
    private String message;
    private long timestamp;
    private String extra;

    private static ReportInfo buildBase() {
        ReportInfo report = new ReportInfo();
        // Errors are swallowed, so fields after a failing call stay null and the record is still
        // returned.
        try {
            report.deviceId = AppContextProvider.getDeviceId();
            report.networkType = DeviceUtils.getNetworkType(AppContextProvider.getContext());
            report.deviceModel = AppContextProvider.getDeviceModel();
            report.platform = "android";
            report.sdkVersion = GYManager.getInstance().getVersion();
        } catch (Throwable e) {
            //
        }
        return report;
    }

    public static ReportInfo create(String appId, int clientType, int operatorType, boolean result,
            String code, String msg, long timestamp, String extra) {
        ReportInfo report = buildBase();
        report.appId = appId;
        report.clientType = clientType;
        report.operatorType = operatorType;
        report.success = result;
        // On success the code argument is ignored and resultCode becomes "200".
        if (result) {
            report.resultCode = "200";
        } else {
            report.resultCode = code;
        }
        report.message = msg;
        report.timestamp = timestamp;
        report.extra = extra;
        return report;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The field order is fixed. Null fields are appended as the text null.
        builder.append(deviceId).append("|")
                .append(networkType).append("|")
                .append(deviceModel).append("|")
                .append(platform).append("|")
                .append(sdkVersion).append("|")
                .append(processId).append("|")
                .append(appId).append("|")
                .append(clientType).append("|")
                .append(operatorType).append("|")
                .append(success).append("|")
                .append(resultCode).append("|")
                .append(message).append("|")
                .append(timestamp).append("|")
                .append(extra);
        return builder.toString();
    }

    public String toLogJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("log", this.toString());
        } catch (Throwable e) {
        }
        return jo.toString();
    }
}
