/*
 * Opens a privacy clause from the authorization page. It sets the clause name as the title and
 * loads the clause URL, both passed as intent extras. It takes the nav colour and title style from
 * the shared theme when there is one, and it tells CarrierAuthManager after the page is built.
 */
package com.g.gysdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.g.gysdk.carrierauth.CarrierAuthManager;
import com.g.gysdk.carrierauth.ELoginThemeConfig;
import com.g.gysdk.carrierauth.LoginUtils;

/**
 * 授权页上点击的协议条款: 以条款名为标题, 在 WebView 中打开其链接.
 */
public class ELoginWebActivity extends Activity {

    private WebView webView;

    /**
     * NEW_TASK is added only for a non-Activity context, which cannot start an activity without
     * it.
     */
    public static void start(Context context, String url, String name) {
        Intent intent = new Intent(context, ELoginWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoginUtils.getLayoutId(this, "gy_activity_elogin_web"));
        TextView title = findViewById(LoginUtils.getViewId(this, "gy_web_title"));
        title.setText(getIntent().getStringExtra("name"));
        ELoginThemeConfig theme = CarrierAuthManager.getInstance().themeConfig;
        // Without a theme, the layout's own colours and text style are kept.
        if (theme != null) {
            ELoginThemeConfig.Builder builder = theme.getBuilder();
            findViewById(LoginUtils.getViewId(this, "gy_web_nav_layout")).setBackgroundColor(builder.getNavColor());
            title.setTextColor(builder.getNavWebViewTextColor());
            title.setTextSize(builder.getNavWebViewTextSize());
            title.setTypeface(builder.getNavWebViewTextTypeface());
        }
        findViewById(LoginUtils.getViewId(this, "gy_web_back")).setOnClickListener(v -> finish());
        webView = findViewById(LoginUtils.getViewId(this, "gy_web_view"));
        // JavaScript is enabled. A plain WebViewClient keeps followed links inside this WebView
        // instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        // The host's web-page callback runs once the URL is loading.
        CarrierAuthManager.getInstance().onAuthWebActivityCreate(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView's history first and leaves the page only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is released with the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
