package com.zenlemex.chatapp.common.jsbridge;

import com.lormedex.calridex.common.jsbridge.WebViewCallback;
import com.lormedex.calridex.common.share.ShareEntity;

import androidx.annotation.NonNull;

/**
 * What a web page can ask of the native side through the JS bridge; hosts override what they
 * handle, the rest does nothing. The page's own events (WebViewCallback) are handed on to these.
 */
public abstract class JsBridgeCallback implements WebViewCallback {

    /** The page asks to close the dialog that shows it. */
    public void onCloseDialog() {
    }

    /**
     * Called with the coin count the page reports; does nothing unless a host overrides it.
     */
    public void onCoinChanged(int coinNum) {
    }

    public void onRefreshPackage(int currentPage) {
    }

    public void onRefreshCoin(@NonNull String coin) {
    }

    public void onOpenRoom(boolean showSKU, String roomId, String tabName) {
    }

    public void onPayTypeSelected(int type) {
    }

    @Override
    public void goBack() {
        // The page's back request closes the hosting dialog.
        onCloseDialog();
    }

    @Override
    public void refreshCoin(String coin) {
        // Passes the coin value through unchanged.
        onRefreshCoin(coin);
    }

    @Override
    public void refreshPackage(int payType) {
        // The page's payType is handed on as-is, in the currentPage parameter.
        onRefreshPackage(payType);
    }

    /**
     * The page events below do nothing here; a host overrides the ones it needs.
     */
    @Override
    public void onLoadUrlFinished(boolean isSuccess, String url, String title) {
    }

    @Override
    public void onShare() {
    }

    @Override
    public void setShareData(ShareEntity shareData) {
    }

    @Override
    public void changeMenuButton(String title, String url) {
    }

    @Override
    public void onPaySuccess(int payType) {
    }

    @Override
    public void onTitle(String title) {
    }
}
