package com.g.gysdk.auth;

import com.g.gysdk.CheckCallBack;

/**
 * Hands the results of checkRegister on to the deprecated CheckCallBack.
 */
public final class RegisterCheckCallBackAdapter extends CheckCallBackAdapter {

    public RegisterCheckCallBackAdapter(AuthManager manager, CheckCallBack callBack) {
        super(manager, callBack);
    }
}
