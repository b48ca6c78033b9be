package com.g.gysdk;

/**
 * 图形验证回调。
 */
public interface PicCallBack extends GyCallBack {
}
