package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.model.BaseInfoModel;

import java.util.ArrayList;

/**
 * Edit the base-info tags (height, job...; the option list in "extra_base_info"), started for a result: a plain screen with its title; the app only opens it.
 */
public class EditBaseInfoTagsActivity extends BaseMFragmentActivity {
    public static final String EXTRA_BASE_INFO = "extra_base_info";

    /**
     * list travels as a Serializable extra, so BaseInfo and the nested Options must stay
     * Serializable; the result comes back under requestCode.
     */
    public static void start(Activity activity, int requestCode, ArrayList<BaseInfoModel.BaseInfo> list) {
        Intent intent = new Intent(activity, EditBaseInfoTagsActivity.class);
        // The whole list goes through the intent, which is subject to Binder's size limit on
        // transactions.
        intent.putExtra(EXTRA_BASE_INFO, list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_host_chat;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.edit_base_info_title_chat);
    }
}
