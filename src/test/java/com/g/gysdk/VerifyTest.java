/*
 * Checks the result codes of verify and smsCodeVerify. The code depends on the verify type and on
 * whether the number was bound by a correct SMS code. The tests also cover the separate verify and
 * SMS intervals, the daily limit, input rejected before any request, and broadcasts for calls made
 * without a callback. The rate limits are driven by writing last_verify_time, last_sms_time,
 * daily_limit and verify_day into the gy_sdk preferences.
 */
package com.g.gysdk;

import static com.g.gysdk.GYManager.VerifyType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.g.gysdk.core.ResultDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest extends SdkTestBase {
    private static final String P = "13812345678", Q = "13912345678";

    @Before
    public void start() {
        initSdk();
    }

    private int v(String phone, GYManager.VerifyType type, String tpl) {
        Result r = new Result();
        gy.verify(phone, type, tpl, r);
        // Blocks until the callback has answered and returns only the code.
        return result(r).getCode();
    }

    private int sms(String phone, String code) {
        Result r = new Result();
        gy.smsCodeVerify(phone, code, r);
        return result(r).getCode();
    }

    private SharedPreferences.Editor prefs() {
        return app.getSharedPreferences("gy_sdk", 0).edit();
    }

    /** Lets the next request of each kind through the intervals. */
    private void later() {
        // A time of 0 makes the elapsed time huge, so neither interval can refuse the next call.
        // commit() writes at once, so the next call already sees the new values.
        prefs().putLong("last_verify_time", 0).putLong("last_sms_time", 0).commit();
    }

    @Test
    public void verifyAnswersByTypeAndBinding() {
        // Before P is bound, CLOUD gives 90001, SMS 22001, CLOUDSMS 20002 and NONSENSE 28002. Once
        // the code sent for P is checked, the same types give 21001, 20001 and 28001.
        assertEquals(90001, v(P, CLOUD, null));
        later();
        assertEquals(22001, v(P, SMS, "t"));
        assertNotNull(server.smsCode(P));
        later();
        assertEquals(20002, v(Q, CLOUDSMS, "t"));
        assertNotNull(server.smsCode(Q));
        later();
        assertEquals(28002, v(P, NONSENSE, "t"));
        // smsCodeVerify runs right after NONSENSE without later(), so checking a code is not held
        // back by the verify interval.
        assertEquals(22002, sms(P, server.smsCode(P)));
        later();
        assertEquals(21001, v(P, CLOUD, null));
        later();
        assertEquals(20001, v(P, CLOUDSMS, "t"));
        later();
        assertEquals(28001, v(P, NONSENSE, "t"));
    }

    @Test
    public void smsCodeVerifyBindsOnlyOnTheSentCode() {
        assertEquals(22001, v(P, SMS, "t"));
        String code = server.smsCode(P);
        assertEquals(10005, sms(P, ""));
        // Picks any six digits other than the sent code, so the call always takes the wrong-code
        // path.
        assertEquals(90002, sms(P, code.equals("000000") ? "111111" : "000000"));
        assertEquals(22002, sms(P, code));
        // The CLOUD call passes the interval here because only an SMS request came before it in
        // this test, and it answers 21001, which shows the number is now bound.
        assertEquals(21001, v(P, CLOUD, null));
    }

    @Test
    public void intervalsAreSeparateAndKept() {
        assertEquals(90001, v(P, CLOUD, null));
        // NONSENSE right after CLOUD gets 10010, while SMS right after it still goes through. So
        // CLOUD and NONSENSE share one interval, and SMS has its own.
        assertEquals(10010, v(P, NONSENSE, "t"));
        assertEquals(22001, v(P, SMS, "t"));
        assertEquals(10010, v(P, SMS, "t"));
        long now = System.currentTimeMillis();
        // The verify interval is still refused 2000 ms after the last request and allowed after
        // 3500 ms. The SMS interval is refused after 58000 ms and allowed after 61000 ms. That
        // puts the two limits somewhere in those ranges.
        prefs().putLong("last_verify_time", now - 2000).putLong("last_sms_time", now - 58000).commit();
        assertEquals(10010, v(P, CLOUD, null));
        assertEquals(10010, v(P, SMS, "t"));
        prefs().putLong("last_verify_time", now - 3500).putLong("last_sms_time", now - 61000).commit();
        assertEquals(90001, v(P, CLOUD, null));
        assertEquals(22001, v(P, SMS, "t"));
    }

    @Test
    public void dailyLimitCountsEveryTypeUntilANewDay() {
        // With a limit of 2, the CLOUD and SMS calls use up both slots, so after later() both
        // types get 10011.
        prefs().putLong("daily_limit", 2).commit();
        assertEquals(90001, v(P, CLOUD, null));
        assertEquals(22001, v(P, SMS, "t"));
        later();
        assertEquals(10011, v(P, CLOUD, null));
        assertEquals(10011, v(P, SMS, "t"));
        // Storing another day as verify_day starts a new count, so SMS passes again.
        prefs().putString("verify_day", "20000101").commit();
        assertEquals(22001, v(P, SMS, "t"));
    }

    @Test
    public void badInputIsRejectedBeforeTheServer() {
        // Refused with 10003: null, empty, ten digits, eleven digits starting with 2, and twelve
        // digits.
        for (String bad : new String[]{null, "", "1381234567", "23812345678", "138123456789"}) {
            assertEquals(10003, v(bad, CLOUD, null));
            assertEquals(10003, sms(bad, "123456"));
        }
        for (GYManager.VerifyType t : new GYManager.VerifyType[]{SMS, CLOUDSMS, NONSENSE}) {
            assertEquals(10009, v(P, t, null));
            assertEquals(10009, v(P, t, ""));
        }
        // After all these rejections CLOUD still answers 90001, so a refused call sets no interval
        // and uses no daily slot.
        assertEquals("rejections use no slot", 90001, v(P, CLOUD, null));
        server.stop();
        // With the server stopped, a well-formed request gets 10006 from both calls.
        assertEquals(10006, v(P, SMS, "t"));
        assertEquals(10006, sms(P, "123456"));
    }

    /** The codes of the result broadcasts sent so far (init's 10000 and 29003 first). */
    private List<Integer> broadcastCodes() {
        List<Integer> codes = new ArrayList<>();
        // Robolectric records every broadcast the app has sent since the test began, including
        // those from initSdk.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            codes.add(sent.getIntExtra(ResultDispatcher.EXTRA_CODE, 0));
        }
        return codes;
    }

    @Test
    public void formsWithoutCallbackBroadcastTheirResults() {
        gy.verify(P, SMS, "t");
        // The calls without a callback answer only by broadcast, so the test waits for the count
        // to grow from init's 2.
        await(() -> broadcastCodes().size() == 3);
        gy.smsCodeVerify(P, server.smsCode(P));
        await(() -> broadcastCodes().size() == 4);
        assertEquals(Arrays.asList(10000, 29003, 22001, 22002), broadcastCodes());
    }
}
