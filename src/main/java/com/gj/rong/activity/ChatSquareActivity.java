package com.gj.rong.activity;

import android.os.Bundle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.rong.R;

/** The chat square: the list of square rooms. The rooms themselves come with the chat-room issue. */
public class ChatSquareActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat_square;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
