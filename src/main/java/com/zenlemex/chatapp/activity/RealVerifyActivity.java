package com.zenlemex.chatapp.activity;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.lormedex.calridex.common.oauth.OAuth;
import com.sudui.jiaoyou.R;

import io.reactivex.disposables.Disposable;

/** Real-name verification through Alipay (OAuth.alipayOAuth): the button starts it, the status shows how it ended. */
@Route(path = "/chat/RealVerifyActivity")
public class RealVerifyActivity extends BaseMFragmentActivity {

    private Disposable disposable;
    private boolean certified;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_real_verify;
    }

    @Override
    protected void setEventsListeners() {
        TextView status = findViewById(R.id.tv_real_verify_status);
        findViewById(R.id.btn_real_verify_alipay).setOnClickListener(v -> {
            // The flag is reset so that success from an earlier run cannot show this run as done.
            certified = false;
            status.setText(R.string.real_verify_running);
            // Completion shows "done" only if an emitted result succeeded. Completion with no item
            // shows "failed".
            disposable = new OAuth(this).alipayOAuth().subscribe(
                    result -> certified = result.isSuccess(),
                    e -> status.setText(R.string.real_verify_failed),
                    () -> status.setText(certified ? R.string.real_verify_done : R.string.real_verify_failed));
        });
    }

    @Override
    protected void onDestroy() {
        // The handle stays null until the first tap.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
