/*
 * Thin AuthCallback subclass that only hands a GyCallBack to the parent constructor.
 */
package com.g.gysdk.carrierauth;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.GyCallBack;

/**
 * 授权callback。
 * 
 * @see com.g.gysdk.GyCallBack
 * @see com.g.gysdk.AuthCallback
 *
 */
public final class LoginCallback extends AuthCallback {
	public LoginCallback(GyCallBack callback) {
		super(callback);
	}
}
