package com.lormedex.calridex.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenlemex.chatapp.common.jsbridge.JsBridgeCallback;

/**
 * 半屏网页弹窗（充值等），底部弹出，高度为屏幕一半
 */
public class LiveHalfWebViewDialog extends DialogFragment {

    private static final String KEY_URL = "extra_url";
    private static final String KEY_IS_LIVE = "extra_is_live";
    private static final String KEY_PAY_TYPE = "extra_pay_type";

    private WebView webView;
    private JsBridgeCallback webViewCallback;

    /**
     * The values go into the arguments Bundle so they survive the FragmentManager recreating the
     * dialog.
     */
    public static LiveHalfWebViewDialog newInstance(String url, boolean isLive, int payType) {
        LiveHalfWebViewDialog dialog = new LiveHalfWebViewDialog();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_IS_LIVE, isLive);
        args.putInt(KEY_PAY_TYPE, payType);
        dialog.setArguments(args);
        return dialog;
    }

    /** The page's bridge calls (close, coin and package refresh, pay type) go to this callback. */
    public void setWebViewCallback(JsBridgeCallback callback) {
        this.webViewCallback = callback;
    }

    /**
     * False before the dialog is created and after it is dismissed.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 takes the default theme for STYLE_NO_TITLE.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new WebView is made on each view creation and is the dialog's whole content.
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireArguments().getString(KEY_URL, ""));
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Set in onStart, once the dialog window exists. Example: heightPixels 2340 gives a
            // bottom sheet 1170 px high, full width.
            int height = getResources().getDisplayMetrics().heightPixels / 2;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super, then nulled so a later view creation never reuses a destroyed
        // instance.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
