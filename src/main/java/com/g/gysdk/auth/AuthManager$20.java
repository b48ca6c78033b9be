package com.g.gysdk.auth;

import com.g.gysdk.CheckCallBack;

/**
 * Hands the results of checkRegister on to the deprecated CheckCallBack.
 */
public final class AuthManager$20 extends AuthManager$18 {

    public AuthManager$20(AuthManager manager, CheckCallBack callBack) {
        super(manager, callBack);
    }
}
