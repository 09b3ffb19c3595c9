package com.lormedex.calridex.live.ui.livebox;

import android.content.Context;

import com.lormedex.calridex.live.model.LiveBoxBean;
import com.lormedex.calridex.live.model.LiveOpenBoxBean;

import java.util.List;

import tv.zenlemex.core.util.AppContextUtil;

/** The box tips: the countdown of the top box, what an opened box gave, and why a box can't be opened. */
class BoxTipView {

    /**
     * Empty until the first setCountText, so showCountingDown shows no time before then.
     */
    private String countText = "";
    private LiveOpenBoxBean lastResult;

    BoxTipView(Context context) {
    }

    void setCountText(String text) {
        countText = text;
    }

    String getCountText() {
        return countText;
    }

    LiveOpenBoxBean getLastResult() {
        return lastResult;
    }

    void showOpenResult(int boxType, LiveOpenBoxBean result) {
        // Each result replaces the previous one.
        lastResult = result;
        // result must be non-null; msg is shown as is.
        AppContextUtil.showToastText(result.msg);
    }

    void showPasswordHint(LiveBoxBean box) {
        AppContextUtil.showToastText("Enter the room password to open this box");
    }

    void showCountingDown(LiveBoxBean box) {
        AppContextUtil.showToastText("The box opens in " + countText);
    }

    void dismissBoxes(List<LiveBoxBean> boxes) {
    }
}
