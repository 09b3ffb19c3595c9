package com.zenlemex.chatapp.activity;

import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Family square: a plain screen with its title; the app only opens it.
 */
@Route(path = "/chat/FamilySquareActivity")
public class FamilySquareActivity extends BaseMFragmentActivity {

    /**
     * The screen is reached through its route path, and the shared host layout shows only the
     * title.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.family_square_title);
    }
}
