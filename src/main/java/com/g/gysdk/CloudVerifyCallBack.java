package com.g.gysdk;

/**
 * 号码验证回调。
 */
public interface CloudVerifyCallBack extends GyCallBack {
}
