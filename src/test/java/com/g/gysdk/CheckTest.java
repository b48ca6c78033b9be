/*
 * Robolectric tests of checkLogin and checkRegister. They check the server's result codes after
 * the SDK is initialised and SAFE is bound. Each case calls both callback forms with the same
 * builder, and both must give the same code and success flag.
 */
package com.g.gysdk;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckTest extends SdkTestBase {
    /**
     * SAFE is the bound number; OTHER is a number that is not bound.
     */
    private static final String SAFE = "13812345678", OTHER = "13912345678";

    @Before
    public void setUp() {
        initSdk();
        bind(SAFE);
    }

    /** Both forms of checkLogin (login) or checkRegister give the server's code, a success when ok. */
    private void check(boolean login, String account, String phone, int code, boolean ok) {
        // One builder is shared by both calls, so both forms send the same account and phone.
        CheckBuilder builder = new CheckBuilder().setAccountId(account).setPhone(phone);
        Result gyForm = new Result(), checkForm = new Result();
        if (login) {
            gy.checkLogin(builder, (GyCallBack) gyForm);
            gy.checkLogin(builder, (CheckCallBack) checkForm);
        } else {
            gy.checkRegister(builder, (GyCallBack) gyForm);
            gy.checkRegister(builder, (CheckCallBack) checkForm);
        }
        for (Result r : new Result[] {gyForm, checkForm}) {
            // The account is the assertion message, so a failure names the case.
            assertEquals(account, code, result(r).getCode());
            assertEquals(account, ok, r.response.isSuccess());
        }
    }

    @Test
    public void checkLoginPassesOnlyTheAccountWhoseNumberIsBound() {
        check(true, "alice", SAFE, GYManager.MSG.CLOUD_VERIFY_SUCCESS, true);
        // The same checkLogin gives CLOUD_VERIFY_FAILED2 and no success when the phone is not the
        // bound one.
        check(true, "bob", OTHER, GYManager.MSG.CLOUD_VERIFY_FAILED2, false);
    }

    @Test
    public void checkRegisterKnowsOnlyTheAccountThatLoggedIn() {
        // The cases run in order: alice passes checkLogin, then checkRegister succeeds for alice
        // but gives CLOUD_VERIFY_FAILED3 for bob on the same number.
        check(true, "alice", SAFE, GYManager.MSG.CLOUD_VERIFY_SUCCESS, true);
        check(false, "alice", SAFE, GYManager.MSG.REGISTER_SUCCESS, true);
        check(false, "bob", SAFE, GYManager.MSG.CLOUD_VERIFY_FAILED3, false);
    }
}
