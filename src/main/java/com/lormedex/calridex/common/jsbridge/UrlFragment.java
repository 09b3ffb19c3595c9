package com.lormedex.calridex.common.jsbridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 网页页面：WebView 加载 url，把加载结果和标题交给 WebViewCallback
 */
public class UrlFragment extends Fragment {

    /**
     * Argument keys written by newInstance.
     */
    private static final String KEY_URL = "extra_url";
    private static final String KEY_PAY_TYPE = "extra_pay_type";
    private static final String KEY_IS_LIVE = "extra_is_live";
    private static final String KEY_IN_DIALOG = "extra_in_dialog";

    private WebView webView;
    private WebViewCallback callback;
    private boolean loadFailed;

    public static UrlFragment newInstance(String url, int payType, boolean isLive, boolean inDialog) {
        UrlFragment fragment = new UrlFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putInt(KEY_PAY_TYPE, payType);
        args.putBoolean(KEY_IS_LIVE, isLive);
        args.putBoolean(KEY_IN_DIALOG, inDialog);
        fragment.setArguments(args);
        return fragment;
    }

    public void setWebViewCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new WebView for each view creation; onDestroyView destroys it.
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (requireArguments().getBoolean(KEY_IN_DIALOG)) {
            // Colour 0 is fully transparent, so a dialog's own background shows through.
            webView.setBackgroundColor(0);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset for each new page, so an earlier page's failure does not mark this one
                // failed.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors count. A failed image or script does not fail the page.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also fires after an error, so success comes from loadFailed
                // rather than from this call.
                if (callback != null) {
                    callback.onLoadUrlFinished(!loadFailed, url, view.getTitle());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Null titles are skipped; the callback only ever gets a non-null title.
                if (callback != null && title != null) {
                    callback.onTitle(title);
                }
            }
        });
        webView.loadUrl(requireArguments().getString(KEY_URL, ""));
        return webView;
    }

    /**
     * Calls a JavaScript function of the page, e.g. "refresh" or "refresh(1)".
     */
    public void callJavascript(String method) {
        // Before onCreateView or after onDestroyView there is no page, so this throws instead of
        // doing nothing.
        if (webView == null) {
            throw new IllegalStateException("web view not created");
        }
        // "refresh" becomes "refresh()". Anything ending in ")" is sent as is, and the result is
        // ignored.
        webView.evaluateJavascript(method.endsWith(")") ? method : method + "()", null);
    }

    @Override
    public void onDestroyView() {
        // Destroyed and nulled, so a later callJavascript throws instead of reaching a destroyed
        // WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
