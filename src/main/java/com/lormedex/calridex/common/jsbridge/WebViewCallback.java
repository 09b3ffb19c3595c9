package com.lormedex.calridex.common.jsbridge;

import com.lormedex.calridex.common.share.ShareEntity;

/**
 * 网页（UrlFragment）向宿主回报的事件
 */
public interface WebViewCallback {

    /**
     * In UrlFragment, isSuccess is false when the main frame reported an error, and title is the
     * WebView's title at that moment.
     */
    void onLoadUrlFinished(boolean isSuccess, String url, String title);

    void goBack();

    void onShare();

    void onCoinChanged(int diff);

    void setShareData(ShareEntity shareData);

    void refreshCoin(String coin);

    void changeMenuButton(String title, String url);

    void onPaySuccess(int payType);

    void onTitle(String title);

    void refreshPackage(int payType);
}
