// Stand-in for the theme of the outside one-click-login SDK (OneLogin): takes every setter the SDK's
// CarrierAuthManager.toOneLoginThemeConfig calls; keeps only the privacy checkbox state, which the
// OneLoginHelper stand-in reads for isPrivacyChecked (it shows no page, so nothing else is read).
package com.geetest.onelogin.config;

import android.graphics.Typeface;

/**
 * Of all the builder's settings, only the privacy checkbox state survives build(); every other
 * setter drops its arguments and returns the builder unchanged, unlike the OneLogin SDK's builder,
 * which keeps those values to lay out the login page it draws.
 */
public class OneLoginThemeConfig {

    private final boolean privacyState;

    private OneLoginThemeConfig(boolean privacyState) {
        this.privacyState = privacyState;
    }

    /** 隐私条款勾选框初始是否勾选 */
    public boolean isPrivacyState() {
        return privacyState;
    }

    public static class Builder {

        private boolean privacyState;

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig(privacyState);
        }

        public Builder setPrivacyCheckBox(String unCheckedImgPath, String checkedImgPath,
                boolean privacyState, int privacyCheckBoxWidth, int privacyCheckBoxHeight) {
            this.privacyState = privacyState;
            return this;
        }

        // The values below are not read by anything.

        public Builder setAuthBGImgPath(String authBGImgPath) {
            return this;
        }

        public Builder setAuthNavLayout(int navColor, int authNavHeight, boolean authNavTransparent,
                boolean authNavGone) {
            return this;
        }

        public Builder setStatusBar(int statusBarColor, int navigationBarColor, boolean isLightColor) {
            return this;
        }

        public Builder setLogBtnLoadingView(String loadingView, int loadingViewWidth,
                int loadingViewHeight, int loadingViewOffsetRight) {
            return this;
        }

        public Builder setDialogTheme(boolean isDialogTheme, int dialogWidth, int dialogHeight,
                int dialogX, int dialogY, boolean isDialogBottom, boolean isWebViewDialogTheme) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String navReturnImgPath, int returnImgWidth,
                int returnImgHeight, boolean navReturnImgHidden, int returnImgOffsetX) {
            return this;
        }

        public Builder setAuthNavTextView(String navText, int navTextColor, int navTextSize,
                boolean navTextNormal, String navWebViewText, int navWebViewTextColor,
                int navWebViewTextSize) {
            return this;
        }

        public Builder setLogoImgView(String logoImgPath, int logoWidth, int logoHeight,
                boolean logoHidden, int logoOffsetY, int logoOffsetY_B, int logoOffsetX) {
            return this;
        }

        public Builder setNumberView(int numberColor, int numberSize, int numFieldOffsetY,
                int numFieldOffsetY_B, int numFieldOffsetX) {
            return this;
        }

        public Builder setNumberViewTypeface(Typeface numberViewTypeface) {
            return this;
        }

        public Builder setSwitchView(String switchText, int switchColor, int switchSize,
                boolean switchAccHidden, int switchAccOffsetY, int switchOffsetY_B,
                int switchOffsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String loginImgPath, int logBtnWidth, int logBtnHeight,
                int logBtnOffsetY, int logBtnOffsetY_B, int logBtnOffsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String loginButtonText, int loginButtonColor,
                int logBtnTextSize) {
            return this;
        }

        public Builder setSloganView(int sloganColor, int sloganSize, int sloganOffsetY,
                int sloganOffsetY_B, int sloganOffsetX) {
            return this;
        }

        public Builder setPrivacyLayout(int privacyLayoutWidth, int privacyOffsetY,
                int privacyOffsetY_B, int privacyOffsetX, boolean isUseNormalWebActivity) {
            return this;
        }

        public Builder setPrivacyTextView(String privacyTextViewTv1, String privacyTextViewTv2,
                String privacyTextViewTv3, String privacyTextViewTv4) {
            return this;
        }

        public Builder setPrivacyClauseText(String clauseName, String clauseUrl,
                String clauseNameTwo, String clauseUrlTwo, String clauseNameThree,
                String clauseUrlThree) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseClauseColor, int clauseColor,
                int privacyClauseTextSize) {
            return this;
        }

        public Builder setAuthNavTextViewTypeface(Typeface navTextTypeface,
                Typeface navWebViewTextTypeface) {
            return this;
        }

        public Builder setSwitchViewTypeface(Typeface switchViewTypeface) {
            return this;
        }

        public Builder setLogBtnTextViewTypeface(Typeface logBtnTextViewTypeface) {
            return this;
        }

        public Builder setSloganViewTypeface(Typeface sloganViewTypeface) {
            return this;
        }

        public Builder setPrivacyClauseViewTypeface(Typeface privacyClauseBaseTextViewTypeface,
                Typeface privacyClauseTextViewTypeface) {
            return this;
        }

        public Builder setPrivacyUnCheckedToastText(String privacyUnCheckedToastText) {
            return this;
        }
    }
}
