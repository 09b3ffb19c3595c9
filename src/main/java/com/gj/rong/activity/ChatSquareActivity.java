package com.gj.rong.activity;

import android.os.Bundle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.rong.R;

/** The chat square: a plain screen with its layout; the app only opens it. */
public class ChatSquareActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        // The whole screen comes from this layout; initData adds nothing to it.
        return R.layout.activity_chat_square;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
