package com.zenlemex.login.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.gj.basemodule.ui.widget.NormalButton;
import com.zenlemex.login.R;
import com.zenlemex.login.http.LoginRepository;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 手机号与密码登录
 */
public class Login2Activity extends LoginBaseActivity {

    private EditText phoneEditText;
    private EditText passwordEditText;
    private NormalButton loginButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    protected void initView() {
        phoneEditText = findViewById(R.id.login2_et_mobile_phone);
        passwordEditText = findViewById(R.id.login2_et_password);
        loginButton = findViewById(R.id.login2_btn_login);
    }

    @Override
    protected void bindClickListeners() {
        loginButton.bindInputs(phoneEditText, passwordEditText);
        loginButton.setOnClickListener(v -> login());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void login() {
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Only the length is checked: under 11 characters is refused, while longer or non-digit
        // input passes.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            AppContextUtil.showToast(R.string.invalid_mobile);
            return;
        }
        // phone is passed on so that it is saved as the last login account.
        AccountLogin.finish(this, phone, LoginRepository.getInstance().loginByPassword(phone, password));
    }
}
