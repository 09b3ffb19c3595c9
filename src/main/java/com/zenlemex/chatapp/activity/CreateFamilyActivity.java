package com.zenlemex.chatapp.activity;

import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;

/**
 * Create a family: a plain screen with its title; the app only opens it.
 */
public class CreateFamilyActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        // This screen uses the same host layout as the other title-only screens, and initWidgets
        // only sets the title.
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.create_family_title);
    }
}
