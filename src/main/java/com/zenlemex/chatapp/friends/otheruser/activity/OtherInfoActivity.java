package com.zenlemex.chatapp.friends.otheruser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.utils.FragmentHelper;
import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.friends.otheruser.fragment.OtherUserFragment;

/**
 * Another user's profile (extra "USER_ID", the route's, or "uid"): hosts OtherUserFragment.
 */
@Route(path = "/chat/OtherInfoActivity")
public class OtherInfoActivity extends BaseMFragmentActivity {

    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_USER_ID = "USER_ID";

    /**
     * Puts the uid under USER_ID, the key initWidgets reads first.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, OtherInfoActivity.class).putExtra(EXTRA_USER_ID, uid);
        // A start from a non-Activity context needs NEW_TASK, or Android refuses it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_other_info;
    }

    @Override
    protected void initWidgets() {
        // After recreation the fragment manager restores the fragment itself; adding one again
        // would stack a second profile.
        if (getSupportFragmentManager().findFragmentById(R.id.flOtherInfo) == null) {
            String uid = getIntent().getStringExtra(EXTRA_USER_ID);
            // Falls back to "uid" when USER_ID is missing or empty.
            if (TextUtils.isEmpty(uid)) {
                uid = getIntent().getStringExtra(EXTRA_UID);
            }
            FragmentHelper.addFragment(getSupportFragmentManager(), OtherUserFragment.newInstance(uid), R.id.flOtherInfo);
        }
    }
}
