/*
 * Robolectric tests of e-login. They cover init, pre-login and login for three operator codes, the
 * environment error codes, and the SDK's own page. On that page the tests cover privacy ticking,
 * loading, finish, cancel, back, switch account and clause links. preLogin, page and
 * assertEnvError set the SIM and drive the public calls. listen records host page callbacks in
 * events, in order, and drain waits for queued background work.
 */
package com.g.gysdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.carrierauth.AuthPageListener;
import com.g.gysdk.carrierauth.CarrierAuthManager;
import com.g.gysdk.carrierauth.ELoginThemeConfig;
import com.g.gysdk.carrierauth.LoginUtils;
import com.g.gysdk.carrierauth.TaskExecutor;
import com.g.gysdk.carrierauth.TokenCache;
import com.g.gysdk.view.ELoginActivity;
import com.g.gysdk.view.ELoginWebActivity;
import com.geetest.onelogin.OneLoginHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ELoginTest extends SdkTestBase {
    /**
     * Each number pairs with one operator code in the tests: 46000 with CM, 46001 with CU and
     * 46003 with CT.
     */
    private static final String CM = "13812345678", CU = "13012345678", CT = "13312345678";
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUpELogin() {
        // cancelELogin is called before initSdk in every test, so each test starts with a fresh
        // SDK state.
        gy.cancelELogin();
        initSdk();
    }

    @Test
    public void initELoginMakesItReady() {
        assertFalse(gy.isELoginInitSuccess());
        gy.initELogin();
        assertTrue(gy.isELoginInitSuccess());
    }

    @Test
    public void preLoginAndLoginGiveTheNumberForEachOperator() throws Exception {
        setSim("46000", CM);
        Result none = new Result();
        // With no pre-login, login fails with 30006 and errorCode -20104.
        gy.eAccountLogin(null, none);
        assertEquals(30006, result(none).getCode());
        assertEquals("-20104", new JSONObject(none.response.getMsg()).getString("errorCode"));
        assertFalse(gy.isPreLoginResultValid());
        for (String[] sim : new String[][] {{"46000", CM}, {"46001", CU}, {"46003", CT}}) {
            JSONObject pre = preLogin(sim[0], sim[1]);
            // The masked number keeps the first three and last four digits, so 13812345678 gives
            // 138****5678.
            assertEquals(sim[1].substring(0, 3) + "****" + sim[1].substring(7), pre.getString("number"));
            assertFalse(pre.getString("accessCode").isEmpty());
            assertTrue(pre.getLong("expireTime") > System.currentTimeMillis());
            assertTrue(gy.isPreLoginResultValid());
            Result login = new Result();
            // 46000 logs in without building the SDK page. The other two operators go through
            // ELoginActivity and must tick the box before clicking login.
            if (sim[0].equals("46000")) {
                gy.eAccountLogin(null, login);
            } else {
                ELoginActivity page = page(null, login);
                assertEquals(pre.getString("number"), this.<TextView>view(page, "gy_number").getText().toString());
                view(page, "gy_privacy_check").performClick();
                view(page, "gy_login_btn").performClick();
            }
            GYResponse res = result(login);
            assertEquals(res.toString(), 30000, res.getCode());
            assertEquals(sim[1], new JSONObject(res.getMsg()).getString("phone"));
        }
        // The last loop pass used operator 3, whose entry the page removes after login, so nothing
        // valid remains.
        assertFalse("CT code used up", gy.isPreLoginResultValid());
        setSim("46001", CU);
        // Backdating operator 2's entry by 1 ms makes it count as expired.
        TokenCache.Holder.getInstance().getEntry(2).expireTime = System.currentTimeMillis() - 1;
        assertFalse("expired", gy.isPreLoginResultValid());
    }

    @Test
    public void environmentErrorsGiveTheirCodes() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        setSim("46000", CM);
        // The steps run in order, each changing one condition from the last: no network gives
        // -20200, an absent SIM -20201, mobile data off -20202, a foreign operator code -20204 and
        // an empty code -20203.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEnvError("-20200");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEnvError("-20201");
        // setSim is called again before data is turned off, because the SIM state was left absent
        // by the step above.
        setSim("46000", CM);
        shadowOf(tm).setDataEnabled(false);
        assertEnvError("-20202");
        setSim("31026", CM);
        assertEnvError("-20204");
        setSim("", CM);
        assertEnvError("-20203");
    }

    @Test
    public void pageCallsReachThePageAndTheHost() throws Exception {
        listen();
        preLogin("46001", CU);
        Result r = new Result();
        ELoginActivity page = page(null, r);
        // The default theme starts unticked, and the click ticks the box.
        assertFalse(gy.isPrivacyChecked());
        view(page, "gy_privacy_check").performClick();
        assertTrue(gy.isPrivacyChecked());
        view(page, "gy_login_btn").performClick();
        assertEquals(View.VISIBLE, view(page, "gy_loading").getVisibility());
        // runOnUiThread runs at once on Robolectric's main thread, so the loading view is already
        // hidden.
        gy.stopLoading();
        assertEquals(View.GONE, view(page, "gy_loading").getVisibility());
        gy.finishAuthActivity();
        assertTrue(page.isFinishing());
        gy.cancelELogin();
        drain();
        // After cancelELogin and drain, the login started by the click has still not reached the
        // host.
        assertNull("cancelled login reached the host", r.response);
        // Only page events are recorded: create, the tick with its state, then the login click.
        assertEquals(Arrays.asList("create", "check true", "login"), events);

        AuthRegisterViewConfig custom = new AuthRegisterViewConfig();
        gy.addRegisterViewConfig("gy_custom", custom);
        preLogin("46000", CM);
        gy.eAccountLogin(null, r = new Result());
        assertEquals(30000, result(r).getCode());
        // The custom view is expected in OneLoginHelper's private registerViews map, read by
        // reflection.
        Map<?, ?> shown = (Map<?, ?>) field(OneLoginHelper.with(), "registerViews");
        assertSame(custom, shown.get("gy_custom"));
        // The SDK's own list is empty after this login, so the config applies to one login only.
        assertTrue("for the next login only", CarrierAuthManager.getInstance().viewConfigs.isEmpty());
    }

    @Test
    public void clauseClickOpensTheClauseWhenTheThemeAllows() throws Exception {
        listen();
        preLogin("46001", CU);
        for (boolean allow : new boolean[] {true, false}) {
            ELoginThemeConfig theme = new ELoginThemeConfig.Builder()
                    .setPrivacyClauseText("Host terms", "https://host.test/terms", "", "", "", "")
                    .setPrivacyLayout(256, 0, 0, 0, allow).build();
            ELoginActivity page = page(theme, new Result());
            TextView text = view(page, "gy_privacy_text");
            Spanned s = (Spanned) text.getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                // Only the span covering the host's clause text is clicked.
                if ("Host terms".equals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString())) {
                    span.onClick(text);
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // When clicks are not allowed, no activity starts, and the loop ends after the first
            // forbidden case.
            if (!allow) {
                assertNull("theme forbids the built-in page", next);
                break;
            }
            ELoginWebActivity web = Robolectric.buildActivity(ELoginWebActivity.class, next).setup().get();
            assertEquals("Host terms", this.<TextView>view(web, "gy_web_title").getText().toString());
            assertEquals("https://host.test/terms", shadowOf(this.<WebView>view(web, "gy_web_view")).getLastLoadedUrl());
        }
        // The host hears the privacy click in both cases, but "web" appears only when the built-in
        // page opened.
        assertEquals(Arrays.asList("create", "privacy Host terms https://host.test/terms", "web", "create",
                "privacy Host terms https://host.test/terms"), events);
    }

    @Test
    public void pageUncheckedBackAndSwitch() throws Exception {
        preLogin("46003", CT);
        ELoginThemeConfig theme = new ELoginThemeConfig.Builder().setPrivacyUnCheckedToastText("Tick it").build();
        Result r = new Result();
        ELoginActivity page = page(theme, r);
        // With the box unticked, login only shows the theme's toast, and even after drain no
        // result arrives.
        view(page, "gy_login_btn").performClick();
        assertEquals("Tick it", ShadowToast.getTextOfLatestToast());
        drain();
        assertNull(r.response);
        // Back reports E_CANCEL and finishes. A new page is built for switch account because this
        // one is finishing.
        page.onBackPressed();
        assertEquals(GYManager.MSG.E_CANCEL, result(r).getCode());
        assertTrue(page.isFinishing());
        page = page(theme, r = new Result());
        view(page, "gy_switch_account").performClick();
        assertEquals(GYManager.MSG.E_SWITCH_ACCOUNT, result(r).getCode());
        assertTrue(page.isFinishing());
    }

    /**
     * Sets the SIM and pre-logs in with a 5000 timeout, expecting code 30000. The msg holds
     * number, accessCode, expireTime and process_id.
     */
    private JSONObject preLogin(String operator, String number) throws Exception {
        setSim(operator, number);
        Result r = new Result();
        gy.ePreLogin(5000, r);
        GYResponse res = result(r);
        assertEquals(res.toString(), 30000, res.getCode());
        JSONObject pre = new JSONObject(res.getMsg());
        // The report is sent in the background, so the test waits until the server log mentions
        // this process_id before asserting it.
        await(() -> server.logs().stream().anyMatch(l -> l.contains(pre.optString("process_id"))));
        assertTrue("pre-login reported", server.logs().stream().anyMatch(l -> l.contains(pre.optString("process_id"))));
        return pre;
    }

    /**
     * Pre-login must fail with E_PRELOGIN_FAIL, and the JSON msg must carry the given errorCode.
     */
    private void assertEnvError(String code) throws Exception {
        Result r = new Result();
        gy.ePreLogin(5000, r);
        assertEquals(GYManager.MSG.E_PRELOGIN_FAIL, result(r).getCode());
        assertEquals(code, new JSONObject(r.response.getMsg()).getString("errorCode"));
    }

    /**
     * eAccountLogin starts the page for operators 2 and 3. The intent it started is built and run
     * through setup, which creates, starts and resumes the page.
     */
    private ELoginActivity page(ELoginThemeConfig theme, Result r) {
        gy.eAccountLogin(theme, r);
        return Robolectric.buildActivity(ELoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity a, String name) {
        return (T) a.findViewById(LoginUtils.getViewId(a, name));
    }

    /** Lets every task queued on the SDK's background thread finish and hand its result on. */
    private static void drain() {
        // The marker task is queued behind any earlier tasks; waiting for its flag waits for them.
        AtomicBoolean done = new AtomicBoolean();
        TaskExecutor.getInstance().execute(() -> done.set(true));
        await(done::get);
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses.
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private void listen() {
        // Each callback appends one string, so assertions can check both which callbacks ran and
        // their order.
        gy.setAuthPageListener(new AuthPageListener() {
            public void onPrivacyClick(String name, String url) { events.add("privacy " + name + " " + url); }
            public void onPrivacyCheckBoxClick(boolean checked) { events.add("check " + checked); }
            public void onLoginButtonClick() { events.add("login"); }
            public void onAuthActivityCreate(Activity activity) { events.add("create"); }
            public void onAuthWebActivityCreate(Activity activity) { events.add("web"); }
        });
    }
}
