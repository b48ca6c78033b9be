package com.g.gysdk;

/**
 * Handler of verify: results reach the CloudVerifyCallBack as they reach a GyCallBack.
 */
public class CloudVerifyHandler extends AuthCallback {

    public CloudVerifyHandler(CloudVerifyCallBack callBack) {
        super(callBack);
    }
}
