/*
 * Runs a sign-in screen that uses a phone number and an SMS code. The user enters an 11-digit
 * number and asks for a code through UserLocationApi, which starts a countdown on the code button.
 * The user then submits number and code to loginByCode. On success the session uid is stored, the
 * push alias is set and fetchUserInfo loads the profile, stops the SafetyChecker started in
 * initView, broadcasts a login-state change and finishes with RESULT_OK. Text watchers cap the
 * number at 11 characters and highlight the buttons. goToMainPage, reached from onActivityResult,
 * reports push and device ids and routes on UserInfoConfig.updateInfo.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.user.api.UserLocationApi;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResultObserver;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.ui.widget.BindClearEditText;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.ChatInitializer;
import com.gj.basemodule.utils.DeviceChecker;
import com.zenlemex.login.LoginActivityManager;
import com.zenlemex.login.R;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.widgets.CountDownTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.response.ImSubscribeResponse;
import tv.zenlemex.core.util.AppContextUtil;
import tv.zenlemex.core.util.SafetyChecker;

/**
 * 短信验证码登录页面
 */
public class PhoneLoginActivity extends LoginBaseActivity {

    /**
     * Request codes compared in onActivityResult; REQUEST_CODE_REAL_NAME is also passed when
     * UpdateInfoActivity is launched. They are static but not final, so all instances share them.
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
    private TextView privacyTextView;
    private CheckBox agreeCheckBox;
    /**
     * Each network callback dismisses this only after checking that it is non-null and showing, so
     * a callback does nothing with it when no dialog is up.
     */
    private AlertDialog loadingDialog;
    private LoginRepository loginRepository;
    private UserLocationApi apiService;
    /**
     * Started when the views are set up and stopped only when fetchUserInfo succeeds, so it keeps
     * running through a failed login or profile fetch.
     */
    private SafetyChecker safetyChecker;

    /**
     * Callers get RESULT_OK after a completed sign-in, or 101 when the auth step returns a non-OK
     * result.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 是否勾选 用户协议和隐私协议
     */
    private boolean protocolAgreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the page-visit analytics event before the base class creation runs.
        OperationHelper.build().onEvent("GotoRegister_PhoneNumber&VerificationCodePage");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {
        // PhoneNumberLengthWatcher trims input past 11 characters; a second watcher on this field,
        // added in bindClickListeners, handles button highlighting.
        phoneEditText = findViewById(R.id.register1_et_mobile_phone);
        // 设置输入长度
        phoneEditText.addTextChangedListener(new PhoneNumberLengthWatcher());
        verifyCodeEditText = findViewById(R.id.register1_et_verify_code);
        getCodeButton = findViewById(R.id.register1_btn_get_vcode);
        nextStepButton = findViewById(R.id.register1_btn_next_step);
        backLayout = findViewById(R.id.rlBack);
        clearPhoneButton = findViewById(R.id.iv_delete_name);

        privacyTextView = findViewById(R.id.tvPrivate);
        agreeCheckBox = findViewById(R.id.rb_agree);

        safetyChecker = new SafetyChecker();
        safetyChecker.start(this);
    }

    /**
     * Only REQUEST_CODE_AUTH and REQUEST_CODE_LOGIN2 are acted on; any other code, including
     * REQUEST_CODE_REAL_NAME from UpdateInfoActivity, passes through with no action here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                // A true updateInfo means the profile is already complete, so the flow goes
                // straight to goToMainPage; otherwise the push registration id is reported again
                // and UpdateInfoActivity collects the missing details.
                if (UserInfoConfig.getInstance().updateInfo) {
                    goToMainPage();
                } else {
                    ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
                    ChatAppConfigDataHelper.getInstance().reportRegisterId();
                    UpdateInfoActivity.start(this, REQUEST_CODE_REAL_NAME);
                }
            } else {
                // A non-OK auth result is passed upward as 101, and the screen closes through
                // onBackPressed, which also runs ChatInitializer.onExit.
                setResult(101);
                this.onBackPressed();
            }
        } else if (requestCode == REQUEST_CODE_LOGIN2) {
            if (resultCode == Activity.RESULT_OK) {
                goToMainPage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super, so the exit hook happens for both the back key and the back layout
        // before the activity finishes.
        ChatInitializer.onExit(this);
        super.onBackPressed();
    }

    @Override
    protected void bindClickListeners() {
        getCodeButton.setOnClickListener(new SendCodeClickListener());
        nextStepButton.setOnClickListener(new LoginClickListener());
        backLayout.setOnClickListener(new BackClickListener());
        // 设置输入框变化导致button也变化
        nextStepButton.bindInputs(phoneEditText, verifyCodeEditText);
        phoneEditText.bindClearView(clearPhoneButton);

        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Highlights only when the code has at least 4 characters and the number at least
                // 11; for example, code "123" keeps it off even with a full number.
                if (s.length() > 3 && phoneEditText.getText().length() > 10) {
                    nextStepButton.setPressed(true);
                } else {
                    nextStepButton.setPressed(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button lights once the number reaches 11 characters. The next-step rule
                // repeats the verify-code watcher's test, so edits to either field update that
                // button.
                if (s.length() > 10) {
                    getCodeButton.setPressed(true);
                } else {
                    getCodeButton.setPressed(false);
                }
                if (s.length() > 10 && verifyCodeEditText.getText().length() > 3) {
                    nextStepButton.setPressed(true);
                } else {
                    nextStepButton.setPressed(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both are singletons fetched here. apiService sends codes and logs in, while
        // loginRepository is used only by fetchUserInfo.
        loginRepository = LoginRepository.getInstance();
        apiService = UserLocationApi.getInstance();
        // The keyboard is hidden through runDelayed rather than inline, so it happens after this
        // setup step returns.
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


    class PhoneNumberLengthWatcher implements TextWatcher {

        /**
         * Holds the CharSequence passed to beforeTextChanged; afterTextChanged reads its length as
         * the length after the edit.
         */
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;
        /**
         * The cap matches the 11-character minimum in both click listeners, so an accepted number
         * is exactly 11 characters.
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
            // The cursor is read after the edit, so for a typed digit it sits just past that
            // digit.
            selectionStart = phoneEditText.getSelectionStart();
            selectionEnd = phoneEditText.getSelectionEnd();

            // For example, typing a 12th digit with the cursor at 12 deletes the range 11..12,
            // which leaves 11 characters. The delete runs this watcher again, which stores the new
            // selection, 11, so the cursor is put back at 11.
            if (lastText.length() > maxLength) {
                AppContextUtil.showToast(R.string.input_mobile_length);
                // Deletes from one before the cursor to the selection end, which is the just-typed
                // character when nothing is selected.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                // setText resets the selection, so the saved tempSelection is applied afterwards
                // to put the cursor back.
                phoneEditText.setText(s);
                phoneEditText.setSelection(tempSelection);
            }
        }
    }

    /**
     * Validates the number and then asks the server to send an SMS code; the button countdown
     * starts only after the request succeeds.
     */
    private class SendCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String mobilePhone = phoneEditText.getText().toString();
            // Empty and short numbers get separate toasts and focus returns to the field; only the
            // minimum is checked because the watcher already caps the maximum.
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
            apiService.sendVerifyCode(mobilePhone)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PhoneLoginActivity.this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResultObserver<ImSubscribeResponse>() {
                @Override
                public void onNext(ImSubscribeResponse response) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    resetCountDown();
                }

                @Override
                public void onError(Throwable e) {
                    // super.onError runs first to keep ResultObserver's shared error handling; no
                    // countdown starts, so the user can tap again.
                    super.onError(e);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: empty number, empty
     * code, number under 11, code under 4. For example, number "138" with code "12" shows only the
     * invalid-number toast.
     */
    private class LoginClickListener implements View.OnClickListener {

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
            login(mobilePhone, verifyCode);
        }
    }

    /**
     * On success, marks the account logged in, reads the uid from SessionStore rather than from
     * the response, makes it the push alias, then continues to fetchUserInfo.
     */
    private void login(String mobilePhone, String verifyCode) {

        apiService.loginByCode(mobilePhone, verifyCode)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResultObserver<ImSubscribeResponse>() {
            @Override
            public void onNext(ImSubscribeResponse response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                AccountManager.getInstance().setLoggedIn(true);
                String userId = SessionStore.getInstance().get("uid");
                UserInfoConfig.getInstance().updateUserId(userId);
                // 极光推送添加别名
                JPushInterface.setAliasAndTags(mContext, userId, null, null);

                AppContextUtil.showToast(R.string.login_success);
                OperationHelper.build().onEvent("RegisterSuccessful");

                // The screen does not finish here but only after fetchUserInfo succeeds, so a
                // failed profile fetch leaves a logged-in user on this page.
                fetchUserInfo();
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

    /**
     * Loads the signed-in profile, saves nickname, avatar and platform code 70 as the last login,
     * closes the JVerification auth page, announces the login change and returns RESULT_OK to the
     * caller.
     */
    private void fetchUserInfo() {
        loginRepository.getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResultObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig userInfo) {
                        safetyChecker.stop();
                        UserInfoConfig.getInstance().enterRoom = null;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        AppConfig.getInstance().updateLastLoginUserNickname(userInfo.nickname);
                        AppConfig.getInstance().updateLastLoginUserAvatar(userInfo.headPic);
                        AppConfig.getInstance().updateLastLoginUserPlatform(70);
                        JVerificationInterface.dismissLoginAuthActivity();
                        // 广播通知登录状态变化
                        Intent intent = new Intent("login_status_change_action");
                        // setPackage limits the broadcast to receivers inside this app's own
                        // package.
                        intent.setPackage(getApplicationContext().getPackageName());
                        getApplicationContext().sendBroadcast(intent);
                        setResult(Activity.RESULT_OK);
                        finish();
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

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PhoneLoginActivity.this.onBackPressed();
        }
    }

    /**
     * Shared completion path after the auth step. Clears the pending room unless this is a first
     * login, seeds the launch time, reports push and device ids, and routes onward.
     */
    private void goToMainPage() {
        if (!UserInfoConfig.getInstance().isFirstLogin) {
            UserInfoConfig.getInstance().enterRoom = null;
        }
        // Times are in whole seconds. A stored value of 0 means no launch time was recorded, so
        // curTimes is stored and then logged as lastTimes.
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
            AndPermission.with(PhoneLoginActivity.this)
                    .runtime()
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .onGranted(PhoneLoginActivity::onPermissionGranted)
                    .start();
        } else {
            LogUtils.d("", "权限申请处于冷却中：" + Manifest.permission.READ_PHONE_STATE);
        }

        // With updateInfo set, ARouter opens the chat main screen and LoginActivityManager closes
        // every tracked login screen; otherwise UpdateInfoActivity starts with
        // REQUEST_CODE_REAL_NAME.
        if (UserInfoConfig.getInstance().updateInfo) {
            ARouter.getInstance().build("/chat/ChatMainActivity").navigation();
            LoginActivityManager.getInstance().finishAll();
        } else {
            UpdateInfoActivity.start(this, REQUEST_CODE_REAL_NAME);
        }
    }

    /**
     * Static, so the method reference holds no activity instance; the granted list is ignored.
     */
    private static void onPermissionGranted(List<String> permissions) {
        ChatAppConfigDataHelper.getInstance().reportDeviceId();
    }
}
