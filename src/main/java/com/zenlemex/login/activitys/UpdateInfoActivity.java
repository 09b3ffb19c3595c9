package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResultObserver;
import com.gj.basemodule.ui.widget.NormalButton;
import com.zenlemex.login.R;
import com.zenlemex.login.http.LoginRepository;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 完善资料：昵称与性别，保存后返回 RESULT_OK
 */
public class UpdateInfoActivity extends LoginBaseActivity {

    private EditText nicknameEditText;
    private RadioGroup sexGroup;
    private NormalButton submitButton;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UpdateInfoActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_info;
    }

    @Override
    protected void initView() {
        nicknameEditText = findViewById(R.id.et_nickname);
        sexGroup = findViewById(R.id.rg_sex);
        submitButton = findViewById(R.id.btn_submit_info);
    }

    @Override
    protected void bindClickListeners() {
        submitButton.bindInputs(nicknameEditText);
        submitButton.setOnClickListener(v -> submit());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void submit() {
        // Trimmed, so a nickname of spaces only counts as empty.
        String nickname = nicknameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            AppContextUtil.showToast(R.string.please_input_nickname);
            return;
        }
        // Female gives 2. Anything else, including no choice at all, gives 1.
        int sex = sexGroup.getCheckedRadioButtonId() == R.id.rb_female ? 2 : 1;
        // My info is fetched again so that the saved nickname and avatar are the server's.
        LoginRepository.getInstance().updateInfo(nickname, sex)
                .flatMap(response -> LoginRepository.getInstance().getMyInfo())
                .subscribe(new ResultObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig info) {
                        AppConfig.getInstance().updateLastLoginUserNickname(info.nickname);
                        AppConfig.getInstance().updateLastLoginUserAvatar(info.headPic);
                        // On failure the page stays open and no result is set.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
