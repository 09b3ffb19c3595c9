package com.zenlemex.chatapp.common.jsbridge;

import androidx.annotation.NonNull;

/**
 * What a web page can ask of the native side through the JS bridge; hosts override what they
 * handle, the rest does nothing.
 */
public abstract class JsBridgeCallback {

    /** The page asks to close the dialog that shows it. */
    public void onCloseDialog() {
    }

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
}
