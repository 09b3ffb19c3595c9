/*
 * Runs the first step of phone-number registration. The user enters an 11-digit number and
 * requests a registration SMS code through LoginRepository. On submit, checkRegisterVerifyCode
 * checks the code while a loading dialog shows, and success opens Register2Activity with the
 * number under REQUEST_CODE_AUTH. onActivityResult routes results from Register2Activity,
 * Login2Activity and UpdateInfoActivity into goToMainPage, which reports push and device ids and
 * opens the chat main screen or UpdateInfoActivity.
 */
package com.zenlemex.login.activitys;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.common.DialogHelper;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResultObserver;
import com.gj.basemodule.ui.widget.BindClearEditText;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.ChatInitializer;
import com.gj.basemodule.utils.DeviceChecker;
import com.zenlemex.login.LoginActivityManager;
import com.zenlemex.login.R;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.widgets.CountDownTextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.response.ImSubscribeResponse;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * 手机号码注册页面
 */
public class Register1Activity extends LoginBaseActivity {

    /**
     * Shared by onActivityResult and the screens started here: AUTH for Register2Activity, LOGIN2
     * for Login2Activity, REAL_NAME for UpdateInfoActivity.
     */
    private static int REQUEST_CODE_AUTH = 103;
    private static int REQUEST_CODE_LOGIN2 = 104;
    private static int REQUEST_CODE_REAL_NAME = 105;

    private BindClearEditText phoneEditText;
    private EditText verifyCodeEditText;
    private CountDownTextView getCodeButton;
    private NormalButton nextStepButton;
    private RelativeLayout backLayout;
    private ImageView clearPhoneButton;
    private TextView loginTextView;
    /**
     * Assigned when the code check begins; every callback dismisses it only after checking that it
     * is non-null and showing.
     */
    private AlertDialog loadingDialog;
    private LoginRepository loginRepository;

    /**
     * The caller gets 101 when Register2Activity returns a non-OK result, and otherwise whatever
     * the later screens lead to.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, Register1Activity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OperationHelper.build().onEvent("GotoRegister_PhoneNumber&VerificationCodePage");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register1;
    }

    @Override
    protected void initView() {
        phoneEditText = findViewById(R.id.register1_et_mobile_phone);
        // Only the 11-character cap is attached; button state comes from bindInputs in
        // bindClickListeners.
        phoneEditText.addTextChangedListener(new PhoneNumberLengthWatcher());
        verifyCodeEditText = findViewById(R.id.register1_et_verify_code);
        getCodeButton = findViewById(R.id.register1_btn_get_vcode);
        nextStepButton = findViewById(R.id.register1_btn_next_step);
        backLayout = findViewById(R.id.rlBack);
        clearPhoneButton = findViewById(R.id.iv_delete_name);
        loginTextView = findViewById(R.id.register_btn_login);
    }

    /**
     * AUTH comes back from Register2Activity. LOGIN2 and REAL_NAME both lead to goToMainPage on
     * RESULT_OK, and their non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                // A true updateInfo means the profile is complete and the flow goes to
                // goToMainPage; otherwise the push id is reported again before UpdateInfoActivity
                // opens.
                if (UserInfoConfig.getInstance().updateInfo) {
                    goToMainPage();
                } else {
                    ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
                    ChatAppConfigDataHelper.getInstance().reportRegisterId();
                    UpdateInfoActivity.start(this, REQUEST_CODE_REAL_NAME);
                }
            } else {
                // A non-OK return from the registration step goes upward as 101, and the screen
                // closes through onBackPressed.
                setResult(101);
                this.onBackPressed();
            }
        } else if (requestCode == REQUEST_CODE_LOGIN2 || requestCode == REQUEST_CODE_REAL_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                goToMainPage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the exit hook before the activity finishes, for both the back key and the back
        // layout.
        ChatInitializer.onExit(this);
        super.onBackPressed();
    }

    @Override
    protected void bindClickListeners() {
        getCodeButton.setOnClickListener(new SendCodeClickListener());
        nextStepButton.setOnClickListener(new VerifyCodeNextClickListener());
        backLayout.setOnClickListener(new BackClickListener());
        nextStepButton.bindInputs(phoneEditText, verifyCodeEditText);
        phoneEditText.bindClearView(clearPhoneButton);
        // The login link records two analytics events and opens Login2Activity; its RESULT_OK
        // later arrives as REQUEST_CODE_LOGIN2.
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(BaseApp.appContext, "phoneLogin");
                OperationHelper.build().onEvent("ClickSigninByPhoneNumber");
                Register1Activity.this.gotoActivityForResult(Login2Activity.class, REQUEST_CODE_LOGIN2, null, null);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginRepository = LoginRepository.getInstance();
        // The keyboard is hidden through runDelayed after data setup rather than inline.
        runDelayed(this::hideKeyboard, 100L);
    }

    @Override
    public void onRetry() {

    }

    private void hideKeyboard() {
        cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(phoneEditText);
    }

    private void resetCountDown() {
        getCodeButton.startCountDown();
    }


    /**
     * lastText holds the live text, so in afterTextChanged it already shows the new length. For
     * example, a 12th digit typed at the end is removed; the delete runs the watcher again, which
     * stores the new selection, so the cursor is put back at 11.
     */
    class PhoneNumberLengthWatcher implements TextWatcher {

        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;
        /**
         * Matches the 11-character minimum in both click listeners, so an accepted number is
         * exactly 11 characters long.
         */
        private final int maxLength = 11;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = phoneEditText.getSelectionStart();
            selectionEnd = phoneEditText.getSelectionEnd();

            // Past the cap, a toast shows and the character before the cursor is removed; setText
            // resets the cursor, so tempSelection is applied afterwards.
            if (lastText.length() > maxLength) {
                AppContextUtil.showToast(R.string.input_mobile_length);
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                phoneEditText.setText(s);
                phoneEditText.setSelection(tempSelection);
            }
        }
    }

    /**
     * Requests a registration-specific SMS code; the countdown begins only on success, so a failed
     * request leaves the button ready for another tap.
     */
    private class SendCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String mobilePhone = phoneEditText.getText().toString();
            // Only empty and too-short numbers are rejected here, since the watcher keeps the
            // number from exceeding 11.
            if (TextUtils.isEmpty(mobilePhone)) {
                AppContextUtil.showToast(R.string.input_mobile_11);
                phoneEditText.requestFocus();
                return;
            } else if (mobilePhone.length() < 11) {
                AppContextUtil.showToast(R.string.invalid_mobile);
                phoneEditText.requestFocus();
                return;
            }

            // 调用接口获取验证码
            loginRepository.getRegisterVerifyCode(mobilePhone)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register1Activity.this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResultObserver<ImSubscribeResponse>() {
                        @Override
                        public void onNext(ImSubscribeResponse response) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            resetCountDown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });

        }
    }

    /**
     * Validation order is empty number, empty code, number under 11, code under 4. For example, a
     * 4-digit code with a 10-digit number fails on the number.
     */
    private class VerifyCodeNextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String mobilePhone = phoneEditText.getText().toString();
            String verifyCode = verifyCodeEditText.getText().toString();

            if (TextUtils.isEmpty(mobilePhone)) {
                AppContextUtil.showToast(R.string.input_mobile_11);
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                AppContextUtil.showToast(R.string.please_input_verify_code);
                verifyCodeEditText.requestFocus();
                return;
            } else if (mobilePhone.length() < 11) {
                AppContextUtil.showToast(R.string.invalid_mobile);
                return;
            } else if (verifyCode.length() < 4) {
                AppContextUtil.showToast(R.string.invalid_verify_code);
                return;
            }

            // The dialog is shown only after validation passes, so rejected input never puts it on
            // screen.
            loadingDialog = DialogHelper.showLoading(Register1Activity.this);

            // Only the code is sent for checking; the number is handed to Register2Activity
            // afterwards.
            loginRepository.checkRegisterVerifyCode(verifyCode)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Register1Activity.this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResultObserver<ImSubscribeResponse>() {
                @Override
                public void onNext(ImSubscribeResponse response) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // 验证通过 进入 Register2
                    String phoneNumber = phoneEditText.getText().toString();
                    Register2Activity.start(Register1Activity.this, phoneNumber, REQUEST_CODE_AUTH);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Register1Activity.this.onBackPressed();
        }
    }


    /**
     * Same completion path as the phone login screen: clears the pending room unless this is a
     * first login, stores the launch time in seconds when the recorded value is 0, resets the push
     * report flag and reports the id, tries the READ_PHONE_STATE request, then routes by
     * updateInfo.
     */
    private void goToMainPage() {
        if (!UserInfoConfig.getInstance().isFirstLogin) {
            UserInfoConfig.getInstance().enterRoom = null;
        }
        long curTimes = System.currentTimeMillis() / 1000L;
        long lastTimes = UserInfoConfig.getInstance().mLastLauchTimes;
        LogUtils.d(TAG, "CurTime:" + curTimes + "LastTime:" + lastTimes);
        if (lastTimes == 0) {
            lastTimes = curTimes;
            UserInfoConfig.getInstance().updateLaunchTime(lastTimes);
        }
        LogUtils.d(TAG, "CurTime11:" + curTimes + "LastTime:" + lastTimes);
        // 上报极光推送id
        ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
        ChatAppConfigDataHelper.getInstance().reportRegisterId();

        // 这里进行了android.permission.READ_PHONE_STATE 权限的试探性申请
        if (DeviceChecker.canRequestPermission(Manifest.permission.READ_PHONE_STATE)) {
            AndPermission.with(Register1Activity.this)
                    .runtime()
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .onGranted(Register1Activity::onPermissionGranted)
                    .start();
        } else {
            LogUtils.d("", "权限申请处于冷却中：" + Manifest.permission.READ_PHONE_STATE);
        }

        // With updateInfo set, the chat main screen opens and all tracked login screens close.
        // Otherwise UpdateInfoActivity starts, and its RESULT_OK comes back through
        // onActivityResult into this method again.
        if (UserInfoConfig.getInstance().updateInfo) {
            ARouter.getInstance().build("/chat/ChatMainActivity").navigation();
            LoginActivityManager.getInstance().finishAll();
        } else {
            UpdateInfoActivity.start(this, REQUEST_CODE_REAL_NAME);
        }
    }

    /**
     * Static method-reference target that reports the device id once READ_PHONE_STATE is granted
     * and ignores the list.
     */
    private static void onPermissionGranted(List<String> permissions) {
        ChatAppConfigDataHelper.getInstance().reportDeviceId();
    }
}
