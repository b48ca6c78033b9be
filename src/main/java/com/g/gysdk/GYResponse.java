/*
 * An immutable result value; obtain always builds a new instance.
 */
package com.g.gysdk;

/**
 * One result handed to the host app: success flag, code from {@link GYManager.MSG} and message.
 */
public class GYResponse {
    private final boolean success;
    private final int code;
    private final String msg;

    private GYResponse(boolean success, int code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public static GYResponse obtain(boolean success, int code, String msg) {
        return new GYResponse(success, code, msg);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // The message is quoted as given, so a null message prints as 'null'; the example host
        // prints this text.
        return "GYResponse{success=" + success + ", code=" + code + ", msg='" + msg + "'}";
    }
}
