/*
 * Serves as the SDK's public entry point through a lazily created singleton. Its methods check
 * input, store settings in the shared AppContextProvider state and pass the work to one of two
 * managers: AuthManager handles phone, SMS, picture and account checks, and CarrierAuthManager
 * handles one-tap carrier login, pre-login and token retrieval. Results reach callers through
 * handler objects that wrap their callbacks, while init reports its outcome as ResultEvents sent
 * through ResultDispatcher. init must run with a context first, because later calls read the
 * context and config it stores. eAccountLogin refuses to start unless TokenCache holds a valid
 * entry, and its own message ties that entry to pre-login.
 */
package com.g.gysdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.auth.AuthManager;
import com.g.gysdk.auth.CheckCallBackAdapter;
import com.g.gysdk.auth.NonSenseVerifyTask;
import com.g.gysdk.auth.PicVerifyTask;
import com.g.gysdk.auth.RegisterCheckCallBackAdapter;
import com.g.gysdk.auth.VerifyPhoneNumberTask;
import com.g.gysdk.base.AppContextProvider;
import com.g.gysdk.core.Reporter;
import com.g.gysdk.core.ResultDispatcher;
import com.g.gysdk.core.SdkCore;
import com.g.gysdk.carrierauth.AuthPageListener;
import com.g.gysdk.carrierauth.CarrierAuthManager;
import com.g.gysdk.carrierauth.PreLoginTask;
import com.g.gysdk.carrierauth.CmTokenListener;
import com.g.gysdk.carrierauth.VerifyTokenTask;
import com.g.gysdk.carrierauth.LoginCallback;
import com.g.gysdk.carrierauth.ELoginResultNotifier;
import com.g.gysdk.carrierauth.ELoginThemeConfig;
import com.g.gysdk.carrierauth.TaskExecutor;
import com.g.gysdk.carrierauth.TokenCache;
import com.g.gysdk.event.EventCenter;
import com.g.gysdk.event.ResultEvent;
import com.g.gysdk.util.DeviceInfo;
import com.g.gysdk.util.Logger;
import com.g.gysdk.view.ELoginActivity;
import com.geetest.onelogin.OneLoginHelper;
import com.getui.gtc.entity.Ie;

public class GYManager {
    /**
     * Shared instance, created on first use and written only inside getInstance while holding the
     * class lock.
     */
    private static GYManager gyManager;

    public static GYManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (gyManager == null) {
            synchronized (GYManager.class) {
                if (gyManager == null) {
                    gyManager = new GYManager();
                }
            }
        }
        return gyManager;
    }

    /**
     * 初始化sdk
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // A null context makes init do nothing at all, with no log line and no event dispatched.
        if (context != null) {
            Logger.log("init sdk");
            SdkCore sdkCore = SdkCore.getInstance();
            // The application context is stored instead of the caller's context, so an Activity
            // passed in is not kept alive by the shared state.
            Context applicationContext = context.getApplicationContext();
            // Any Throwable from the steps below, including one from checkEnvironment or core
            // start-up, is caught and dropped, so init never throws and such a failure produces no
            // event.
            try {
                // When checkEnvironment returns false, nothing is stored and init returns quietly.
                // The context and config are stored before the initialized test, so a repeated
                // call refreshes them even when the rest of set-up is skipped.
                if (sdkCore.checkEnvironment(applicationContext)) {
                    AppContextProvider.setContext(applicationContext);
                    AppContextProvider.setConfig(sdkCore.getConfig());
                    Logger.log("initCtSdk sdk appid:" + AppContextProvider.getAppId());
                    // The remaining set-up runs only while AppContextProvider reports that it is
                    // not initialized. Once it reports initialized, a repeated call stops here and
                    // dispatches no event.
                    if (!AppContextProvider.isInitialized()) {
                        // TextUtils.isEmpty treats null and "" alike, so either value skips all
                        // set-up and ends in the APPID_EMPTY_ERROR (10014) event below.
                        if (!TextUtils.isEmpty(AppContextProvider.getAppId())) {
                            AppContextProvider.setDeviceId(DeviceInfo.getDeviceId());
                            ResultDispatcher dispatcher = ResultDispatcher.getInstance();
                            // The dispatcher is registered with EventCenter before any core step
                            // below runs.
                            EventCenter.getInstance().register(dispatcher);
                            // Without the core library, the device id and dispatcher are still
                            // set, but no core start-up happens and a VERIFY_MISS_CORE_LIBRARY
                            // (10012) event is sent instead.
                            if (sdkCore.hasCoreLibrary()) {
                                Logger.log("gysdk core run");
                                // Only initCore depends on shouldInitCore. AuthManager set-up, the
                                // init thread and the report always follow once the core library
                                // is present.
                                if (AppContextProvider.shouldInitCore()) {
                                    sdkCore.initCore(applicationContext);
                                }
                                AuthManager.getInstance().init(AppContextProvider.getContext());
                                // InitThread is an inner class of SdkCore, hence the qualified
                                // sdkCore.new form. It starts only after AuthManager has received
                                // the stored context.
                                sdkCore.new InitThread().start();
                                // The string reported here matches the value of SDK_INIT_SUCCESS.
                                Reporter.report("10000");
                                return;
                            }
                            ResultEvent missCoreEvent = ResultEvent.create(MSG.VERIFY_MISS_CORE_LIBRARY,
                                    GYResponse.obtain(false, MSG.VERIFY_MISS_CORE_LIBRARY, MSG.VERIFY_MISS_CORE_LIBRARY_MSG));
                            // init returns nothing, so every failure is delivered as an event
                            // through the dispatcher rather than thrown.
                            ResultDispatcher.getInstance().dispatch(missCoreEvent);
                            return;
                        }
                        ResultEvent appIdEmptyEvent = ResultEvent.create(MSG.APPID_EMPTY_ERROR,
                                GYResponse.obtain(false, MSG.APPID_EMPTY_ERROR, MSG.APPID_EMPTY_ERROR_MSG));
                        ResultDispatcher.getInstance().dispatch(appIdEmptyEvent);
                    }
                }
            } catch (Throwable e) {
                // 初始化异常被忽略
            }
        }
    }

    /**
     * Status codes paired with user-facing messages, passed to handler fail calls and to
     * ResultEvent.create. A code and its message are separate constants, so callers choose both.
     */
    public class MSG {
        // SDK内部使用状态码
        public static final int SDK_INIT_SUCCESS = 10000;// 初始化sdk成功状态码
        public static final String SDK_INIT_SUCCESS_MSG = "初始化成功";
        public static final int SDK_INIT_FAILED = 10001;
        public static final String SDK_INIT_FAILED_MSG = "初始化失败";
        public static final int SDK_NOT_INIT = 10002;
        public static final String SDK_NOT_INIT_MSG = "未初始化";
        public static final int VERIFY_PHONE_IS_EMPTY = 10003;
        public static final String VERIFY_PHONE_IS_EMPTY_MSG = "手机号有误";
        public static final int VERIFY_TYPE_IS_EMPTY = 10004;
        public static final String VERIFY_TYPE_IS_EMPTY_MSG = "验证类型为空";
        public static final int VERIFY_CODE_IS_EMPTY = 10005;
        public static final String VERIFY_CODE_IS_EMPTY_MSG = "验证码为空";
        public static final int HTTP_EXCEPTION = 10006;
        public static final String HTTP_EXCEPTION_MSG = "网络请求异常";
        public static final int HTTP_RESULT_EMPTY = 10007;
        public static final String HTTP_RESULT_EMPTY_MSG = "未知错误";
        public static final int HTTP_PARSE_ERROR = 10008;
        /**
         * Several codes share the same generic message text, so only the numeric code separates an
         * empty result, a parse error and a receiver parse error.
         */
        public static final String HTTP_PARSE_ERROR_MSG = "未知错误";
        public static final int VERIFY_SMS_TYPE_IS_EMPTY = 10009;
        public static final String VERIFY_SMS_TYPE_IS_EMPTY_MSG = "短信类型为空";

        // 频率超过限制
        public static final int VERIFY_FREQUENCY_ERROR_MINUTELY = 10010;
        /**
         * verify returns this code when a call comes within the configured interval since the
         * previous one, for both the SMS timer and the shared non-SMS timer.
         */
        public static final String VERIFY_FREQUENCY_ERROR_MINUTELY_MSG = "请求过快，请稍后再试";

        public static final int VERIFY_FREQUENCY_ERROR_DAILY_1 = 10011;
        /**
         * verify returns this code once AppContextProvider reports that the daily count is no
         * longer under its limit.
         */
        public static final String VERIFY_FREQUENCY_ERROR_DAILY_1_MSG = "今日验证次数超限";

        public static final int VERIFY_MISS_CORE_LIBRARY = 10012;
        /**
         * init dispatches this code when SdkCore reports that the core library is absent.
         */
        public static final String VERIFY_MISS_CORE_LIBRARY_MSG = "缺少核心依赖库";
        public static final int RECEIVER_PARSE_ERROR = 10013;
        public static final String RECEIVER_PARSE_ERROR_MSG = "未知错误";
        public static final int APPID_EMPTY_ERROR = 10014;
        /**
         * init dispatches this code when the configured app id is null or empty.
         */
        public static final String APPID_EMPTY_ERROR_MSG = "APPID 为空";

        public static final int SDK_INVOKE_ERROR = 10015;
        /**
         * eAccountLogin sends this code when starting the login throws. verifyPhoneNumber uses
         * HTTP_EXCEPTION in its catch instead.
         */
        public static final String SDK_INVOKE_ERROR_MSG = "接口调用异常";

        // 短信发送成功
        public static final int SMS_GET_SUCCESS = 11000;

        // 云验证成功
        public static final int CLOUD_VERIFY_SUCCESS = 21001;

        //图形验证成功
        public static final int PIC_VERIFY_SUCCESS = 27001;

        //图形验证取消
        public static final int PIC_VERIFY_CANCEL = 10015;

        //图形认证可以验证
        public static final int PIC_READY = 10016;

        // 综合验证成功
        public static final int ALL_CLOUD_VERIFY_SUCCESS = 20001;

        // 云验证未通过，短信发送成功
        public static final int CLOUD_NOT_PASS_SMS_SEND_SUCCESS = 20002;

        public static final int ALL_SMS_VERIFY_SUCCESS = 20003;

        //短信验证通过
        public static final int SMS_VERIFY_SUCCESS = 22002;

        //短信发送成功
        public static final int SMS_SEND_SUCCESS = 22001;

        //注册成功
        public static final int REGISTER_SUCCESS = 29001;

        // 无感知认证通过
        public static final int NONSENSE_VERIFY_SUCCESS = 28001;

        public static final int REGISTER_INFO_UPDATE_REQUEST_SUCCESS = 29002;
        public static final String REGISTER_INFO_UPDATE_REQUEST_SUCCESS_MSG = "初始化成功";

        public static final int GYUID_RECEIVED = 29003;

        // gy_uid 非法
        public static final int SDK_GYUID_INVALID = 40009;

        public static final int ELOGIN_GET_PN_FAILED = 40047;


        /* --------下面都是验证失败的情况-------- **/
        // 云验证失败
        public static final int CLOUD_VERIFY_FAILED = 90001;
        public static final int CLOUD_VERIFY_FAILED2 = 90004;
        public static final int CLOUD_VERIFY_FAILED3 = 90005;
        public static final String CLOUD_VERIFY_FAILED_MSG = "云验证失败";

        // 无感知认证
        public static final int NONSENSE_VERIFY_FAILED = 28002;

        // 短信验证码验证失败
        public static final int SMS_VERIFY_FAILED = 90002;

        // 短信验证码发送失败
        public static final int SMS_SEND_FAILED = 90003;

        public static final int CLOUD_NOT_PASS_SMS_SEND_FAILED = 90006;
        public static final String CLOUD_NOT_PASS_SMS_SEND_FAILED_MSG = "云验证失败，发送短信失败";

        // E登录
        public static final int E_VERIFY_SUCCESS = 30000;
        public static final String E_VERIFY_SUCCESS_MSG = "登录成功";
        public static final String E_PRELOGIN_SUCCESS_MSG = "预登录成功";

        public static final int E_VERIFY_UNENABLE = 30001;
        /**
         * One-tap calls pass their own failure code to checkEnvironment, so an unsuitable network
         * is reported under that call's code.
         */
        public static final String E_VERIFY_UNENABLE_MSG = "当前网络环境不适合执行该操作";

        public static final int E_SWITCH_ACCOUNT = 30002;
        public static final String E_SWITCH_ACCOUNT_MSG = "用户点击了切换账号";

        public static final int E_CANCEL = 30003;
        public static final String E_CANCEL_MSG = "用户关闭验证界面";

        public static final int E_LOGIN_OTHER_ERROE = 30004;
        public static final String E_LOGIN_OTHER_ERROE_MSG = "其他错误";
        public static final int E_PRELOGIN_FAIL = 30005;
        /**
         * ePreLogin passes this code to checkEnvironment for its environment failures.
         */
        public static final String E_PRELOGIN_FAIL_MSG = "预登录失败";

        public static final int E_VERIFY_FAIL = 30006;
        /**
         * eAccountLogin uses this code for environment failures and for the missing pre-login
         * report.
         */
        public static final String E_VERIFY_FAIL_MSG = "一键登录失败";

        public static final int E_GET_PHONE_VERIFY_ACCESSCODE_FAIL = 30007;
        /**
         * getVerifyToken passes this code to checkEnvironment.
         */
        public static final String _GET_PHONE_VERIFY_ACCESSCODE_FAIL_MSG = "获取本机号码校验token失败";


        public static final String E_LOGIN_AUTH_CONFIG_IS_EMPTY = "authConfig 为空";

    }

    /**
     * 设置debug模式
     *
     * @param debug true-开启
     */
    public void setDebug(boolean debug) {
        // Forwards to SdkCore. setELoginDebug sets a separate flag on CarrierAuthManager, so the
        // two logging switches are independent.
        SdkCore.getInstance().setDebug(debug);
    }

    /**
     * 获取appid
     *
     * @return appid
     */
    public String getAppid() {
        // Read from SdkCore each time rather than from the copy init puts in AppContextProvider.
        return SdkCore.getInstance().getAppid();
    }

    /**
     * Verify modes, each carrying the string code that verify stores and passes to startVerify.
     * verify gives SMS its own interval timer and treats CLOUD as the only mode that needs no
     * template.
     */
    public enum VerifyType {
        /**
         * 云验证
         */
        CLOUD("1"),
        /**
         * 短信验证
         */
        SMS("2"),
        /**
         * 优先云验证,失败进行短信验证
         */
        CLOUDSMS("0"),
        /**
         * 账号安全验证
         */
        NONSENSE("3");

        /**
         * Code returned by value(), fixed when each constant is constructed.
         */
        private String type;

        VerifyType(String type) {
            this.type = type;
        }

        public final String value() {
            return this.type;
        }
    }

    /**
     * 无感知验证，展示图形验证
     *
     * @param phone 手机号
     * @param token token
     * @param appId 应用ID
     * @param ac    当前activity
     */
    @Deprecated
    public void nonSenseVerify(String phone,
                               String token,
                               String appId,
                               Activity ac) {
        // Deprecated form that always shows the picture view and passes a null PicCallBack.
        nonSenseVerify(phone, token, appId, ac, true, null);

    }

    /**
     * 无感知验证
     *
     * @param phone   手机号
     * @param token   token
     * @param appId   应用ID
     * @param ac      当前activity
     * @param showPic 是否需要展示图形验证界面
     */
    public void nonSenseVerify(String phone,
                               String token,
                               String appId,
                               Activity ac,
                               boolean showPic,
                               PicCallBack callBack) {
        AuthManager authManager = AuthManager.getInstance();
        PicVerifyView picVerifyView = new PicVerifyView();
        // The handler receives the callback, the flag and the view. It is then passed to
        // NonSenseVerifyTask twice, filling both of that task's handler arguments.
        PicVerifyHandler handler = new PicVerifyHandler(callBack, showPic, picVerifyView);
        // When checkPhone returns false, the app id is not stored, no view is shown and no task
        // runs.
        if (AuthManager.checkPhone(phone, handler)) {
            // Stored in the picture-verify id slot, the same slot that picVerify fills with its
            // logo id.
            AppContextProvider.setPicVerifyId(appId);
            if (showPic) {
                // The view is shown before the task is handed to runAsync, so it is already up
                // when the task starts.
                handler.picVerifyView.show(ac);
            }
            authManager.runAsync(new NonSenseVerifyTask(authManager, handler, phone, token, appId, ac, handler));
        }
    }

    /**
     * 号码验证
     *
     * @param phone 手机号码
     * @param type  验证类型
     * @param tpl   短信模板ID，type不为CLOUD时必填
     */
    @Deprecated
    public void verify(String phone, VerifyType type, String tpl) {
        // Deprecated form that passes a null callback.
        verify(phone, type, tpl, null);
    }

    /**
     * 号码验证
     *
     * @param phone 手机号码
     * @param type  验证类型
     * @param tpl   短信模板ID，type不为CLOUD时必填
     */
    public void verify(String phone, GYManager.VerifyType type,
                       String tpl, CloudVerifyCallBack cloudVerifyCallBack) {
        AuthManager authManager = AuthManager.getInstance();
        // A null type throws NullPointerException here, because this call comes before checkPhone
        // and before any handler is used.
        String verifyType = type.value();
        CloudVerifyHandler handler = new CloudVerifyHandler(cloudVerifyCallBack);
        if (AuthManager.checkPhone(phone, handler)) {
            if (TextUtils.isEmpty(verifyType)) {
                handler.fail(MSG.VERIFY_TYPE_IS_EMPTY, MSG.VERIFY_TYPE_IS_EMPTY_MSG);
                return;
            }
            // Every mode except CLOUD needs a template. For example, SMS ("2") with a null tpl
            // fails with VERIFY_SMS_TYPE_IS_EMPTY (10009).
            if (!verifyType.equals(VerifyType.CLOUD.value()) && TextUtils.isEmpty(tpl)) {
                handler.fail(MSG.VERIFY_SMS_TYPE_IS_EMPTY, MSG.VERIFY_SMS_TYPE_IS_EMPTY_MSG);
                return;
            }
            // Phone, type and template are stored before the limit checks, so they change even
            // when the call is then refused for frequency.
            authManager.prepareVerify();
            AppContextProvider.setPhone(phone);
            AppContextProvider.setVerifyType(verifyType);
            AppContextProvider.setSmsTemplate(tpl);
            // The daily limit is checked first. Only calls still under it reach the interval
            // timers, and each accepted call raises the count.
            if (AppContextProvider.isUnderDailyLimit()) {
                // SMS keeps its own timestamp and interval, while CLOUD, CLOUDSMS and NONSENSE
                // share lastVerifyTime. An SMS call therefore doesn't delay a cloud call, and a
                // cloud call doesn't delay an SMS call.
                if (verifyType.equals(VerifyType.SMS.value())) {
                    // 间隔以秒为单位
                    if (Math.abs(System.currentTimeMillis() - AppContextProvider.getLastSmsTime())
                            > AppContextProvider.getSmsInterval() * 1000L) {
                        // Intervals are in seconds, so 60 becomes 60000 ms. A call 59000 ms after
                        // the last one is refused with 10010, and one at 61000 ms proceeds.
                        // Math.abs treats a stored time ahead of the clock the same as one behind
                        // it. The timestamp is written before startVerify runs.
                        AppContextProvider.setLastSmsTime(System.currentTimeMillis());
                        AppContextProvider.increaseVerifyCount();
                        authManager.startVerify(phone, verifyType, tpl, handler);
                        return;
                    }
                    handler.fail(MSG.VERIFY_FREQUENCY_ERROR_MINUTELY, MSG.VERIFY_FREQUENCY_ERROR_MINUTELY_MSG);
                    return;
                }
                // Same rule using getVerifyInterval. An interval of 0 refuses only a call made in
                // the same millisecond as the previous one, since the gap must be strictly
                // greater.
                if (Math.abs(System.currentTimeMillis() - AppContextProvider.getLastVerifyTime())
                        > AppContextProvider.getVerifyInterval() * 1000L) {
                    AppContextProvider.setLastVerifyTime(System.currentTimeMillis());
                    AppContextProvider.increaseVerifyCount();
                    authManager.startVerify(phone, verifyType, tpl, handler);
                    return;
                }
                handler.fail(MSG.VERIFY_FREQUENCY_ERROR_MINUTELY, MSG.VERIFY_FREQUENCY_ERROR_MINUTELY_MSG);
                return;
            }
            // Reached when isUnderDailyLimit is false. Neither the timestamps nor the count
            // change.
            handler.fail(MSG.VERIFY_FREQUENCY_ERROR_DAILY_1, MSG.VERIFY_FREQUENCY_ERROR_DAILY_1_MSG);
        }
    }

    /**
     * 短信验证码校验
     *
     * @param phone 手机号码
     * @param code  短信验证码
     */
    @Deprecated
    public void smsCodeVerify(String phone, String code) {
        // Deprecated form that passes a null callback.
        smsCodeVerify(phone, code, null);
    }

    /**
     * 短信验证码校验
     *
     * @param phone 手机号码
     * @param code  短信验证码
     */
    public void smsCodeVerify(String phone, String code, final GyCallBack callBack) {
        AuthManager authManager = AuthManager.getInstance();
        // The checks below and verifySmsCode report to this wrapper, never to callBack directly.
        AuthCallback handler = new AuthCallback(callBack);
        if (AuthManager.checkPhone(phone, handler)) {
            if (TextUtils.isEmpty(code)) {
                handler.fail(MSG.VERIFY_CODE_IS_EMPTY, MSG.VERIFY_CODE_IS_EMPTY_MSG);
                return;
            }
            // The flag sent to verifySmsCode depends on whether the code matches the last stored
            // SMS code. For example, stored "1234" with input "1234" sends "0", while a different
            // input or nothing stored sends "1".
            String lastSmsCode = AppContextProvider.getLastSmsCode();
            if (!TextUtils.isEmpty(lastSmsCode) && lastSmsCode.equals(code)) {
                authManager.verifySmsCode(phone, code, "0", handler);
                return;
            }
            authManager.verifySmsCode(phone, code, "1", handler);
        }
    }

    /**
     * 账号安全认证
     *
     * @param builder  认证参数
     * @param callBack 回调
     * @deprecated
     */
    @Deprecated
    public void checkLogin(CheckBuilder builder, CheckCallBack callBack) {
        AuthManager authManager = AuthManager.getInstance();
        // The deprecated CheckCallBack is passed into CheckCallBackAdapter together with the
        // manager instead of being given to checkLogin directly.
        authManager.checkLogin(builder, new CheckCallBackAdapter(authManager, callBack));
    }

    /**
     * 账号安全认证
     *
     * @param builder  认证参数
     * @param callBack 回调
     */
    public void checkLogin(CheckBuilder builder, GyCallBack callBack) {
        // No local checks are made, so validating the builder is left to AuthManager.
        AuthManager.getInstance().checkLogin(builder, callBack);
    }

    /**
     * 账号检测标识在本平台是否已经注册
     *
     */
    @Deprecated
    public void checkRegister(CheckBuilder builder, final CheckCallBack callBack) {
        AuthManager authManager = AuthManager.getInstance();
        // The deprecated CheckCallBack is passed into RegisterCheckCallBackAdapter instead of being
        // given to checkRegister directly.
        authManager.checkRegister(builder, new RegisterCheckCallBackAdapter(authManager, callBack));
    }


    /**
     * 账号检测标识在本平台是否已经注册
     *
     */
    public void checkRegister(CheckBuilder builder, GyCallBack callBack) {
        AuthManager.getInstance().checkRegister(builder, callBack);
    }

    /**
     * 获取gyuid
     *
     * @return gyuid
     */
    public String getGyUid() {
        // Only reads the stored value and makes no request.
        return AppContextProvider.getGyUid();
    }


    /**
     * 图形验证
     *
     * @param activity    图形验证弹窗 Activity
     * @param img_logo_id 图形验证logo
     */
    @Deprecated
    public void picVerify(Activity activity, String img_logo_id) {
        picVerify(activity, img_logo_id, true, null);
    }


    /**
     * 图形验证
     *
     * @param activity    图形验证弹窗 Activity
     * @param img_logo_id 图形验证logo
     */
    public void picVerify(Activity activity, String img_logo_id,
                          boolean showPic, PicCallBack callBack) {
        AuthManager authManager = AuthManager.getInstance();
        // There is no phone check on this path, so the id is always stored and the task always
        // runs. showPic decides only whether the view appears.
        AppContextProvider.setPicVerifyId(img_logo_id);
        PicVerifyView picVerifyView = new PicVerifyView();
        PicVerifyHandler handler = new PicVerifyHandler(callBack, showPic, picVerifyView);
        if (showPic) {
            picVerifyView.show(activity);
        }
        // PicVerifyTask receives the view directly and also through the handler, which fills both
        // of its handler slots.
        authManager.runAsync(new PicVerifyTask(authManager, handler, activity, picVerifyView, handler));

    }

    /**
     * ELogin 一键登录初始化
     */
    public void initELogin() {
        // The return value is unused, and the call is made only so the singleton exists before the
        // static calls below.
        CarrierAuthManager.getInstance();
        // No callback is given, so initELogin cannot return a result. Callers learn the outcome
        // through isELoginInitSuccess.
        if (CarrierAuthManager.checkCoreDependency(null)) {
            try {
                // Both calls share one try, so initOnePass is skipped if initOneLogin throws. The
                // throwable's message is only logged.
                CarrierAuthManager.initOneLogin();
                CarrierAuthManager.initOnePass();
            } catch (Throwable e) {
                Logger.log(e.getLocalizedMessage());
            }
        }
    }

    /**
     * eLogin 一键登录初始化是否成功
     *
     * @return 是否初始化成功，初始化成功则为true。
     */
    public boolean isELoginInitSuccess() {
        return CarrierAuthManager.getInstance().isOneLoginInitSuccess();
    }

    /**
     * eLogin 一键登录
     *
     * @param themeConfig eLoginThemeConfig 登录授权页面UI
     */
    public void eAccountLogin(ELoginThemeConfig themeConfig, GyCallBack callBack) {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        // startTime and callback live on the shared manager, so a second eAccountLogin before the
        // first finishes replaces both.
        manager.startTime = System.currentTimeMillis();
        manager.callback = new LoginCallback(callBack);
        // Both checks report to the LoginCallback. The && skips the environment check once the
        // dependency check fails.
        if (CarrierAuthManager.checkCoreDependency(manager.callback)
                && manager.checkEnvironment(AppContextProvider.getContext(), MSG.E_VERIFY_FAIL, "eLogin", manager.callback)) {
            // With no valid entry for the operator type, the call stops with E_VERIFY_FAIL and
            // detail -20104. Both the callback and ELoginResultNotifier are told.
            if (!TokenCache.Holder.getInstance().isValid(manager.operatorType)) {
                CarrierAuthManager.reportError(manager.callback, MSG.E_VERIFY_FAIL, "-20104", "没有预登录或者预登录失效");
                ELoginResultNotifier.report(false, -20104, "", "没有预登录或者预登录失效");
                return;
            }
            // The cached process id serves as the token given to CmTokenListener and to the
            // failure report below.
            String token = TokenCache.Holder.getInstance().getProcessId(manager.operatorType);
            try {
                // 运营商类型 2 和 3 使用 SDK 自带的授权页
                if (manager.operatorType == 3 || manager.operatorType == 2) {
                    // The theme is only stored on the manager here. ELoginActivity.start receives
                    // the context and callback, not the theme.
                    manager.themeConfig = themeConfig;
                    ELoginActivity.start(AppContextProvider.getContext(), manager.callback);
                    return;
                }
                try {
                    // Custom views added through addRegisterViewConfig are handed to
                    // OneLoginHelper and then cleared, so each login applies only those added
                    // since the last one. A failure here is logged and the login still goes on.
                    if (manager.viewConfigs != null && !manager.viewConfigs.isEmpty()) {
                        for (String id : manager.viewConfigs.keySet()) {
                            OneLoginHelper.with().addOneLoginRegisterViewConfig(id, manager.viewConfigs.get(id));
                        }
                        manager.viewConfigs.clear();
                    }
                } catch (Throwable e) {
                    Logger.log("设置自定义控件失败:" + e);
                }
                // initOneLogin runs again right before requestToken on this path, even if
                // initELogin already ran.
                CarrierAuthManager.initOneLogin();
                OneLoginHelper.with().requestToken(CarrierAuthManager.toOneLoginThemeConfig(themeConfig),
                        new CmTokenListener(manager, token));
            } catch (Throwable e) {
                Logger.log("eLogin:" + e);
                // cancelELogin can set the callback to null, hence the check before reporting.
                if (manager.callback != null) {
                    manager.callback.fail(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
                }
                ELoginResultNotifier.report(false, MSG.SDK_INVOKE_ERROR, token, e.toString());
            }
        }
    }

    /**
     * 设置是否只使用一键登录。
     *
     * @param onlyUse 是否只使用一键登录
     */
    public void setOnlyUseELogin(boolean onlyUse) {
        // Only stores the flag. useStrictModel sets the same flag to true.
        AppContextProvider.setOnlyUseELogin(onlyUse);
    }

    /**
     * eLogin 预登录
     *
     * @param timeout  超时时间
     * @param callBack 回调
     */
    public void ePreLogin(int timeout, GyCallBack callBack) {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        // Environment failures are reported under E_PRELOGIN_FAIL (30005) through this handler.
        AuthCallback handler = new AuthCallback(callBack);
        if (CarrierAuthManager.checkCoreDependency(handler)
                && manager.checkEnvironment(AppContextProvider.getContext(), MSG.E_PRELOGIN_FAIL, "preLogin", handler)) {
            // Pre-login runs on TaskExecutor rather than AuthManager.runAsync, and the timeout is
            // passed through unchanged.
            TaskExecutor.getInstance().execute(new PreLoginTask(manager, timeout, handler));
        }
    }

    /**
     * eLogin 预登录是否有效
     *
     * @return 是否有效
     */
    public boolean isPreLoginResultValid() {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        // Reads TokenCache for the operator type returned by getOperatorType, without starting a
        // pre-login.
        return TokenCache.Holder.getInstance().isValid(manager.getOperatorType());
    }

    /**
     * eLogin 日志打印开关
     *
     * @param debug 日志打印开关
     */
    public void setELoginDebug(boolean debug) {
        CarrierAuthManager.getInstance().debugEnabled = debug;
    }

    /**
     * 添加自定义控件
     *
     * @param id         自定义控件的id
     * @param viewConfig 自定义控件的config
     */
    public void addRegisterViewConfig(String id, AuthRegisterViewConfig viewConfig) {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        try {
            // An empty id or null config is logged and ignored. Accepted configs wait in
            // viewConfigs until eAccountLogin applies them on its non-activity path.
            if (TextUtils.isEmpty(id) || viewConfig == null) {
                Logger.log("id或viewConfig为空");
                return;
            }
            manager.viewConfigs.put(id, viewConfig);
        } catch (Throwable e) {
            // 忽略
        }
    }

    /**
     * 设置授权页事件回调
     *
     * @param pageListener 授权页事件回调
     */
    public void setAuthPageListener(AuthPageListener pageListener) {
        // The listener stays on the shared manager until cancelELogin sets it to null.
        CarrierAuthManager.getInstance().pageListener = pageListener;
    }

    /**
     * 是否已经选择隐私条款
     */
    public boolean isPrivacyChecked() {
        return CarrierAuthManager.getInstance().isPrivacyChecked();
    }

    /**
     * 关闭授权页面loading状态
     */
    public void stopLoading() {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        try {
            // Both OneLoginHelper's page and the manager's authPage are told to stop. If
            // OneLoginHelper throws, authPage is not reached and the throwable is dropped.
            OneLoginHelper.with().stopLoading();
            if (manager.authPage != null) {
                manager.authPage.stopLoading();
            }
        } catch (Throwable e) {
            // 忽略
        }
    }

    /**
     * 关闭⾃定义授权⻚⾯
     */
    public void finishAuthActivity() {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        try {
            // Same order as stopLoading, dismissing OneLoginHelper's page before finishing
            // authPage.
            OneLoginHelper.with().dismissAuthActivity();
            if (manager.authPage != null) {
                manager.authPage.finish();
            }
        } catch (Throwable e) {
            // 忽略
        }
    }

    /**
     * 取消eLogin 一键登录
     */
    public void cancelELogin() {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        try {
            // The LoginCallback's inner callBack is cleared as well as the manager's reference.
            // This matters because ELoginActivity.start was handed this same LoginCallback object.
            if (manager.callback != null) {
                manager.callback.callBack = null;
            }
            manager.callback = null;
            manager.themeConfig = null;
            // Custom views not yet applied are dropped, while TokenCache is left untouched, so a
            // valid pre-login survives a cancel.
            manager.viewConfigs.clear();
            manager.authPage = null;
            manager.pageListener = null;
        } catch (Throwable e) {
            // 忽略
        }
    }


    // 获取到本机号码，下发token

    /**
     * onelogin获取accesscode
     */
    public void getVerifyToken(String appId, int authType, GyCallBack
            callback) {
        CarrierAuthManager manager = CarrierAuthManager.getInstance();
        AuthCallback handler = new AuthCallback(callback);
        // Environment failures are reported under E_GET_PHONE_VERIFY_ACCESSCODE_FAIL (30007), and
        // the work runs as a VerifyTokenTask on TaskExecutor.
        if (CarrierAuthManager.checkCoreDependency(handler)
                && manager.checkEnvironment(AppContextProvider.getContext(), MSG.E_GET_PHONE_VERIFY_ACCESSCODE_FAIL,
                "getAccessCode", handler)) {
            TaskExecutor.getInstance().execute(new VerifyTokenTask(manager, appId, authType, handler));
        }
    }

    /**
     * 取消取号
     */
    public void cancelGetVerifyToken() {
        CarrierAuthManager.getInstance().cancelOnePass();
    }


    /**
     * Checks a phone number against a carrier token using AuthManager's async runner. Only the
     * core dependency is checked here, with no environment check.
     */
    public void verifyPhoneNumber(String token, String phone, String appId, int
            authType, GyCallBack
                                          callback) {
        CarrierAuthManager.getInstance();
        AuthCallback handler = new AuthCallback(callback);
        if (CarrierAuthManager.checkCoreDependency(handler)) {
            try {
                AuthManager authManager = AuthManager.getInstance();
                // A second AuthCallback wraps handler and fills both of the task's handler slots.
                // The outer handler is kept for the catch below.
                AuthCallback requestHandler = new AuthCallback(handler);
                authManager.runAsync(new VerifyPhoneNumberTask(authManager, requestHandler, authType, token, phone, appId,
                        requestHandler));
            } catch (Throwable e) {
                // A throwable while creating or queuing the task is reported as HTTP_EXCEPTION
                // (10006) through the outer handler.
                handler.fail(MSG.HTTP_EXCEPTION, MSG.HTTP_EXCEPTION_MSG);
            }
        }
    }

    /**
     * 设置渠道名称
     */
    public void setChannel(String channel) {
        AppContextProvider.setChannel(channel);
    }

    /**
     * 获取版本
     */
    public String getVersion() {
        // Returns the same literal as SdkInfo.getSdkVersion, written separately in each place.
        return "GY-1.6.0.2";
    }

    /**
     * 打开严格模式
     */
    public void useStrictModel() {
        // Strict mode also forces only-ELogin to true, though a later setOnlyUseELogin(false)
        // changes that flag again.
        AppContextProvider.enableStrictMode();
        AppContextProvider.setOnlyUseELogin(true);
    }

    /**
     * Static holder of the version string, the numeric id 3 and the app id. All its members are
     * private, so only code inside GYManager can reach them.
     */
    public static class SdkInfo {
        private static final int GTC_GYDC = 3;

        private String getSdkVersion() {
            return "GY-1.6.0.2";
        }

        private int getSdkId() {
            return GTC_GYDC;
        }

        private String getSdkAppId() {
            // Read from AppContextProvider on each call, so it is empty until init stores a
            // config.
            return AppContextProvider.getAppId();
        }

        private Ie getIe(int i) {
            return null;
        }
    }
}
