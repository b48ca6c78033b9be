package com.g.gysdk.event;

import com.g.gysdk.GYResponse;

/**
 * One result for the host app that has no callback (init's and those of the calls made without one).
 */
public final class ResultEvent {
    private final int code;
    private final GYResponse response;

    private ResultEvent(int code, GYResponse response) {
        this.code = code;
        this.response = response;
    }

    public static ResultEvent create(int code, GYResponse response) {
        return new ResultEvent(code, response);
    }

    public int getCode() {
        return code;
    }

    public GYResponse getResponse() {
        return response;
    }
}
