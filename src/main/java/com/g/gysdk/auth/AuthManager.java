/*
 * Client for the SDK's server. Most requests follow post, then call, then request: post fills in
 * the shared fields and sends the body; call turns transport, empty and parse failures into
 * failure results; request sorts the answer's code into success or failure using the codes each
 * caller lists. Most public calls hand that chain to TaskExecutor through runAsync, and results
 * reach the host through the AuthCallback passed in. fetchConfig and uploadLog instead call post
 * on the caller's own thread.
 */
package com.g.gysdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.CheckBuilder;
import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.PicVerifyHandler;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.carrierauth.CtAuthManager;
import com.g.gysdk.carrierauth.TaskExecutor;
import com.g.gysdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * The SDK's requests to its server: JSON over HttpURLConnection, run on TaskExecutor's thread, each
 * carrying the app id, gy uid, channel and device id.
 */
public final class AuthManager {
    /**
     * Eager singleton with no fields of its own; the state it needs is read from
     * AppContextProvider.
     */
    private static final AuthManager INSTANCE = new AuthManager();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the SDK initialized, so a second init dispatches nothing.
     */
    public void init(Context context) {
        AppContextProvider.setInitialized(true);
    }

    /**
     * An 11-digit mainland mobile number passes; anything else reports 10003 and gives false.
     */
    public static boolean checkPhone(String phone, AuthCallback handler) {
        // Example: 13012345678 passes (a 1, then a 3, then nine digits); 12012345678 fails at the
        // second digit; a 12-digit number fails because matches must cover the whole string.
        if (!TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}")) {
            return true;
        }
        // The failure is reported before returning, so a caller only has to stop when this returns
        // false.
        handler.fail(MSG.VERIFY_PHONE_IS_EMPTY, MSG.VERIFY_PHONE_IS_EMPTY_MSG);
        return false;
    }

    public void runAsync(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }

    public void prepareVerify() {
        // Only rolls the daily counter over when the day has changed; it does not count this
        // verify.
        AppContextProvider.startDayCount();
    }

    public void startVerify(final String phone, final String type, final String tpl, final AuthCallback handler) {
        // Five answer codes count as success; any other code goes to onFailed.
        runAsync(() -> request("verify", body("phone", phone, "verifyType", type, "tpl", tpl), handler,
                MSG.CLOUD_VERIFY_SUCCESS, MSG.SMS_SEND_SUCCESS, MSG.ALL_CLOUD_VERIFY_SUCCESS,
                MSG.CLOUD_NOT_PASS_SMS_SEND_SUCCESS, MSG.NONSENSE_VERIFY_SUCCESS));
    }

    /**
     * flag "0": the code equals the last one that passed; "1": a new code.
     */
    public void verifySmsCode(final String phone, final String code, final String flag, final AuthCallback handler) {
        runAsync(() -> {
            // The code is saved only after the server accepted it, so a rejected code never
            // becomes the last passed code.
            if (request("smsCheck", body("phone", phone, "code", code, "flag", flag), handler, MSG.SMS_VERIFY_SUCCESS)) {
                AppContextProvider.setLastSmsCode(code);
            }
        });
    }

    public void checkLogin(CheckBuilder builder, GyCallBack callBack) {
        check("checkLogin", builder, new AuthCallback(callBack), MSG.CLOUD_VERIFY_SUCCESS);
    }

    public void checkRegister(CheckBuilder builder, GyCallBack callBack) {
        check("checkRegister", builder, new AuthCallback(callBack), MSG.REGISTER_SUCCESS);
    }

    private void check(final String path, final CheckBuilder builder, final AuthCallback handler, final int successCode) {
        // The builder is read on the worker thread, so changes made to it after the call but
        // before the task runs are what get sent.
        runAsync(() -> request(path, body("account", builder.getAccountId(), "phone", builder.getPhone()), handler,
                successCode));
    }

    /**
     * Fetches the carrier keys a..j and saves them; runs on the caller's thread and answers the
     * callback directly.
     */
    public void fetchConfig(GyCallBack callBack) {
        try {
            // post does blocking network I/O here, on the caller's own thread.
            JSONObject answer = new JSONObject(post("config", new JSONObject()));
            JSONObject k = answer.getJSONObject("data");
            // All ten keys must be present: getString throws on any missing one, which falls into
            // the Throwable branch as a parse error, and nothing is saved.
            CtAuthManager.saveConfig(k.getString("a"), k.getString("b"), k.getString("c"), k.getString("d"),
                    k.getString("e"), k.getString("f"), k.getString("g"), k.getString("h"), k.getString("i"),
                    k.getString("j"));
            // The callback is called directly on this thread, not posted to the main thread.
            callBack.onSuccess(GYResponse.obtain(true, answer.optInt("code"), answer.optString("msg")));
        } catch (IOException e) {
            // Covers connect and read failures and timeouts, and HTTP error statuses, for which
            // HttpURLConnection's getInputStream throws.
            callBack.onFailed(GYResponse.obtain(false, MSG.HTTP_EXCEPTION, MSG.HTTP_EXCEPTION_MSG));
        } catch (Throwable e) {
            callBack.onFailed(GYResponse.obtain(false, MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG));
        }
    }

    /**
     * The server turns the carrier token of a login into the full number: 30000 with it, or 30006.
     */
    public void handleLoginResult(final int loginType, final JSONObject token, final AuthCallback callback) {
        // A null callback stops here, before any request is made.
        if (callback == null) {
            // 登录已取消：没有人等结果
            return;
        }
        runAsync(() -> {
            try {
                JSONObject body = new JSONObject().put("loginType", loginType);
                // Every key of the carrier token is copied in beside loginType, so a token key
                // named loginType would replace it.
                for (Iterator<String> keys = token.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, token.get(key));
                }
                request("eLogin", body, callback, MSG.E_VERIFY_SUCCESS);
            } catch (JSONException e) {
                // A JSONException while building the body gives E_VERIFY_FAIL and no request is
                // sent.
                callback.fail(MSG.E_VERIFY_FAIL, MSG.E_VERIFY_FAIL_MSG);
            }
        });
    }

    /**
     * Asks for a picture challenge for the stored pic verify id: shown on the handler's view with
     * showPic, else reported as 10016.
     */
    void requestChallenge(PicVerifyHandler handler) {
        // Blocks on the calling thread; it is run from PicVerifyTask or NonSenseVerifyTask.
        JSONObject answer = call("picChallenge", body("picId", AppContextProvider.getPicVerifyId()), handler);
        if (answer == null) {
            return;
        }
        JSONObject data = answer.optJSONObject("data");
        // org.json's optString gives "" for a missing key, and a missing data object gives null;
        // the isEmpty check below catches both.
        String challenge = data == null ? null : data.optString("challenge");
        // Example: a PIC_READY code with data {} still fails, reported with the server's own code
        // and msg.
        if (answer.optInt("code") != MSG.PIC_READY || TextUtils.isEmpty(challenge)) {
            handler.fail(answer.optInt("code"), answer.optString("msg"));
        } else if (handler.showPic) {
            // With showPic, nothing reaches the host yet: the dialog shows the challenge, and the
            // result comes later from picCheck or a cancel.
            handler.picVerifyView.setChallenge(challenge);
        } else {
            // Without showPic, the challenge text reaches the host as the msg of a PIC_READY
            // success; PicVerifyHandler does not treat it as final.
            handler.success(MSG.PIC_READY, challenge);
        }
    }

    public void checkPicAnswer(final String answer, final PicVerifyHandler handler) {
        // The stored pic verify id is read when the task runs, not when checkPicAnswer is called.
        runAsync(() -> request("picCheck", body("picId", AppContextProvider.getPicVerifyId(), "answer", answer),
                handler, MSG.PIC_VERIFY_SUCCESS));
    }

    public void uploadLog(String log) {
        try {
            // The answer is ignored and any failure is only logged.
            post("log", body("log", log));
        } catch (Throwable e) {
            Logger.log("upload log:" + e);
        }
    }

    /**
     * Takes key, value, key, value; the caller must pass an even count, because an odd one throws
     * ArrayIndexOutOfBoundsException, which is not caught. org.json's put with a null value drops
     * the key.
     */
    static JSONObject body(String... pairs) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                body.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // 键不为空，不会发生
        }
        return body;
    }

    /**
     * Sends the request and gives the answer's code to the handler: success for the given codes,
     * failure for any other. True when it succeeded.
     */
    boolean request(String path, JSONObject body, AuthCallback handler, int... successCodes) {
        JSONObject answer = call(path, body, handler);
        if (answer == null) {
            return false;
        }
        // A missing or non-numeric code reads as 0 and fails unless 0 is among the success codes.
        int code = answer.optInt("code");
        JSONObject data = answer.optJSONObject("data");
        // Example: an answer of {"code":…, "data":{"uid":"x"}} hands on {"uid":"x"} as the
        // message; with no data object, the msg field is used.
        String msg = data != null ? data.toString() : answer.optString("msg");
        // The first match wins; with no success codes, every answer fails.
        for (int successCode : successCodes) {
            if (code == successCode) {
                handler.success(code, msg);
                return true;
            }
        }
        handler.fail(code, msg);
        return false;
    }

    /**
     * The server's answer, or null after 10006 (unreachable), 10007 (empty) or 10008 (unreadable)
     * went to the handler.
     */
    JSONObject call(String path, JSONObject body, AuthCallback handler) {
        String text;
        try {
            text = post(path, body);
        } catch (Throwable e) {
            Logger.log(path + ":" + e);
            handler.fail(MSG.HTTP_EXCEPTION, MSG.HTTP_EXCEPTION_MSG);
            return null;
        }
        // post trims the text, so an answer of only whitespace counts as empty.
        if (TextUtils.isEmpty(text)) {
            handler.fail(MSG.HTTP_RESULT_EMPTY, MSG.HTTP_RESULT_EMPTY_MSG);
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            handler.fail(MSG.HTTP_PARSE_ERROR, MSG.HTTP_PARSE_ERROR_MSG);
            return null;
        }
    }

    public String post(String path, JSONObject body) throws IOException, JSONException {
        // An appId supplied by the caller is kept; the next three fields are always overwritten,
        // and a null one is left out of the body.
        if (!body.has("appId")) {
            body.put("appId", AppContextProvider.getAppId());
        }
        body.put("gyuid", AppContextProvider.getGyUid());
        body.put("channel", AppContextProvider.getChannel());
        body.put("deviceId", AppContextProvider.getDeviceId());
        // A null server URL gives "null/" plus the path, which URL rejects with
        // MalformedURLException, an IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppContextProvider.getServerUrl() + "/" + path)
                .openConnection();
        try {
            // Timeouts are in milliseconds: 5 s to connect and 10 s for each read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is fully written and the stream closed before the answer is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8").trim();
            }
        } finally {
            // Runs on every path, including errors, so the connection is always released.
            connection.disconnect();
        }
    }
}
