/*
 * Static helpers for the carrier login flows: operator-type mapping, dp and resource-id lookups,
 * result reporting, window sizing, and privacy-clause text with clickable links. Each report
 * method builds its JSON first, ignoring put errors, and calls the callback only when it is
 * non-null. setupPrivacyText joins fixed text pieces and clause spans taken from an
 * ELoginThemeConfig.Builder. Each span made by buildClickableClause reports a click to
 * CarrierAuthManager and then may open ELoginWebActivity.
 */
package com.g.gysdk.carrierauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.g.gysdk.AuthCallback;
import com.g.gysdk.GYManager.MSG;
import com.g.gysdk.util.Logger;
import com.g.gysdk.view.ELoginWebActivity;

import org.json.JSONObject;

public final class LoginUtils {

    /**
     * Any type other than 2 or 3, including 1, yields JY. By contrast, getOperatorCode maps 1 to
     * CM and unknown types to an empty string.
     */
    public static String getOperatorName(int operatorType) {
        if (operatorType == 3) {
            return "CT";
        } else if (operatorType == 2) {
            return "CU";
        } else {
            return "JY";
        }
    }
    public static String getOperatorCode(int operatorType) {
        switch (operatorType) {
            case 1 :
                return "CM";
            case 2 :
                return "CU";
            case 3 :
                return "CT";
            default :
                return "";
        }
    }

    /**
     * Returns {"costTime": cost}. The listeners use it for the milliseconds elapsed since their
     * start time.
     */
    public static JSONObject buildCostTime(long cost) {
        JSONObject metaData = new JSONObject();
        try {
            metaData.put("costTime", cost);
        } catch (Throwable e) {
            //
        }
        return metaData;
    }

    /**
     * dp转px
     *
     * @return （int）(density*dip+0.5F)
     */
    public static int dp2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so 28.
        return (int)(density * dip + 0.5F);
    }

    /**
     * 获得drawable id
     * 
     * @param context
     * @param name
     * @return
     */
    public static int getDrawableId(Context context, String name) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Resources.getIdentifier returns 0 when no resource of that name and type exists in the
        // package, so callers get 0 rather than an exception.
        return context.getResources().getIdentifier(name, "drawable", appInfo.packageName);
    }

    public static int getViewId(Context context, String name) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        return context.getResources().getIdentifier(name, "id", appInfo.packageName);
    }
    public static int getLayoutId(Context context, String name) {
        // Uses context.getPackageName(), whereas getDrawableId and getViewId use
        // ApplicationInfo.packageName.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * 上报运营商错误.
     */
    public static void reportOperatorError(AuthCallback cb, String msg, String reqId,
            String operatorType, String errorCode, JSONObject metaData) {
        // Reported under E_PRELOGIN_FAIL. msg carries the operator's own result code or message,
        // and errorCode carries the SDK-level code the caller chose.
        JSONObject jo = new JSONObject();
        try {
            jo.put("msg", msg);
            jo.put("process_id", reqId);
            jo.put("operatorType", operatorType);
            jo.put("clienttype", "1");
            jo.put("errorCode", errorCode);
            jo.put("metadata", metaData);
        } catch (Throwable e) {
            //
        }
        if (cb != null) {
            cb.fail(MSG.E_PRELOGIN_FAIL, jo.toString());
        }
    }

    /**
     * 
     * @param cb
     * @param msg
     * @param reqId
     * @param operatorType 运营商
     * @param accessCode 授权码
     * @param number
     * @param expireTime
     */
    public static void reportLoginSuccess(AuthCallback cb, String msg, String reqId,
            String operatorType, String accessCode, String number, long expireTime) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("msg", msg);
            jo.put("process_id", reqId);
            jo.put("operatorType", operatorType);
            // clienttype is put as the number 1 here, while the error reports put the string "1".
            jo.put("clienttype", 1);
            jo.put("accessCode", accessCode);
            jo.put("number", number);
            jo.put("expireTime", expireTime);
        } catch (Throwable e) {
            //
        }
        if (cb != null) {
            cb.success(MSG.E_VERIFY_SUCCESS, jo.toString());
        }
    }
    /**
     *
     * @param cb
     * @param reqId
     * @param accessCode 授权码
     * @param phone
     * @param operatorType 运营商
     */
    public static void reportAuthSuccess(AuthCallback cb, String reqId,
                                          String accessCode, String phone, int operatorType) {

        // Unlike reportLoginSuccess, this keeps the operator as the raw int and uses the key phone
        // instead of number. It adds no msg, clienttype or expiry, though both report
        // E_VERIFY_SUCCESS.
        JSONObject jo = new JSONObject();
        try {
            jo.put("process_id", reqId);
            jo.put("accessCode", accessCode);
            jo.put("phone", phone);
            jo.put("operatorType", operatorType);

        } catch (Throwable e) {
            //
        }
        if (cb != null) {
            cb.success(MSG.E_VERIFY_SUCCESS, jo.toString());
        }
    }

    public static void reportLoginError(AuthCallback cb, String errorCode, String msg, String reqId,
            JSONObject metaData, String operatorType) {
        // Reported under E_VERIFY_FAIL. msg and operatorType go into the JSON alongside the
        // caller's errorCode and metadata.
        JSONObject jo = new JSONObject();
        try {
            jo.put("errorCode", errorCode);
            jo.put("msg", msg); // 错误信息
            jo.put("process_id", reqId);
            jo.put("metadata", metaData);
            jo.put("operatorType", operatorType); // 运营商
            jo.put("clienttype", "1");
        } catch (Throwable e) {
            //
        }
        if (cb != null) {
            cb.fail(MSG.E_VERIFY_FAIL, jo.toString());
        }
    }

    /**
     * 上报授权错误.
     * 
     * @param cb
     * @param msg
     * @param reqId
     * @param operatorType
     * @param errorCode
     * @param metaData
     */
    public static void reportAuthError(AuthCallback cb, Object msg, String reqId,
                                       String operatorType, String errorCode, JSONObject metaData) {
        // Reported under E_GET_PHONE_VERIFY_ACCESSCODE_FAIL. msg is an Object, so a JSON value can
        // be nested as well as a plain string.
        JSONObject jo = new JSONObject();
        try {
            jo.put("msg", msg);
            jo.put("process_id", reqId);
            jo.put("operatorType", operatorType);
            jo.put("clienttype", "1");
            jo.put("errorCode", errorCode);
            jo.put("metadata", metaData);
        } catch (Throwable e) {
            //
        }
        if (cb != null) {
            cb.fail(MSG.E_GET_PHONE_VERIFY_ACCESSCODE_FAIL, jo.toString());
        }
    }

    /**
     * 设置activity窗口布局
     *
     * @param activity
     * @param width 宽度(dp)
     * @param height 高度(dp)
     */
    public static void applyWindowLayout(Activity activity, int width, int height, int x, int y,
            boolean gravityBottom) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width and height are converted from dp, but x and y are written as given, in pixels.
            layoutParams.width = LoginUtils.dp2px(activity.getApplicationContext(), width);
            layoutParams.height = LoginUtils.dp2px(activity.getApplicationContext(), height);
            layoutParams.x = x;
            // With gravityBottom, the gravity is replaced by BOTTOM and y is left as it was.
            // Without it, y is set and the existing gravity is kept.
            if (gravityBottom) {
                layoutParams.gravity = android.view.Gravity.BOTTOM;
            } else {
                layoutParams.y = y;
            }
            window.setAttributes(layoutParams);
        } catch (Throwable e) {
            Logger.log("设置主题失败:" + e.toString());
        }
    }

    public static void setupPrivacyText(TextView textView, String clause, String clauseUrl,
            ELoginThemeConfig.Builder builder, Context context) {
        try {
            textView.setTypeface(builder.getPrivacyClauseBaseTextViewTypeface());
            textView.setText(builder.getPrivacyTextViewTv1());
            textView.setLineSpacing(8, 1);
            // LinkMovementMethod routes touches to the ClickableSpans appended below; without it
            // the links do not respond. The transparent highlight hides the tap colour.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT); // 设置点击后字体高亮色
            // With clause 1 set, the text is Tv1, clause 1, Tv2, then one of two tails. If clause
            // 2 is present: clause 2, Tv3, the given clause. Otherwise: the given clause, then Tv3
            // and clause 3 when present. Clause 3 is not shown when clause 2 is.
            if (!TextUtils.isEmpty(builder.getClause_name()) && !TextUtils.isEmpty(builder.getClause_url())) {
                textView.append(buildClickableClause(builder.getClause_name(),
                        builder.getClause_url(), builder, context));
                if (!TextUtils.isEmpty(builder.getClause_name_two())
                        && !TextUtils.isEmpty(builder.getClause_url_two())) {
                    textView.append(builder.getPrivacyTextViewTv2());
                    textView.append(buildClickableClause(builder.getClause_name_two(),
                            builder.getClause_url_two(), builder, context));
                    textView.append(builder.getPrivacyTextViewTv3());
                    textView.append(buildClickableClause(clause, clauseUrl, builder, context));
                } else {
                    textView.append(builder.getPrivacyTextViewTv2());
                    textView.append(buildClickableClause(clause, clauseUrl, builder, context));
                    if (!TextUtils.isEmpty(builder.getClause_name_three())
                            && !TextUtils.isEmpty(builder.getClause_url_three())) {
                        textView.append(builder.getPrivacyTextViewTv3());
                        textView.append(buildClickableClause(builder.getClause_name_three(),
                                builder.getClause_url_three(), builder, context));
                    }
                }
            } else {
                // Without clause 1, the given clause follows Tv1 directly. Tv2 with clause 2 may
                // follow, and Tv3 with clause 3 is added only if clause 2 was shown.
                textView.append(buildClickableClause(clause, clauseUrl, builder, context));
                if (!TextUtils.isEmpty(builder.getClause_name_two())
                        && !TextUtils.isEmpty(builder.getClause_url_two())) {
                    textView.append(builder.getPrivacyTextViewTv2());
                    textView.append(buildClickableClause(builder.getClause_name_two(),
                            builder.getClause_url_two(), builder, context));
                    if (!TextUtils.isEmpty(builder.getClause_name_three())
                            && !TextUtils.isEmpty(builder.getClause_url_three())) {
                        textView.append(builder.getPrivacyTextViewTv3());
                        textView.append(buildClickableClause(builder.getClause_name_three(),
                                builder.getClause_url_three(), builder, context));
                    }
                }
            }
            // Tv4 ends the text on every path that completes. An exception stops appending and
            // leaves the partial text in place.
            textView.append(builder.getPrivacyTextViewTv4());
        } catch (Throwable e) {
            Logger.log(e.toString());
        }
    }

    private static SpannableString buildClickableClause(final String clauseName,
                                                        final String clauseUrl,
            final ELoginThemeConfig.Builder builder, final Context context) {
        SpannableString clauseText = new SpannableString(clauseName);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The click is reported to CarrierAuthManager whether or not the built-in web page
                // is opened.
                CarrierAuthManager.getInstance().onPrivacyClick(clauseName, clauseUrl);
                // 配置允许时用内置网页打开协议
                if (builder.isUseNormalWebActivity()) {
                    try {
                        ELoginWebActivity.start(context, clauseUrl, clauseName);
                    } catch (Throwable e) {
                        Logger.log(e.toString());
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                try {
                    ds.setColor(builder.getClauseColor());
                    ds.setUnderlineText(false);
                    ds.setTypeface(builder.getPrivacyClauseTextViewTypeface());
                } catch (Throwable e) {
                    //
                }
            }
        };
        // The span covers the whole clause name. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge out of the link.
        clauseText.setSpan(clickableSpan, 0, clauseName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clauseText;
    }
}
