package com.g.gysdk;

/**
 * 账号检测回调。
 *
 * @deprecated use {@link GyCallBack}
 */
@Deprecated
public interface CheckCallBack {

    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
