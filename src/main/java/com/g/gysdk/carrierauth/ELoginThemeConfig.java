/*
 * Holds the look of the one-tap login authorisation page as plain values. A Builder starts with a
 * default for every field, grouped setters overwrite those defaults in chained calls, and build()
 * wraps the builder in an ELoginThemeConfig. The config copies nothing, so every value is read
 * through getBuilder() and the builder's getters. Getters hand back stored values unchanged,
 * except the eight typeface getters, which substitute Typeface.DEFAULT for a null typeface. No
 * setter checks its arguments, so bad sizes, colours or null strings are stored as given.
 */
package com.g.gysdk.carrierauth;

import android.graphics.Typeface;

/**
 * 一键登录授权页主题. The host app builds one with {@link Builder} and passes it to
 * GYManager.eAccountLogin; a builder left untouched gives a usable page.
 * <p>
 * Units: sizes, widths, heights and offsets are dp, text sizes sp. Offsets: offsetY is measured
 * from the top of the page, offsetY_B from the bottom (0 = not used), offsetX from the left
 * (0 = centred horizontally). Image paths are drawable resource names.
 */
public class ELoginThemeConfig {

    /**
     * The very Builder passed in by build(). Since no value is copied out, this config and that
     * builder share one state for their whole lifetime.
     */
    private final Builder builder;

    /**
     * Private, so Builder.build() is the only way to create a config.
     */
    private ELoginThemeConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns the shared builder itself. Setters called on it, even after build(), change what
     * this config reports, and two configs built from one builder always report the same values.
     */
    public Builder getBuilder() {
        return builder;
    }

    /**
     * Each field starts at the value used when its setter is never called. Setters return this for
     * chaining, each replaces a whole group of fields, and the last call for a group wins. The
     * default top offsets rise from the logo at 125 through the number at 200, the switch text at
     * 249 and the login button at 324 to the slogan at 382, while the privacy block alone defaults
     * to a bottom offset of 18.
     */
    public static class Builder {

        // 背景
        private String authBGImgPath = "gy_bg";

        // 导航栏
        private int navColor = 0xFF3973FF;
        /**
         * navColor, authNavHeight, authNavTransparent and authNavGone change only together through
         * setAuthNavLayout, so changing just the height means passing the current colour and both
         * flags again.
         */
        private int authNavHeight = 49;
        private boolean authNavTransparent = false;
        private boolean authNavGone = false;

        // 状态栏
        private int statusBarColor = 0xFF3973FF;
        /**
         * Only setStatusBar writes these three, so changing the status bar colour alone still
         * needs navigationBarColor passed back (0xFFFFFFFF by default) and false for lightColor.
         */
        private int navigationBarColor = 0xFFFFFFFF;
        private boolean lightColor = false;

        // 登录按钮上的加载动画
        private String loadingView = "gy_loading";
        /**
         * setLogBtnLoadingView replaces the drawable name and all three numbers in one call; a
         * null name is kept as given and returned by getLoadingView.
         */
        private int loadingViewWidth = 20;
        private int loadingViewHeight = 20;
        private int loadingViewOffsetRight = 12;

        // 弹窗模式
        private boolean dialogTheme = false;
        /**
         * setDialogTheme writes all seven dialog values at once, so switching the dialog mode on
         * also fixes its geometry; passing 300, 500, 0, 0 and false keeps the default size,
         * position and bottom flag.
         */
        private int dialogWidth = 300;
        private int dialogHeight = 500;
        private int dialogX = 0;
        private int dialogY = 0;
        private boolean dialogBottom = false;
        private boolean webViewDialogTheme = false;

        // 返回按钮
        private String navReturnImgPath = "gy_nav_back";
        /**
         * To hide only the back button, call setAuthNavReturnImgView("gy_nav_back", 24, 24, true,
         * 12). This stores true for the hidden flag and rewrites the other four values with their
         * defaults.
         */
        private int returnImgWidth = 24;
        private int returnImgHeight = 24;
        private boolean navReturnImgHidden = false;
        private int returnImgOffsetX = 12;

        // 导航栏文字
        private String navText = "一键登录";
        /**
         * The page title and the web page title (texts, colours and sizes) are all replaced by the
         * single setAuthNavTextView call; their typefaces are kept apart and set by
         * setAuthNavTextViewTypeface.
         */
        private int navTextColor = 0xFFFFFFFF;
        private int navTextSize = 17;
        private boolean navTextNormal = false;
        private String navWebViewText = "服务条款";
        private int navWebViewTextColor = 0xFFFFFFFF;
        private int navWebViewTextSize = 17;

        // logo
        private String logoImgPath = "gy_logo";
        /**
         * setLogoImgView stores offsetY and offsetY_B independently; nothing here prevents both
         * from being non-zero, and the getters return each exactly as stored.
         */
        private int logoWidth = 71;
        private int logoHeight = 71;
        private boolean logoHidden = false;
        private int logoOffsetY = 125;
        private int logoOffsetY_B = 0;
        private int logoOffsetX = 0;

        // 号码
        private int numberColor = 0xFF000000;
        /**
         * setNumberView covers colour, size and the three offsets but not the typeface, which only
         * setNumberViewTypeface changes, so either call leaves the other's fields intact.
         */
        private int numberSize = 24;
        private int numFieldOffsetY = 200;
        private int numFieldOffsetY_B = 0;
        private int numFieldOffsetX = 0;

        // 切换账号
        private String switchText = "切换账号";
        /**
         * The top offset field is switchAccOffsetY and the bottom one switchOffsetY_B.
         * setSwitchView takes text, colour, size and hidden flag first, then these two in that
         * order, then the horizontal offset.
         */
        private int switchColor = 0xFF3973FF;
        private int switchSize = 14;
        private boolean switchAccHidden = false;
        private int switchAccOffsetY = 249;
        private int switchOffsetY_B = 0;
        private int switchOffsetX = 0;

        // 登录按钮
        private String loginImgPath = "gy_btn_login";
        /**
         * Image and geometry come from setLogBtnLayout, while label, colour and text size come
         * from setLogBtnTextView, so either group can change without touching the other.
         */
        private int logBtnWidth = 268;
        private int logBtnHeight = 36;
        private int logBtnOffsetY = 324;
        private int logBtnOffsetY_B = 0;
        private int logBtnOffsetX = 0;
        private String loginButtonText = "本机号码一键登录";
        private int loginButtonColor = 0xFFFFFFFF;
        private int logBtnTextSize = 15;

        // slogan(运营商认证服务说明)
        private int sloganColor = 0xFF8A8A8A;
        /**
         * Only the slogan's colour, size and offsets live in this builder, all replaced by
         * setSloganView; there is no field for its text.
         */
        private int sloganSize = 10;
        private int sloganOffsetY = 382;
        private int sloganOffsetY_B = 0;
        private int sloganOffsetX = 0;

        // 隐私条款区域
        private int privacyLayoutWidth = 256;
        private int privacyOffsetY = 0;
        /**
         * Unlike the blocks above, the privacy block defaults to a top offset of 0 and a bottom
         * offset of 18. setPrivacyLayout overwrites both, together with the width, x offset and
         * web activity flag.
         */
        private int privacyOffsetY_B = 18;
        private int privacyOffsetX = 0;
        private boolean useNormalWebActivity = true;

        // 隐私条款勾选框
        private String unCheckedImgPath = "gy_check_off";
        private String checkedImgPath = "gy_check_on";
        private boolean privacyState = false;
        /**
         * setPrivacyCheckBox writes both image names, the initial state and both sizes at once;
         * the defaults give an unchecked 12 by 12 box.
         */
        private int privacyCheckBoxWidth = 12;
        private int privacyCheckBoxHeight = 12;

        // 隐私条款文字
        private String privacyTextViewTv1 = "登录即同意";
        /**
         * The four pieces stay separate strings, replaced together by setPrivacyTextView; the
         * builder never joins them or places the clause names between them.
         */
        private String privacyTextViewTv2 = "和";
        private String privacyTextViewTv3 = "、";
        private String privacyTextViewTv4 = "并授权获取本机号码";

        // 自定义条款(名称为空则不显示)
        private String clause_name = "";
        /**
         * Clauses are three name and URL pairs, always written together by setPrivacyClauseText.
         * Adding one clause still means supplying values for the other two pairs, which overwrite
         * what they held.
         */
        private String clause_url = "";
        private String clause_name_two = "";
        private String clause_url_two = "";
        private String clause_name_three = "";
        private String clause_url_three = "";

        // 条款颜色和字号
        private int baseClauseColor = 0xFF8A8A8A;
        /**
         * setPrivacyClauseView sets the plain-text colour, the clause colour and one text size
         * shared by both in a single call; their typefaces come from setPrivacyClauseViewTypeface.
         */
        private int clauseColor = 0xFF3973FF;
        private int privacyClausetextSize = 10;

        // 字体(未设置时为 Typeface.DEFAULT)
        private Typeface navTextTypeface;
        /**
         * All eight typefaces may be set back to null at any time; the getters still return
         * Typeface.DEFAULT then, because the fallback is applied on every read.
         */
        private Typeface navWebViewTextTypeface;
        private Typeface numberViewTypeface;
        private Typeface switchViewTypeface;
        private Typeface logBtnTextViewTypeface;
        private Typeface sloganViewTypeface;
        private Typeface privacyClauseBaseTextViewTypeface;
        private Typeface privacyClauseTextViewTypeface;

        /**
         * Only setPrivacyUnCheckedToastText changes this message; unlike the grouped setters it
         * touches no other field.
         */
        private String privacyUnCheckedToastText = "请同意服务条款";

        /**
         * Each call wraps this same builder in a new config, so configs built one after another
         * all stay tied to later setter calls.
         */
        public ELoginThemeConfig build() {
            return new ELoginThemeConfig(this);
        }

        /**
         * Used by every typeface getter: null becomes Typeface.DEFAULT and any other typeface is
         * returned unchanged.
         */
        private static Typeface orDefault(Typeface typeface) {
            return typeface != null ? typeface : Typeface.DEFAULT;
        }

        // ---- setters ----

        /** 背景图(drawable 名) */
        public Builder setAuthBGImgPath(String authBGImgPath) {
            // Stores the name as given, null included; getAuthBGImgPath returns it unchanged.
            this.authBGImgPath = authBGImgPath;
            return this;
        }

        /**
         * Argument order follows the fields: colour, height, transparent flag, gone flag. Both
         * flags are stored independently, so true for both is accepted.
         */
        public Builder setAuthNavLayout(int navColor, int authNavHeight, boolean authNavTransparent,
                boolean authNavGone) {
            this.navColor = navColor;
            this.authNavHeight = authNavHeight;
            this.authNavTransparent = authNavTransparent;
            this.authNavGone = authNavGone;
            return this;
        }

        /**
         * Colours are taken status bar first, then navigation bar; isLightColor lands in
         * lightColor and is read back with isLightColor().
         */
        public Builder setStatusBar(int statusBarColor, int navigationBarColor, boolean isLightColor) {
            this.statusBarColor = statusBarColor;
            this.navigationBarColor = navigationBarColor;
            this.lightColor = isLightColor;
            return this;
        }

        public Builder setLogBtnLoadingView(String loadingView, int loadingViewWidth,
                int loadingViewHeight, int loadingViewOffsetRight) {
            this.loadingView = loadingView;
            this.loadingViewWidth = loadingViewWidth;
            this.loadingViewHeight = loadingViewHeight;
            this.loadingViewOffsetRight = loadingViewOffsetRight;
            return this;
        }

        /** 弹窗模式: 宽高为 dp, x/y 为像素; isDialogBottom 时贴底 */
        public Builder setDialogTheme(boolean isDialogTheme, int dialogWidth, int dialogHeight,
                int dialogX, int dialogY, boolean isDialogBottom, boolean isWebViewDialogTheme) {
            // Each is-prefixed argument is stored in the field without the prefix and read back
            // through the matching getter, for example isDialogBottom into dialogBottom and
            // isDialogBottom().
            this.dialogTheme = isDialogTheme;
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            this.dialogX = dialogX;
            this.dialogY = dialogY;
            this.dialogBottom = isDialogBottom;
            this.webViewDialogTheme = isWebViewDialogTheme;
            return this;
        }

        public Builder setAuthNavReturnImgView(String navReturnImgPath, int returnImgWidth,
                int returnImgHeight, boolean navReturnImgHidden, int returnImgOffsetX) {
            this.navReturnImgPath = navReturnImgPath;
            this.returnImgWidth = returnImgWidth;
            this.returnImgHeight = returnImgHeight;
            this.navReturnImgHidden = navReturnImgHidden;
            this.returnImgOffsetX = returnImgOffsetX;
            return this;
        }

        /**
         * Takes seven values in two runs: title text, colour, size and navTextNormal, then the web
         * page title's text, colour and size.
         */
        public Builder setAuthNavTextView(String navText, int navTextColor, int navTextSize,
                boolean navTextNormal, String navWebViewText, int navWebViewTextColor,
                int navWebViewTextSize) {
            this.navText = navText;
            this.navTextColor = navTextColor;
            this.navTextSize = navTextSize;
            this.navTextNormal = navTextNormal;
            this.navWebViewText = navWebViewText;
            this.navWebViewTextColor = navWebViewTextColor;
            this.navWebViewTextSize = navWebViewTextSize;
            return this;
        }

        /**
         * Offsets come top, bottom, horizontal, the same order as setNumberView, setSwitchView,
         * setLogBtnLayout and setSloganView; setPrivacyLayout puts its width before the same
         * three.
         */
        public Builder setLogoImgView(String logoImgPath, int logoWidth, int logoHeight,
                boolean logoHidden, int logoOffsetY, int logoOffsetY_B, int logoOffsetX) {
            this.logoImgPath = logoImgPath;
            this.logoWidth = logoWidth;
            this.logoHeight = logoHeight;
            this.logoHidden = logoHidden;
            this.logoOffsetY = logoOffsetY;
            this.logoOffsetY_B = logoOffsetY_B;
            this.logoOffsetX = logoOffsetX;
            return this;
        }

        public Builder setNumberView(int numberColor, int numberSize, int numFieldOffsetY,
                int numFieldOffsetY_B, int numFieldOffsetX) {
            this.numberColor = numberColor;
            this.numberSize = numberSize;
            this.numFieldOffsetY = numFieldOffsetY;
            this.numFieldOffsetY_B = numFieldOffsetY_B;
            this.numFieldOffsetX = numFieldOffsetX;
            return this;
        }

        /**
         * Passing null is allowed and reads back as Typeface.DEFAULT; setNumberView does not reset
         * this value.
         */
        public Builder setNumberViewTypeface(Typeface numberViewTypeface) {
            this.numberViewTypeface = numberViewTypeface;
            return this;
        }

        public Builder setSwitchView(String switchText, int switchColor, int switchSize,
                boolean switchAccHidden, int switchAccOffsetY, int switchOffsetY_B,
                int switchOffsetX) {
            this.switchText = switchText;
            this.switchColor = switchColor;
            this.switchSize = switchSize;
            this.switchAccHidden = switchAccHidden;
            this.switchAccOffsetY = switchAccOffsetY;
            this.switchOffsetY_B = switchOffsetY_B;
            this.switchOffsetX = switchOffsetX;
            return this;
        }

        public Builder setLogBtnLayout(String loginImgPath, int logBtnWidth, int logBtnHeight,
                int logBtnOffsetY, int logBtnOffsetY_B, int logBtnOffsetX) {
            this.loginImgPath = loginImgPath;
            this.logBtnWidth = logBtnWidth;
            this.logBtnHeight = logBtnHeight;
            this.logBtnOffsetY = logBtnOffsetY;
            this.logBtnOffsetY_B = logBtnOffsetY_B;
            this.logBtnOffsetX = logBtnOffsetX;
            return this;
        }

        public Builder setLogBtnTextView(String loginButtonText, int loginButtonColor,
                int logBtnTextSize) {
            this.loginButtonText = loginButtonText;
            this.loginButtonColor = loginButtonColor;
            this.logBtnTextSize = logBtnTextSize;
            return this;
        }

        public Builder setSloganView(int sloganColor, int sloganSize, int sloganOffsetY,
                int sloganOffsetY_B, int sloganOffsetX) {
            this.sloganColor = sloganColor;
            this.sloganSize = sloganSize;
            this.sloganOffsetY = sloganOffsetY;
            this.sloganOffsetY_B = sloganOffsetY_B;
            this.sloganOffsetX = sloganOffsetX;
            return this;
        }

        /** isUseNormalWebActivity: 点击条款时是否用 SDK 内置网页打开 */
        public Builder setPrivacyLayout(int privacyLayoutWidth, int privacyOffsetY,
                int privacyOffsetY_B, int privacyOffsetX, boolean isUseNormalWebActivity) {
            this.privacyLayoutWidth = privacyLayoutWidth;
            this.privacyOffsetY = privacyOffsetY;
            this.privacyOffsetY_B = privacyOffsetY_B;
            this.privacyOffsetX = privacyOffsetX;
            this.useNormalWebActivity = isUseNormalWebActivity;
            return this;
        }

        /** privacyState: 勾选框初始是否勾选 */
        public Builder setPrivacyCheckBox(String unCheckedImgPath, String checkedImgPath,
                boolean privacyState, int privacyCheckBoxWidth, int privacyCheckBoxHeight) {
            this.unCheckedImgPath = unCheckedImgPath;
            this.checkedImgPath = checkedImgPath;
            this.privacyState = privacyState;
            this.privacyCheckBoxWidth = privacyCheckBoxWidth;
            this.privacyCheckBoxHeight = privacyCheckBoxHeight;
            return this;
        }

        public Builder setPrivacyTextView(String privacyTextViewTv1, String privacyTextViewTv2,
                String privacyTextViewTv3, String privacyTextViewTv4) {
            this.privacyTextViewTv1 = privacyTextViewTv1;
            this.privacyTextViewTv2 = privacyTextViewTv2;
            this.privacyTextViewTv3 = privacyTextViewTv3;
            this.privacyTextViewTv4 = privacyTextViewTv4;
            return this;
        }

        /** 自定义条款: 名称和链接都非空时才显示 */
        public Builder setPrivacyClauseText(String clause_name, String clause_url,
                String clause_name_two, String clause_url_two, String clause_name_three,
                String clause_url_three) {
            this.clause_name = clause_name;
            this.clause_url = clause_url;
            this.clause_name_two = clause_name_two;
            this.clause_url_two = clause_url_two;
            this.clause_name_three = clause_name_three;
            this.clause_url_three = clause_url_three;
            return this;
        }

        public Builder setPrivacyClauseView(int baseClauseColor, int clauseColor,
                int privacyClausetextSize) {
            this.baseClauseColor = baseClauseColor;
            this.clauseColor = clauseColor;
            this.privacyClausetextSize = privacyClausetextSize;
            return this;
        }

        /**
         * Sets both navigation typefaces at once; a null for one of them reads back as
         * Typeface.DEFAULT while the other keeps the given typeface.
         */
        public Builder setAuthNavTextViewTypeface(Typeface navTextTypeface,
                Typeface navWebViewTextTypeface) {
            this.navTextTypeface = navTextTypeface;
            this.navWebViewTextTypeface = navWebViewTextTypeface;
            return this;
        }

        public Builder setSwitchViewTypeface(Typeface switchViewTypeface) {
            this.switchViewTypeface = switchViewTypeface;
            return this;
        }

        public Builder setLogBtnTextViewTypeface(Typeface logBtnTextViewTypeface) {
            this.logBtnTextViewTypeface = logBtnTextViewTypeface;
            return this;
        }

        public Builder setSloganViewTypeface(Typeface sloganViewTypeface) {
            this.sloganViewTypeface = sloganViewTypeface;
            return this;
        }

        /**
         * Sets the plain-text and clause typefaces together; each null reads back as
         * Typeface.DEFAULT.
         */
        public Builder setPrivacyClauseViewTypeface(Typeface privacyClauseBaseTextViewTypeface,
                Typeface privacyClauseTextViewTypeface) {
            this.privacyClauseBaseTextViewTypeface = privacyClauseBaseTextViewTypeface;
            this.privacyClauseTextViewTypeface = privacyClauseTextViewTypeface;
            return this;
        }

        /** 未勾选隐私条款时点击登录的提示 */
        public Builder setPrivacyUnCheckedToastText(String privacyUnCheckedToastText) {
            this.privacyUnCheckedToastText = privacyUnCheckedToastText;
            return this;
        }

        // ---- getters ----

        public String getAuthBGImgPath() {
            // Like every non-typeface getter, returns exactly what was stored, including null if a
            // setter stored null.
            return authBGImgPath;
        }

        public int getNavColor() {
            return navColor;
        }

        public int getAuthNavHeight() {
            return authNavHeight;
        }

        public boolean isAuthNavTransparent() {
            return authNavTransparent;
        }

        public boolean isAuthNavGone() {
            return authNavGone;
        }

        public int getStatusBarColor() {
            return statusBarColor;
        }

        public int getNavigationBarColor() {
            return navigationBarColor;
        }

        public boolean isLightColor() {
            return lightColor;
        }

        public String getLoadingView() {
            return loadingView;
        }

        public int getLoadingViewWidth() {
            return loadingViewWidth;
        }

        public int getLoadingViewHeight() {
            return loadingViewHeight;
        }

        public int getLoadingViewOffsetRight() {
            return loadingViewOffsetRight;
        }

        public boolean isDialogTheme() {
            return dialogTheme;
        }

        public int getDialogWidth() {
            return dialogWidth;
        }

        public int getDialogHeight() {
            return dialogHeight;
        }

        public int getDialogX() {
            return dialogX;
        }

        public int getDialogY() {
            return dialogY;
        }

        public boolean isDialogBottom() {
            return dialogBottom;
        }

        public boolean isWebViewDialogTheme() {
            return webViewDialogTheme;
        }

        public String getNavReturnImgPath() {
            return navReturnImgPath;
        }

        public int getReturnImgWidth() {
            return returnImgWidth;
        }

        public int getReturnImgHeight() {
            return returnImgHeight;
        }

        public boolean isNavReturnImgHidden() {
            return navReturnImgHidden;
        }

        public int getReturnImgOffsetX() {
            return returnImgOffsetX;
        }

        public String getNavText() {
            return navText;
        }

        public int getNavTextColor() {
            return navTextColor;
        }

        public int getNavTextSize() {
            return navTextSize;
        }

        public boolean isNavTextNormal() {
            return navTextNormal;
        }

        public String getNavWebViewText() {
            return navWebViewText;
        }

        public int getNavWebViewTextColor() {
            return navWebViewTextColor;
        }

        public int getNavWebViewTextSize() {
            return navWebViewTextSize;
        }

        public String getLogoImgPath() {
            return logoImgPath;
        }

        public int getLogoWidth() {
            return logoWidth;
        }

        public int getLogoHeight() {
            return logoHeight;
        }

        public boolean isLogoHidden() {
            return logoHidden;
        }

        public int getLogoOffsetY() {
            return logoOffsetY;
        }

        public int getLogoOffsetY_B() {
            return logoOffsetY_B;
        }

        public int getLogoOffsetX() {
            return logoOffsetX;
        }

        public int getNumberColor() {
            return numberColor;
        }

        public int getNumberSize() {
            return numberSize;
        }

        public int getNumFieldOffsetY() {
            return numFieldOffsetY;
        }

        public int getNumFieldOffsetY_B() {
            return numFieldOffsetY_B;
        }

        public int getNumFieldOffsetX() {
            return numFieldOffsetX;
        }

        public Typeface getNumberViewTypeface() {
            return orDefault(numberViewTypeface);
        }

        public String getSwitchText() {
            return switchText;
        }

        public int getSwitchColor() {
            return switchColor;
        }

        public int getSwitchSize() {
            return switchSize;
        }

        public boolean isSwitchAccHidden() {
            return switchAccHidden;
        }

        public int getSwitchAccOffsetY() {
            return switchAccOffsetY;
        }

        public int getSwitchOffsetY_B() {
            return switchOffsetY_B;
        }

        public int getSwitchOffsetX() {
            return switchOffsetX;
        }

        public String getLoginImgPath() {
            return loginImgPath;
        }

        public int getLogBtnWidth() {
            return logBtnWidth;
        }

        public int getLogBtnHeight() {
            return logBtnHeight;
        }

        public int getLogBtnOffsetY() {
            return logBtnOffsetY;
        }

        public int getLogBtnOffsetY_B() {
            return logBtnOffsetY_B;
        }

        public int getLogBtnOffsetX() {
            return logBtnOffsetX;
        }

        public String getLoginButtonText() {
            return loginButtonText;
        }

        public int getLoginButtonColor() {
            return loginButtonColor;
        }

        public int getLogBtnTextSize() {
            return logBtnTextSize;
        }

        public int getSloganColor() {
            return sloganColor;
        }

        public int getSloganSize() {
            return sloganSize;
        }

        public int getSloganOffsetY() {
            return sloganOffsetY;
        }

        public int getSloganOffsetY_B() {
            return sloganOffsetY_B;
        }

        public int getSloganOffsetX() {
            return sloganOffsetX;
        }

        public int getPrivacyLayoutWidth() {
            return privacyLayoutWidth;
        }

        public int getPrivacyOffsetY() {
            return privacyOffsetY;
        }

        public int getPrivacyOffsetY_B() {
            return privacyOffsetY_B;
        }

        public int getPrivacyOffsetX() {
            return privacyOffsetX;
        }

        public boolean isUseNormalWebActivity() {
            return useNormalWebActivity;
        }

        public String getUnCheckedImgPath() {
            return unCheckedImgPath;
        }

        public String getCheckedImgPath() {
            return checkedImgPath;
        }

        public boolean isPrivacyState() {
            return privacyState;
        }

        public int getPrivacyCheckBoxWidth() {
            return privacyCheckBoxWidth;
        }

        public int getPrivacyCheckBoxHeight() {
            return privacyCheckBoxHeight;
        }

        public String getPrivacyTextViewTv1() {
            return privacyTextViewTv1;
        }

        public String getPrivacyTextViewTv2() {
            return privacyTextViewTv2;
        }

        public String getPrivacyTextViewTv3() {
            return privacyTextViewTv3;
        }

        public String getPrivacyTextViewTv4() {
            return privacyTextViewTv4;
        }

        /**
         * Returned exactly as stored; the builder itself never checks whether a clause's name and
         * URL are both filled.
         */
        public String getClause_name() {
            return clause_name;
        }

        public String getClause_url() {
            return clause_url;
        }

        public String getClause_name_two() {
            return clause_name_two;
        }

        public String getClause_url_two() {
            return clause_url_two;
        }

        public String getClause_name_three() {
            return clause_name_three;
        }

        public String getClause_url_three() {
            return clause_url_three;
        }

        public int getBaseClauseColor() {
            return baseClauseColor;
        }

        public int getClauseColor() {
            return clauseColor;
        }

        /**
         * One size serves both the plain privacy text and the clause text; the method name keeps
         * the field's lower-case t.
         */
        public int getPrivacyClausetextSize() {
            return privacyClausetextSize;
        }

        /**
         * Calls orDefault on each read instead of storing the fallback, so a later setter call on
         * the shared builder still takes effect.
         */
        public Typeface getNavTextTypeface() {
            return orDefault(navTextTypeface);
        }

        public Typeface getNavWebViewTextTypeface() {
            return orDefault(navWebViewTextTypeface);
        }

        public Typeface getSwitchViewTypeface() {
            return orDefault(switchViewTypeface);
        }

        public Typeface getLogBtnTextViewTypeface() {
            return orDefault(logBtnTextViewTypeface);
        }

        public Typeface getSloganViewTypeface() {
            return orDefault(sloganViewTypeface);
        }

        public Typeface getPrivacyClauseBaseTextViewTypeface() {
            return orDefault(privacyClauseBaseTextViewTypeface);
        }

        public Typeface getPrivacyClauseTextViewTypeface() {
            return orDefault(privacyClauseTextViewTypeface);
        }

        /**
         * Returns the message as last set by setPrivacyUnCheckedToastText, even null.
         */
        public String getPrivacyUnCheckedToastText() {
            return privacyUnCheckedToastText;
        }
    }
}
