package com.g.gysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.carrierauth.CtAuthManager;
import com.g.gysdk.carrierauth.TokenCache;
import com.g.gysdk.core.SdkCore;
import com.g.gysdk.server.GyServer;
import com.geetest.onelogin.OneLoginHelper;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

/**
 * The host's and the device's part for every test: the server stand-in, the manifest meta-data, the
 * permissions, and a SIM set through Robolectric's shadows. Results are awaited on the main looper.
 */
public abstract class SdkTestBase {
    protected static final String APP_ID = "test-app";
    protected Application app;
    protected GyServer server;
    protected final GYManager gy = GYManager.getInstance();

    @Before
    public void setUpHost() {
        app = org.robolectric.RuntimeEnvironment.getApplication();
        server = GyServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE);
        setMetaData(APP_ID, server.url());
        // A new Application comes with every test while singletons stay: start them afresh.
        AppContextProvider.setInitialized(false);
        AppContextProvider.setGyUid(null);
        setField(CtAuthManager.getInstance(), "initialized", false);
        setField(OneLoginHelper.with(), "initSuccess", false);
        setField(TokenCache.Holder.getInstance(), "entries", new java.util.HashMap<>());
    }

    protected static void setField(Object target, String name, Object value) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void setMetaData(String appId, String url) {
        Bundle metaData = new Bundle();
        metaData.putString(SdkCore.KEY_APP_ID, appId);
        metaData.putString(SdkCore.KEY_SERVER_URL, url);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** A ready SIM of the given operator code (MCC+MNC) and number, with mobile data on. */
    protected void setSim(String operator, String number) {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator(operator);
        shadowOf(telephony).setLine1Number(number);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setDataEnabled(true);
    }

    /** init as the host calls it, then waits for the server's gy uid. */
    protected void initSdk() {
        gy.init(app);
        await(() -> gy.getGyUid() != null && AppContextProvider.getContext() == app);
    }

    /** Binds the number to this device as a host does: an SMS code sent, then checked. */
    protected void bind(String phone) {
        Result sent = new Result(), checked = new Result();
        gy.verify(phone, GYManager.VerifyType.SMS, "tpl", sent);
        assertEquals(GYManager.MSG.SMS_SEND_SUCCESS, result(sent).getCode());
        gy.smsCodeVerify(phone, server.smsCode(phone), checked);
        assertEquals(GYManager.MSG.SMS_VERIFY_SUCCESS, result(checked).getCode());
    }

    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result a call hands back, awaited. */
    protected static GYResponse result(Result result) {
        await(() -> result.response != null);
        assertNotNull("no result reached the host", result.response);
        return result.response;
    }

    /** Records the one result of a call, in any of the SDK's callback types. */
    protected static class Result implements CloudVerifyCallBack, PicCallBack, CheckCallBack {
        volatile GYResponse response;

        @Override
        public void onSuccess(GYResponse response) {
            this.response = response;
        }

        @Override
        public void onFailed(GYResponse response) {
            this.response = response;
        }
    }
}
