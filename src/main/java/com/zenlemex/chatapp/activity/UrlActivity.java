package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.google.gson.Gson;
import com.lormedex.calridex.common.jsbridge.UrlShareDelegate;
import com.lormedex.calridex.common.share.ShareEntity;
import com.sudui.jiaoyou.R;

/**
 * A web page in a WebView, with a title bar showing the page title and a back button. Opened
 * through start(...) or the "/chat/UrlActivity" route with the url in "extra_url".
 */
@Route(path = "/chat/UrlActivity")
public class UrlActivity extends BaseMFragmentActivity {

    public static final String EXTRA_URL = "extra_url";
    /** True hides the title bar. */
    public static final String EXTRA_FULL_SCREEN = "extra_full_screen";
    /** What kind of page it is; DEFAULT_URL_TYPE for an ordinary page. */
    public static final String EXTRA_TYPE = "extra_type";
    /** True reloads the page each time it comes back to the front (balances, orders). */
    public static final String EXTRA_RELOAD_ON_RESUME = "extra_reload_on_resume";
    public static final int DEFAULT_URL_TYPE = -1;

    private WebView webView;
    private boolean reloadOnResume;
    private boolean resumedOnce;
    private final UrlShareDelegate shareDelegate = new UrlShareDelegate();

    /** The page's bridge ("android" in JavaScript): share(json) opens the share sheet. */
    public class JsBridge {
        /** json: {title, description, url, imageUrl}; shown through the H5 share. */
        @JavascriptInterface
        public void share(String json) {
            // JavaScript interface calls arrive off the main thread, so the JSON is parsed here
            // and the UI work is posted to the main thread.
            ShareEntity share = new Gson().fromJson(json, ShareEntity.class);
            runOnUiThread(() -> {
                shareDelegate.setH5ShareData(share);
                shareDelegate.onH5Share(UrlActivity.this);
            });
        }
    }

    public static void start(Context context, String url) {
        // Defaults: title bar shown, an ordinary page, and no reload on resume.
        start(context, url, false, DEFAULT_URL_TYPE, false);
    }

    public static void start(Context context, String url, boolean fullScreen) {
        start(context, url, fullScreen, DEFAULT_URL_TYPE, false);
    }

    public static void start(Context context, String url, boolean fullScreen, int type) {
        start(context, url, fullScreen, type, false);
    }

    public static void start(Context context, String url, boolean fullScreen, int type, boolean reloadOnResume) {
        Intent intent = new Intent(context, UrlActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_FULL_SCREEN, fullScreen)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_RELOAD_ON_RESUME, reloadOnResume);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_url_chat;
    }

    @Override
    protected void initWidgets() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The bridge is registered before initData calls loadUrl, so the first page already sees
        // it.
        webView.addJavascriptInterface(new JsBridge(), "android");
        final TextView titleView = findViewById(R.id.tvUrlTitle);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        boolean fullScreen = getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false);
        findViewById(R.id.rlUrlTitleBar).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.ivUrlBack).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reloadOnResume = getIntent().getBooleanExtra(EXTRA_RELOAD_ON_RESUME, false);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url the page closes at once instead of showing a blank WebView.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows the initial load, so skipping it keeps the page from loading
        // twice.
        if (resumedOnce && reloadOnResume) {
            webView.reload();
        }
        resumedOnce = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share delegate gets every result, after the base class has handled it.
        shareDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // BACK walks the page history first and closes the screen only from its first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here, and nothing may touch it afterwards.
        webView.destroy();
        super.onDestroy();
    }
}
