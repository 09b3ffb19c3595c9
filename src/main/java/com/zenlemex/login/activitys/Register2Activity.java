package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.gj.basemodule.ui.widget.NormalButton;
import com.zenlemex.login.R;
import com.zenlemex.login.http.LoginRepository;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 注册第二步：为验证过的手机号设置密码，注册后即登录
 */
public class Register2Activity extends LoginBaseActivity {

    private static final String EXTRA_PHONE = "phone";
    private static final int MIN_PASSWORD_LENGTH = 6;

    private EditText passwordEditText;
    private NormalButton registerButton;

    public static void start(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, Register2Activity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    protected void initView() {
        passwordEditText = findViewById(R.id.register2_et_password);
        registerButton = findViewById(R.id.register2_btn_register);
    }

    @Override
    protected void bindClickListeners() {
        registerButton.bindInputs(passwordEditText);
        registerButton.setOnClickListener(v -> register());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void register() {
        String password = passwordEditText.getText().toString();
        // Fewer than 6 characters is refused. There is no upper bound or content check here.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            AppContextUtil.showToast(R.string.invalid_password);
            return;
        }
        // Set by start(). It is null if the page was opened some other way.
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        // The register answer logs the user in too, so the same finish follows as for password
        // login.
        AccountLogin.finish(this, phone, LoginRepository.getInstance().mobileRegister(phone, password));
    }
}
