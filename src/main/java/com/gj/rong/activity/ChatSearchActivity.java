package com.gj.rong.activity;

import com.gj.basemodule.base.BaseMFragmentActivity;

/**
 * Search in the chat messages: an abstract screen that nothing opens; the chat looks for it among
 * the open pages to tell it of new messages.
 */
public abstract class ChatSearchActivity extends BaseMFragmentActivity {
}
