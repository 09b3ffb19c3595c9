package com.lormedex.calridex.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.utils.SpUtil;
import com.sudui.jiaoyou.R;
import com.zenlemex.login.LoginHelper;

/**
 * 启动页：未同意隐私协议时先请用户同意，然后已登录进入首页，未登录进入登录页
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Consent is checked before any navigation.
        if (PrivacyUtils.isAgreePrivacy()) {
            goNext();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick a
        // button.
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is stored under COMMON_PROTOCOL_CHECK before moving on.
                        SpUtil.putString(WelcomeActivity.this, "COMMON_PROTOCOL_CHECK", "1");
                        goNext();
                    }
                })
                .setNegativeButton(R.string.privacy_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes this screen without navigating.
                        finish();
                    }
                })
                .show();
    }

    private void goNext() {
        if (AccountManager.getInstance().isLogin) {
            ARouter.getInstance().build("/chat/ChatMainActivity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // Finished only on arrival, so this screen stays if routing fails.
                    finish();
                }
            });
        } else {
            // This screen is not finished here.
            LoginHelper.startLogin(this, false, true);
        }
    }
}
