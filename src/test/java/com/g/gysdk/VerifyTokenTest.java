/*
 * Fetches verify tokens through the carrier SDK classes for a SIM set with setSim. It checks each
 * returned access code against CarrierRegistry, then uses verifyPhoneNumber on the server to
 * accept the token only for its own number. It also covers a failing carrier or an unknown
 * operator code, cancelling a pending token request, and a stopped server.
 */
package com.g.gysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.g.gysdk.carrierauth.TaskExecutor;
import com.g.gysdk.server.CarrierRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VerifyTokenTest extends SdkTestBase {
    private static final String NUMBER = "13812345678";

    @Before
    public void setUp() {
        initSdk();
    }

    private GYResponse token(String operator, String number) {
        setSim(operator, number);
        Result r = new Result();
        // The call passes 3000 as its timeout and waits for the one result.
        gy.getVerifyToken(APP_ID, 3000, r);
        return result(r);
    }

    private static String accessCode(GYResponse r) throws Exception {
        // A successful token response carries JSON in its message, and accessCode is read from it.
        return new JSONObject(r.getMsg()).getString("accessCode");
    }

    private GYResponse verify(String token, String phone) {
        Result r = new Result();
        gy.verifyPhoneNumber(token, phone, APP_ID, 1, r);
        return result(r);
    }

    @Test
    public void tokenForEachOperatorAnd30007OnCarrierFailure() throws Exception {
        // Each of these operator codes reaches a carrier path whose access code CarrierRegistry
        // resolves back to NUMBER.
        for (String op : new String[] {"46000", "46001", "46003"}) {
            GYResponse ok = token(op, NUMBER);
            assertTrue(op, ok.isSuccess());
            assertEquals(op, GYManager.MSG.E_VERIFY_SUCCESS, ok.getCode());
            assertEquals(op, NUMBER, CarrierRegistry.numberOf(accessCode(ok)));

            // A SIM without a number makes the carrier call fail, and the SDK reports
            // E_GET_PHONE_VERIFY_ACCESSCODE_FAIL.
            GYResponse fail = token(op, null);
            assertFalse(op, fail.isSuccess());
            assertEquals(op, GYManager.MSG.E_GET_PHONE_VERIFY_ACCESSCODE_FAIL, fail.getCode());
        }
        GYResponse other = token("31026", NUMBER);
        assertEquals(GYManager.MSG.E_GET_PHONE_VERIFY_ACCESSCODE_FAIL, other.getCode());
        // An operator code outside the three gets the same failure code, and -20204 appears in its
        // message.
        assertTrue(other.getMsg(), other.getMsg().contains("-20204"));
    }

    @Test
    public void cancelledOnePassRequestAnswersNothing() throws Exception {
        setSim("46000", NUMBER);
        Result r = new Result();
        gy.getVerifyToken(APP_ID, 3000, r);
        CountDownLatch idle = new CountDownLatch(1);
        // Queues a marker on the SDK's executor and waits for it before cancelling.
        TaskExecutor.getInstance().execute(idle::countDown);
        assertTrue(idle.await(10, TimeUnit.SECONDS));
        gy.cancelGetVerifyToken();
        // Drains the main looper so any posted result would arrive before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(r.response);
        // Cancelling affects only the pending request, and a later one still answers 30000.
        assertEquals("a new request still answers", 30000, token("46000", NUMBER).getCode());
    }

    @Test
    public void verifyPhoneNumberPassesOnlyForTheTokensNumber() throws Exception {
        String token = accessCode(token("46001", NUMBER));
        GYResponse own = verify(token, NUMBER);
        assertTrue(own.isSuccess());
        assertEquals(GYManager.MSG.E_VERIFY_SUCCESS, own.getCode());
        // The same token is refused for any number other than the one it was issued for.
        assertFalse(verify(token, "13900000000").isSuccess());
    }

    @Test
    public void unreachableServerGives10006() {
        // Stopping the server makes both the token fetch and the number check fail with
        // HTTP_EXCEPTION.
        server.stop();
        GYResponse noConfig = token("46003", NUMBER);
        assertFalse(noConfig.isSuccess());
        assertEquals(GYManager.MSG.HTTP_EXCEPTION, noConfig.getCode());
        GYResponse down = verify("any-token", NUMBER);
        assertFalse(down.isSuccess());
        assertEquals(GYManager.MSG.HTTP_EXCEPTION, down.getCode());
    }
}
