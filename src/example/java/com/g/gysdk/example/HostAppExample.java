/*
 * Runs the SDK end to end under Robolectric, acting as a host app would. It starts a local
 * GyServer, puts the app id and server URL into the app's manifest meta-data, grants permissions
 * and fakes a ready SIM with mobile data. It then calls init, the one-click login flow and SMS
 * verification in that order, printing each result. Results come back through the shared field
 * last: callback() clears it before each call, and print() waits for it to be set. waitUntil
 * drives the main looper so that results posted to the main thread actually run.
 */
package com.g.gysdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.CloudVerifyCallBack;
import com.g.gysdk.core.ResultDispatcher;
import com.g.gysdk.core.SdkCore;
import com.g.gysdk.server.GyServer;
import com.g.gysdk.view.ELoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A host app that uses the SDK: it does the host's and the device's part (server stand-in, manifest
 * meta-data, a China Unicom SIM, the activity the SDK starts) and prints each result the SDK hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    /**
     * The same number goes to the fake SIM's line number, to verify and to smsCodeVerify, and it
     * is the key for looking up the code the server issued.
     */
    private static final String PHONE = "13012345678";
    /**
     * Result of the one pending call, written by a callback on the main thread; because callback()
     * resets it, only one call may be pending at a time.
     */
    private GYResponse last;

    @Test
    public void run() throws Exception {
        GyServer server = GyServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application so that any permission check the SDK makes during init
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE);
        Bundle metaData = new Bundle();
        // These are SdkCore's keys; AppContextProvider.getAppId and getServerUrl look them up in
        // its config bundle.
        metaData.putString(SdkCore.KEY_APP_ID, "example-app");
        // Points every AuthManager request at the local GyServer, since post builds its URL from
        // this value plus "/" and the path.
        metaData.putString(SdkCore.KEY_SERVER_URL, server.url());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Operator code, line number, SIM state and data switch together make the emulated device
        // look like one with a usable mobile line.
        shadowOf(telephony).setSimOperator("46001");
        shadowOf(telephony).setLine1Number(PHONE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setDataEnabled(true);

        // Catches results the SDK broadcasts instead of handing them to a callback; a missing code
        // extra reads as 0.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("init result: " + intent.getIntExtra(ResultDispatcher.EXTRA_CODE, 0) + " "
                        + intent.getStringExtra(ResultDispatcher.EXTRA_MSG));
            }
        }, new IntentFilter(ResultDispatcher.ACTION_RESULT), Context.RECEIVER_NOT_EXPORTED);
        GYManager gy = GYManager.getInstance();
        gy.init(app);
        // Waits at most 500 rounds; if no uid appears, the run goes on and prints null.
        waitUntil(() -> gy.getGyUid() != null);
        System.out.println("gy uid: " + gy.getGyUid());

        gy.initELogin();
        // Each call gets a fresh callback(), which clears last, so print waits for this call's
        // result and not the previous one.
        gy.ePreLogin(5000, callback());
        print("ePreLogin");
        gy.eAccountLogin(null, callback());
        // getNextStartedActivity returns the intent that eAccountLogin started; setup() takes the
        // activity through create, start and resume so its views exist.
        ELoginActivity page = Robolectric.buildActivity(ELoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The views are SDK resources looked up by name, so the privacy box is ticked before the
        // login button is pressed.
        page.findViewById(page.getResources().getIdentifier("gy_privacy_check", "id", app.getPackageName()))
                .performClick();
        page.findViewById(page.getResources().getIdentifier("gy_login_btn", "id", app.getPackageName()))
                .performClick();
        print("eAccountLogin");
        gy.finishAuthActivity();

        gy.verify(PHONE, GYManager.VerifyType.SMS, "tpl-1", callback());
        print("verify (SMS)");
        // smsCode asks the local server for the code it issued to this number, so the check sends
        // the matching code.
        gy.smsCodeVerify(PHONE, server.smsCode(PHONE), callback());
        print("smsCodeVerify");
        server.stop();
    }

    /**
     * Success and failure both just store the response; since AuthCallback posts to the main
     * looper, they fire during waitUntil's idle calls.
     */
    private CloudVerifyCallBack callback() {
        last = null;
        return new CloudVerifyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                last = response;
            }

            @Override
            public void onFailed(GYResponse response) {
                last = response;
            }
        };
    }

    /**
     * If nothing arrives within the wait, last is still null and "null" is printed; no error is
     * raised.
     */
    private void print(String call) throws InterruptedException {
        waitUntil(() -> last != null);
        System.out.println(call + ": " + last);
    }

    /**
     * Each round idles the main looper, then sleeps 10 ms, for at most 500 rounds (about five
     * seconds); the caller cannot tell a timeout from success.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Robolectric runs main-looper posts only when the test idles it, so without this no
            // callback result would ever arrive.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the SDK's background thread time to finish its network request.
            Thread.sleep(10);
        }
    }
}
