/*
 * Drives the login screen. It shows either a card for resuming the last-used login method or the
 * normal entry buttons, blocks each login path until the privacy agreement is stored, and starts
 * the third-party SDKs only once that agreement exists. Each path (WeChat, QQ, Weibo, one-tap
 * token, saved-account quick login, or a child phone or register screen) leads to a server login,
 * a profile fetch and onLoginSuccess. onLoginSuccess sets the activity result and opens either the
 * main screen or the profile-completion screen. The "COMMON_PROTOCOL_CHECK" preference, the
 * checkbox and the privacy dialog are kept in step, and preLoginDone decides whether phone entry
 * opens the one-tap auth page or PhoneLoginActivity.
 */
package com.zenlemex.login.activitys;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.CenterCropTextureView;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.common.DialogHelper;
import com.lormedex.calridex.common.player.IMediaPlayer;
import com.lormedex.calridex.common.player.VideoPlayer;
import com.lormedex.calridex.common.player.VideoPlayerFactory;
import com.lormedex.user.oauth.SocialAuthResult;
import com.lormedex.user.oauth.SocialOAuthHelper;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResultObserver;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.ui.dialog.DialogBuilder;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.DeviceChecker;
import com.gj.basemodule.utils.DeviceUtils;
import com.gj.basemodule.utils.SpUtil;
import com.gj.effect.EffectInfo;
import com.gj.effect.EffectLoadListener;
import com.gj.effect.EffectLoader;
import com.gj.effect.GJEffectView;
import com.zenlemex.login.LoginActivityManager;
import com.zenlemex.login.LoginAuthCallback;
import com.zenlemex.login.ProtocolDialogHelper;
import com.zenlemex.login.R;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.gj.effect.loader.EffectDownloader;
import com.zenlemex.login.init.EffectImageLoader;
import com.zenlemex.login.init.OAuthSdkInit;
import com.zenlemex.login.init.PushSdkInit;
import com.zenlemex.login.init.ReportSdkInit;
import com.zenlemex.login.init.StatisticsSdkInit;
import com.zenlemex.login.init.VerifySdkInit;
import com.zenlemex.login.widgets.PermissionDetailDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.tauth.Tencent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.response.ImSubscribeResponse;
import tv.zenlemex.core.util.AppContextUtil;
import tv.zenlemex.core.util.FileDownloader;

/**
 * 一键登录页面
 */

@Route(path = "/login/LoginActivity")
public class LoginActivity extends LoginBaseActivity {

    /**
     * Request code for PhoneLoginActivity and Register1Activity; a RESULT_OK under this code
     * counts as a finished login in onActivityResult.
     */
    public static final int REQUEST_LOGIN = 100;
    /**
     * Request code for the profile-completion screen; a RESULT_OK under it refetches the profile
     * through fetchUserInfoAndFinish.
     */
    private static final int REQUEST_INFO_COMPLETE = 102;

    @Override
    protected void initImmersionBar() {
        // Pads topView below a transparent status bar and paints the navigation bar white.
        ImmersionBar.with(this).titleBar(R.id.topView, false).navigationBarColor(R.color.white).transparentStatusBar().init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Both extras default to false. A true "preLogin" makes initPreLogin return at once, so a
        // caller that already pre-logged in skips it here. A true "reportFlag" suppresses the
        // one-time phone-state permission request in reportPushRegistration.
        if (getIntent() != null) {
            reportFlag = getIntent().getBooleanExtra("reportFlag", false);
            preLoginDone = getIntent().getBooleanExtra("preLogin", false);
        }
        // Writes a process-wide static, so every later reader of WebConstants.REGISTER_PRIVATE
        // sees the LIVE_PRIVATE value once this screen has opened.
        WebConstants.REGISTER_PRIVATE = WebConstants.LIVE_PRIVATE;
        textureView = (CenterCropTextureView) findViewById(R.id.textureView);
        backgroundImage = (ImageView) findViewById(R.id.iv_login_bg);
        wechatLoginLayout = findViewById(R.id.login_ll_by_weixin);
        wechatLoginIcon = findViewById(R.id.iv_wechat_login);
        lastUserLayout = findViewById(R.id.rl_last_login_user);
        lastUserAvatar = (CornerImageView) findViewById(R.id.iv_last_user_avatar);
        lastUserNickname = (TextView) findViewById(R.id.tv_last_user_nickname);
        resumeLoginButton = (NormalButton) findViewById(R.id.btn_resume_last_login);
        protocolCheckBox = (CheckBox) findViewById(R.id.rb_agree);
        privacyText = (TextView) findViewById(R.id.tvPrivate);
        effectView = (GJEffectView) findViewById(R.id.gjev_ad);
        logoImage = (ImageView) findViewById(R.id.iv_logo_login);
        titleText = (TextView) findViewById(R.id.tv_title);
        groupNormalLogin = (RelativeLayout) findViewById(R.id.group_normal_login);
        phoneLoginText = (TextView) findViewById(R.id.login_tv_by_phone);
        otherLoginLayout = (LinearLayout) findViewById(R.id.llOtherLogin);
        hasLoginBottomLayout = (LinearLayout) findViewById(R.id.llHasLoginBottom);
        otherPhoneLoginText = (TextView) findViewById(R.id.tvOtherPhoneLogin);
        autoLoginText = (TextView) findViewById(R.id.tvAutoLogin);
        loginByPhoneIcon = (ImageView) findViewById(R.id.loginByPhone);
        qqLoginIconAlt = (ImageView) findViewById(R.id.login_ll_by_qq2);
        qqLoginIcon = (ImageView) findViewById(R.id.login_ll_by_qq);
        // Must follow the view lookups above because it changes the WeChat and QQ views.
        updateViewVisibility();
        // After a channel or version change, both the agreement flag and the permission-detail
        // flag are written back to "0". showProtocolCheck then restores the checkbox unticked.
        if (PrivacyUtils.isChannelChanged() | PrivacyUtils.isVersionChanged()) {
            SpUtil.putString(mContext, "COMMON_PROTOCOL_CHECK", "0");
            SpUtil.putString(mContext, "PERMISSION_DETAIL_SHOW", "0");
        }
        // Runs after a changed channel or version has cleared the stored agreement. It does nothing
        // until PrivacyUtils.canInitSDK() allows it, and the later agree paths call it again.
        initSdk();
        // Agreement becomes an explicit checkbox step when agreementType is 1 or the app is in
        // check mode; otherwise showProtocolText records it as given.
        agreementRequired = AppConfig.getInstance().agreementType == 1;
        if (AppConfig.getInstance().isCheckMode()) {
            agreementRequired = true;
        }
        if (agreementRequired) {
            // May open the privacy dialog straight away when PrivacyUtils reports no agreement
            // yet.
            checkPrivacyAgreed();
            showProtocolCheck(AppContextUtil.getString(R.string.register_private_text_and_click));
            // Offset 0 puts the two link spans on characters 2–7 and 9–18 of the checkbox text.
            // The other branch shifts both spans by 5, to 7–12 and 14–23, for the auto-agree text.
            setProtocolSpans(0, AppContextUtil.getString(R.string.register_private_text_and_click));
        } else {
            showProtocolText(AppContextUtil.getString(R.string.register_private_text_and_click2));
            setProtocolSpans(5, AppContextUtil.getString(R.string.register_private_text_and_click2));
        }
        // The helper owns the one-tap auth page; its callbacks below route each choice made there
        // back into this activity's login methods.
        initProtocolHelper();
        // true marks the first draw. It makes the start-page analytics event fire, and when there
        // is no last user and pre-login is done, the auth page opens immediately.
        updateLoginUi(true);
    }

    /**
     * 初始化协议弹窗
     */
    private void initProtocolHelper() {
        // setOtherLogin(true) is set whenever the auth page is left for another method;
        // resetLoginState sets it back to false before reopening the page.
        protocolHelper = new ProtocolDialogHelper(this, new LoginAuthCallback() {
            @Override
            public void onPhoneLogin() {
                // 点击手机号登录
                protocolHelper.setOtherLogin(true);
                loginByPhone();
            }

            @Override
            public void onQqLogin() {
                // QQ登录
                protocolHelper.setOtherLogin(true);
                // Unlike checkPrivacyAgreed, this check only shows a toast and does not open the
                // privacy dialog.
                if (!PrivacyUtils.isAgreePrivacy()) {
                    AppContextUtil.showToast(R.string.login_protocol_hint);
                    return;
                }
                loginByQq();
            }

            @Override
            public void onWechatLogin() {
                // 微信登录
                protocolHelper.setOtherLogin(true);
                if (!PrivacyUtils.isAgreePrivacy()) {
                    AppContextUtil.showToast(R.string.login_protocol_hint);
                    return;
                }
                loginByWechat();
            }

            @Override
            public void onPrivacyClick() {
                ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this, WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE), false);
            }

            @Override
            public void onLoginToken(@NonNull String phone) {
                // Despite the parameter name, the value is forwarded as the login token that
                // jiguangLogin2 exchanges for a session.
                jiguangLogin2(phone);
            }

            @Override
            public void onOtherLogin() {
                // 其他登录
                dismissLoadingDialog();
                if (!PrivacyUtils.isAgreePrivacy()) {
                    AppContextUtil.showToast(R.string.login_protocol_hint);
                    return;
                }
                // While agreement is on record, picking another login from the auth page also
                // marks the checkbox preference as ticked before PhoneLoginActivity opens.
                SpUtil.putString(mContext, "COMMON_PROTOCOL_CHECK", "1");
                loginByPhone();
            }

            @Override
            public void onWeiboLogin() {
                protocolHelper.setOtherLogin(true);
                // There is no toast check here; loginByWeibo's own checkPrivacyAgreed gate opens
                // the privacy dialog instead.
                loginByWeibo();
            }

            @Override
            public void onAuthPageClosed() {
                // Clears the loading dialog that was shown when the auth page was opened.
                dismissLoadingDialog();
            }

            @Override
            public void onProtocolCheckChanged(int action) {
                // Only actions 6 and 7 are mapped, to "1" and "0"; any other value leaves the
                // stored flag unchanged.
                if (action == 6) {
                    SpUtil.putString(mContext, "COMMON_PROTOCOL_CHECK", "1");
                } else if (action == 7) {
                    SpUtil.putString(mContext, "COMMON_PROTOCOL_CHECK", "0");
                }
            }
        });
    }

    /**
     * 重新显示登录页面
     */
    private void resetLoginState() {
        // 取消执行一键登录请求
        disposeCurrentRequest();
        // Cleared so that disposeCurrentRequest has nothing to dispose until another social chain
        // stores its subscription.
        disposable = null;
        protocolHelper.setOtherLogin(false);
        // Hands the current pre-login result to the helper when reopening the page.
        protocolHelper.showAuthPage(preLoginDone);
    }

    /**
     * 初始化协议的高亮span
     *
     * @param offset
     * @param fullText
     */
    private void setProtocolSpans(int offset, String fullText) {
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString ss = new SpannableString(fullText);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Returns early on a tap that AppContextUtil.isFastClick() reports as a repeat, so
                // one tap opens one page.
                if (AppContextUtil.isFastClick()) {
                    return;
                }
                ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this, WebConstants.getFullWebMDomain(WebConstants.REGISTER_PROTOCOL), false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#4FAAFF"));
            }
        }, offset + 2, offset + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (AppContextUtil.isFastClick()) {
                    return;
                }
                ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this, WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE), false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#4FAAFF"));
            }
        }, offset + 9, offset + 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setText(ss);
    }

    /**
     * 按条件隐藏QQ或微信登录
     */
    private void updateViewVisibility() {
        // INVISIBLE keeps the WeChat slot's space in the layout, whereas the QQ icons use GONE and
        // collapse.
        if (DeviceUtils.isWechatLoginHidden()) {
            wechatLoginLayout.setVisibility(View.INVISIBLE);
        }
        if (DeviceUtils.isQqLoginHidden()) {
            qqLoginIcon.setVisibility(View.GONE);
            qqLoginIconAlt.setVisibility(View.GONE);
        }
    }

    /**
     * 显示协议直接同意的文本
     *
     * @param fullText
     */
    private void showProtocolText(String fullText) {
        // Records agreement as "1" with no user action, then tries the SDK step, which still
        // depends on PrivacyUtils.canInitSDK().
        SpUtil.putString(mContext, "COMMON_PROTOCOL_CHECK", "1");
        protocolCheckBox.setVisibility(View.GONE);
        privacyText.setText(fullText);
        initSdk();
    }

    /**
     * 显示协议勾选的文本
     *
     * @param fullText
     */
    private void showProtocolCheck(String fullText) {
        protocolCheckBox.setVisibility(View.VISIBLE);
        privacyText.setText(fullText);
        // The listener is attached before the stored value is restored, so restoring "1" fires it:
        // it rewrites "1" and runs onProtocolAgreed. CompoundButton calls the listener only when
        // the checked state actually changes.
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtil.putString(mContext, "COMMON_PROTOCOL_CHECK", isChecked ? "1" : "0");
            if (isChecked) {
                onProtocolAgreed();
            }
        });
        // An empty value means the flag was never written, and the checkbox keeps its layout
        // default.
        String checked = SpUtil.getString(mContext, "cfg", "COMMON_PROTOCOL_CHECK");
        if (!TextUtils.isEmpty(checked)) {
            if ("1".equals(checked)) {
                protocolCheckBox.setChecked(true);
                // Pre-login can start here before initSdk has run; it returns early if
                // preLoginDone is already true.
                initPreLogin();
            } else {
                protocolCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 取消协议勾选
     */
    private void uncheckProtocol() {
        protocolCheckBox.setChecked(false);
        SpUtil.putString(mContext, "COMMON_PROTOCOL_CHECK", "0");
        checkPrivacyAgreed();
    }

    /**
     * 初始化sdk
     */
    private void initSdk() {
        Log.d(TAG, "onProtocolAgree: ------11------" + PrivacyUtils.canInitSDK());
        Log.d(TAG, "onProtocolAgree: ------22------" + sdkInitialized);
        // sdkInitialized makes this block run at most once per activity instance. initView,
        // showProtocolText, onProtocolAgreed and the permission dialog confirmation all call this
        // method.
        if (PrivacyUtils.canInitSDK() && !sdkInitialized) {
            sdkInitialized = true;
            // socialOAuth is created only inside this block, so every social login returns early
            // until agreement allows the block to run.
            ChatNormalService chatNormalService = ARouter.getInstance().navigation(ChatNormalService.class);
            VerifySdkInit.INSTANCE.init(this);
            StatisticsSdkInit.INSTANCE.init(this);
            chatNormalService.preInit(this);
            chatNormalService.init(this);
            PushSdkInit.INSTANCE.init(this);
            OAuthSdkInit.INSTANCE.init(this);
            ReportSdkInit.INSTANCE.init(this);
            chatNormalService.postInit(this);
            ProtocolDialogHelper.init(this);
            socialOAuth = new SocialOAuthHelper(this);
            Tencent.setIsPermissionGranted(true);
            // 同步app配置
            syncAppConfig();
            // Pre-login comes last, after VerifySdkInit, and does nothing if it has already
            // succeeded.
            initPreLogin();
        }
    }

    /**
     * 判断隐私协议是否同意了，未同意则弹窗
     *
     * @return true：已同意过，无需再弹窗提示。
     */
    private boolean checkPrivacyAgreed() {
        // Shows, or reshows, the single privacy dialog and returns false; every login entry uses
        // that false to abort the attempt.
        if (!PrivacyUtils.isAgreePrivacy()) {
            showPrivacyDialog();
            return false;
        }
        return true;
    }

    /**
     * 使用极光2合1登录
     *
     * @param loginToken 极光返回的loginToken
     */
    private void jiguangLogin2(String loginToken) {
        // Exchanges the token for a session, records platform and user id in
        // onJiguangLoginSuccess, then fetches the profile. The chain is bound to ON_DESTROY and
        // reports to the shared loginObserver. It is not stored in disposable, so
        // disposeCurrentRequest cannot cancel it.
        LoginRepository.getInstance().jiguangLogin(loginToken)
                .doOnNext(this::onJiguangLoginSuccess)
                .flatMap(LoginActivity::fetchMyInfo)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(loginObserver);
    }

    private void onJiguangLoginSuccess(@NonNull ImSubscribeResponse response) throws Exception {
        // Platform 6 is what loginByPlatform later maps back to the one-tap auth page on the
        // resume card.
        AppConfig.getInstance().updateLastLoginUserPlatform(6);
        finishLogin();
    }

    /**
     * Ignores the login response and only switches the chain to the profile request.
     */
    private static ObservableSource<UserInfoConfig> fetchMyInfo(@NonNull ImSubscribeResponse response) throws Exception {
        return LoginRepository.getInstance().getMyInfo();// 获取用户信息
    }

    private void updateLoginUi(boolean firstLoginPage) {
        // -1 means nothing is remembered; any other value shows the resume card, except platform 5
        // with a missing saved name or secret. Example: platform 5 with an empty lastLoginSecret
        // sets hasLastLoginUser to false, and the normal buttons appear instead.
        int loginType = AppConfig.getInstance().lastLoginUserPlatform;
        hasLastLoginUser = loginType != -1;
        if (loginType == 5) {
            // 如果是账号登录类型，判断是否已保存 lastLoginName 和 lastLoginSecret
            if (TextUtils.isEmpty(AppConfig.getInstance().lastLoginName) || TextUtils.isEmpty(AppConfig.getInstance().lastLoginSecret)) {
                hasLastLoginUser = false;
            }
        }
        if (hasLastLoginUser) {
            lastUserLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            groupNormalLogin.setVisibility(View.GONE);
            phoneLoginText.setVisibility(View.GONE);
            otherLoginLayout.setVisibility(View.GONE);
            hasLoginBottomLayout.setVisibility(View.VISIBLE);
            // logoImage and titleText are null-checked, unlike the other views, so a layout
            // without them still draws.
            if (logoImage != null) {
                logoImage.setVisibility(View.GONE);
            }
            if (titleText != null) {
                titleText.setText(R.string.login_with_other_account);
            }
            String avatarUrl = AppConfig.getInstance().lastLoginUserAvatar;
            String nickname = AppConfig.getInstance().lastLoginUserNickname;
            ImageLoader.getInstance().loadImage(this, lastUserAvatar, avatarUrl, R.drawable.bg_user_default, R.drawable.bg_user_default);
            lastUserNickname.setText(nickname);
            // The lambda captures loginType as read at draw time, so the button replays the
            // platform stored when the card was drawn.
            resumeLoginButton.setOnClickListener(v -> onLastUserLoginClick(loginType, v));
            if (firstLoginPage) {
                OperationHelper.build().onEvent("OpenSecondStartPage");
            }
        } else {
            // Applies only to the first draw; on redraws after a failed login, the error handlers
            // decide whether to reopen the auth page.
            if (preLoginDone && firstLoginPage) {
                resetLoginState();
            }
            OperationHelper.build().onEvent("OpenStartPage");
            hasLoginBottomLayout.setVisibility(View.GONE);
            groupNormalLogin.setVisibility(View.GONE);
            phoneLoginText.setVisibility(View.VISIBLE);
            otherLoginLayout.setVisibility(View.VISIBLE);
            lastUserLayout.setVisibility(View.GONE);
            if (logoImage != null) {
                logoImage.setVisibility(View.VISIBLE);
            }
            if (titleText != null) {
                titleText.setText(R.string.quick_login_title);
                // PACKAGE_ID "27" hides the title but keeps its space in the layout.
                if ("27".equals(Constants.PACKAGE_ID)) {
                    titleText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 点击上次登录的用户直接使用原方式登录
     *
     * @param loginType
     */
    private void onLastUserLoginClick(int loginType, View view) {
        if (AppContextUtil.isFastClick()) {
            return;
        }
        // A fast repeat tap is dropped before any login starts.
        loginByPlatform(loginType);
    }

    private void openRegister() {
        // Marks the auth page as left for another method; registration's RESULT_OK is handled
        // under REQUEST_LOGIN, the same way as phone login.
        protocolHelper.setOtherLogin(true);
        startActivityForResult(new Intent(this, Register1Activity.class), REQUEST_LOGIN);
    }

    /**
     * 根据登录方式登录
     *
     * @param loginType
     */
    private void loginByPlatform(int loginType) {
        if (!checkPrivacyAgreed()) {
            return;
        }
        // Cancels any pending social chain before a new attempt; the social methods cancel again
        // when they subscribe.
        disposeCurrentRequest();
        // The codes match those written by the success handlers: 1 QQ, 2 WeChat, 3 Weibo, 6 the
        // one-tap auth page. 5 replays the saved name and secret, 70 opens PhoneLoginActivity, and
        // any other value does nothing.
        switch (loginType) {
            case 1:
                loginByQq();
                break;
            case 2:
                loginByWechat();
                break;
            case 3:
                loginByWeibo();
                break;
            case 5:
                loginQuick2(AppConfig.getInstance().lastLoginName, AppConfig.getInstance().lastLoginSecret);
                break;
            case 6:
                protocolHelper.setOtherLogin(false);
                protocolHelper.showAuthPage(false);
                // The dialog stays up until an auth-page callback or onResume dismisses it.
                showLoadingDialog();
                break;
            case 70:
                startActivityForResult(new Intent(mContext, PhoneLoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    protected void bindClickListeners() {
        // One listener instance serves all eight views and dispatches on the view id.
        LoginActivity.ClickListener clickListener = new LoginActivity.ClickListener();
        wechatLoginLayout.setOnClickListener(clickListener);
        wechatLoginIcon.setOnClickListener(clickListener);
        qqLoginIconAlt.setOnClickListener(clickListener);
        qqLoginIcon.setOnClickListener(clickListener);
        autoLoginText.setOnClickListener(clickListener);
        loginByPhoneIcon.setOnClickListener(clickListener);
        phoneLoginText.setOnClickListener(clickListener);
        otherPhoneLoginText.setOnClickListener(clickListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 配置
        ChatAppConfigDataHelper.getInstance().sendAppConfigEvent();
        loadWallpaper();
    }

    /**
     * 加载登录页背景：优先加载动画、视频、最后使用图片
     */
    private void loadWallpaper() {
        // An animation takes precedence over the static image. The video is checked separately, so
        // it can load on top of either.
        if (!TextUtils.isEmpty(AppConfig.getInstance().wpAnimation)) {
            playWpAnimation(AppConfig.getInstance().wpAnimation);
        } else if (!TextUtils.isEmpty(AppConfig.getInstance().wallPaper)) {
            ImageLoader.getInstance().loadImage(mContext, backgroundImage, AppConfig.getInstance().wallPaper, R.drawable.bg_login, R.drawable.bg_login);
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance().wpVideo)) {
            loadWallpaperVideo();
        }
    }

    /**
     * 加载登录页背景视频
     */
    private void loadWallpaperVideo() {
        // Preloads the first-frame image that playWallpaperVideo shows while the video starts. The
        // download receives the URL and wpVideoMd5 and is bound to ON_DESTROY.
        ImageLoader.getInstance().preload(this, AppConfig.getInstance().wpVideoFrame, null);
        FileDownloader.download(this, "videos", AppConfig.getInstance().wpVideo, AppConfig.getInstance().wpVideoMd5, true)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(this::onVideoLoaded, LoginActivity::logVideoError);
    }

    private void onVideoLoaded(FileDownloader.DownloadResult result) throws Exception {
        playWallpaperVideo(result);
    }

    private static void logVideoError(Throwable throwable) throws Exception {
        // A failed download is only logged; the image or animation already on screen stays.
        LogUtils.e(TAG, throwable.getMessage());
    }

    /**
     * 播放背景视频
     *
     * @param result 下载结果
     */
    private void playWallpaperVideo(FileDownloader.DownloadResult result) {
        // A previous player exists when initData runs again after login and the video is delivered
        // again; it is released before a new one is created.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // The frame image stays visible over the texture until onRenderingStart hides it.
        ImageLoader.getInstance().loadImage(this, backgroundImage, AppConfig.getInstance().wpVideoFrame);
        textureView.setVisibility(View.VISIBLE);
        videoPlayer = VideoPlayerFactory.INSTANCE.create(this, false);
        videoPlayer.setPlayerListener(new IMediaPlayer.SimpleListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Passes the video dimensions to the texture view, which uses them for scaling.
                textureView.setVideoSize(width, height);
            }

            @Override
            public void onRenderingStart() {
                // Once frames render, the image is hidden and the wallpaper animation is stopped
                // and hidden, so the video replaces both.
                backgroundImage.setVisibility(View.GONE);
                effectView.stop();
                effectView.setVisibility(View.GONE);
            }
        });
        backgroundImage.setVisibility(View.VISIBLE);
        videoPlayer.setTextureView(textureView);
        videoPlayer.setDataSource(Uri.fromFile(result.file).toString());
        // The wallpaper video always plays muted.
        videoPlayer.setVolume(0.0F);
        videoPlayer.play(true);
    }

    private boolean loadLocalBackground() {
        boolean loadable = true;
        try {
            InputStream inputStream = getAssets().open("login_bg.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            backgroundImage.setImageBitmap(bitmap);
            loadable = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadable;
    }

    private void showLoadingDialog() {
        // Prevents a second loading dialog from stacking when loginObserver.onSubscribe and a
        // click handler both ask for one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = DialogHelper.showLoading(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a child screen or the auth page clears any loading dialog left open.
        dismissLoadingDialog();
        // Re-syncs the checkbox with the stored flag. A change fires the checkbox listener, so a
        // "1" written while paused, for example by an auth-page callback, runs onProtocolAgreed
        // here.
        String protocolChecked = SpUtil.getString(mContext, "cfg", "COMMON_PROTOCOL_CHECK");
        if (!TextUtils.isEmpty(protocolChecked)) {
            if ("1".equals(protocolChecked)) {
                protocolCheckBox.setChecked(true);
            } else {
                protocolCheckBox.setChecked(false);
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 拦截返回事件
     */
    @Override
    public void onBackPressed() {
        // RESULT_BACK is set before super.onBackPressed finishes the activity, so the caller can
        // tell a back press from RESULT_LOGIN_SUCCESS.
        setResult(RESULT_BACK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The player, Handler callbacks, OAuth helper and effect view are released before
        // super.onDestroy. The AutoDispose chains end on the ON_DESTROY event.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (socialOAuth != null) {
            socialOAuth.release();
        }
        effectView.clearAnimation();
        effectView.removeAllViews();
        effectView.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The OAuth helper sees every result first, whatever the request code, so its
        // authorization flows can complete.
        if (socialOAuth != null) {
            socialOAuth.onActivityResult(requestCode, resultCode, data);// 转发第三方授权回调
        }
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                // The analytics event depends on whether the resume card was showing when the
                // child screen was opened.
                if (!hasLastLoginUser) {
                    OperationHelper.build().onEvent("PhoneNumberSigninSuccessful");
                } else {
                    OperationHelper.build().onEvent("SigninSuccessfulOnSecondStartPage");
                }
                onLoginSuccess();
            }
        } else if (requestCode == REQUEST_INFO_COMPLETE) {
            if (resultCode == RESULT_OK) {
                // Refetching the profile calls onLoginSuccess again. That either opens the main
                // screen or relaunches completion if updateInfo is still false.
                fetchUserInfoAndFinish();
            }
        }
    }

    /**
     * 同步app配置
     */
    private void syncAppConfig() {
        // Starts a network sync of the app config; it is reached only through initSdk, after
        // agreement.
        ChatAppConfigDataHelper.getInstance().startSyncDataFromNetwork(this, null, false);
    }

    /**
     * 上报推送注册id
     */
    private void reportPushRegistration() {
        // Clears the report flag, then reports the push registration id.
        ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
        ChatAppConfigDataHelper.getInstance().reportRegisterId();
        // reportFlag makes the phone-state request happen at most once per activity instance, or
        // never when the intent passed "reportFlag" as true.
        if (reportFlag == false) {
            reportFlag = true;// 不管同意权限，设备码只收集一次
            requestPhoneStatePermission();
        }
    }

    /**
     * 申请收集设备码权限
     */
    private void requestPhoneStatePermission() {
        // When DeviceChecker reports a cooldown, the request is skipped with a warning. Since
        // reportFlag is already true, it is not retried in this instance.
        if (!DeviceChecker.canRequestPermission(Manifest.permission.READ_PHONE_STATE)) {
            LogUtils.w("", "权限申请处于冷却中：" + Manifest.permission.READ_PHONE_STATE);
            return;
        }
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(LoginActivity::onPermissionGranted)
                .onDenied(LoginActivity::onPermissionResult)
                .start();
    }

    private static void onPermissionGranted(List<String> permissions) {
        // The device id is reported only when READ_PHONE_STATE is granted.
        ChatAppConfigDataHelper.getInstance().reportDeviceId();
    }

    private static void onPermissionResult(List<String> permissions) {

    }

    /**
     * 登录成功处理
     */
    private void onLoginSuccess() {
        // enterRoom survives only when this is a first login.
        if (!UserInfoConfig.getInstance().isFirstLogin) {
            UserInfoConfig.getInstance().enterRoom = null;
        }
        // Time in seconds since the epoch. A stored launch time of 0 counts as unset and is
        // replaced with the current second count; any non-zero value is left as it is.
        long CurTime = System.currentTimeMillis() / 1000;
        long LastTime = UserInfoConfig.getInstance().mLastLauchTimes;
        LogUtils.i(TAG, "CurTime:" + CurTime + "LastTime:" + LastTime);
        if (LastTime == 0) {
            UserInfoConfig.getInstance().updateLaunchTime(CurTime);
            LastTime = CurTime;
        }
        LogUtils.i(TAG, "CurTime11:" + CurTime + "LastTime:" + LastTime);
        // The result is set before navigation, so it is already in place when finishAll closes
        // this activity.
        setResult(RESULT_LOGIN_SUCCESS);
        reportPushRegistration();
        // With updateInfo true, the main chat screen opens and every login activity closes.
        // Otherwise profile completion opens for result, is told whether a third-party platform
        // was used, and the flag is reset afterwards.
        if (UserInfoConfig.getInstance().updateInfo) {
            ARouter.getInstance().build("/chat/ChatMainActivity").navigation();
            LoginActivityManager.getInstance().finishAll();
        } else {
            CompleteInfoLauncher.start(LoginActivity.this, isThirdPartyLogin, REQUEST_INFO_COMPLETE);
            isThirdPartyLogin = false;
        }
    }

    /**
     * 手机号登录
     */
    private void loginByPhone() {
        if (!checkPrivacyAgreed()) {
            return;
        }
        // Phone login is not third-party; the completion screen later receives this false.
        isThirdPartyLogin = false;
        startActivityForResult(new Intent(mContext, PhoneLoginActivity.class), REQUEST_LOGIN);
    }

    /**
     * 微博登录
     */
    private void loginByWeibo() {
        // socialOAuth stays null until initSdk has run, so without agreement and SDK init this
        // returns silently.
        if (!checkPrivacyAgreed() || socialOAuth == null) {
            return;
        }
        disposeCurrentRequest();
        MobclickAgent.onEvent(BaseApp.appContext, "weiboLogin");
        OperationHelper.build().onEvent("ClickWeiboOfStartPage");
        isThirdPartyLogin = true;
        // Authorization runs on the main thread, and the later server login and profile steps are
        // observed on the io scheduler. onWeiboLoginSuccess stores platform and user before the
        // profile is fetched, and doOnSubscribe replaces the tracked disposable.
        socialOAuth.authorizeWeibo()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(LoginActivity::weiboLoginRequest)
                .doOnNext(this::onWeiboLoginSuccess)
                .flatMap(LoginActivity::getMyInfoAfterWeibo)
                .doOnSubscribe(this::setWeiboDisposable)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(loginObserver);
    }

    private static ObservableSource<ImSubscribeResponse> weiboLoginRequest(SocialAuthResult o) throws Exception {
        return LoginRepository.getInstance().weiboLogin(o);
    }

    private void onWeiboLoginSuccess(@NonNull ImSubscribeResponse response) throws Exception {
        OperationHelper.build().onEvent("WeibotSigninSuccessful");
        // Platform 3 maps back to loginByWeibo on the resume card.
        AppConfig.getInstance().updateLastLoginUserPlatform(3);
        finishLogin();
    }

    private static ObservableSource<UserInfoConfig> getMyInfoAfterWeibo(@NonNull ImSubscribeResponse response) throws Exception {
        return LoginRepository.getInstance().getMyInfo();// 获取用户信息
    }

    /**
     * Disposes the previous chain before storing this one, so only the most recent social login
     * can deliver a result.
     */
    private void setWeiboDisposable(Disposable disposable) throws Exception {
        disposeCurrentRequest();// 取消上次订阅网络事件
        this.disposable = disposable;
    }

    /**
     * 微信登录
     */
    private void loginByWechat() {
        if (!checkPrivacyAgreed() || socialOAuth == null) {
            return;
        }
        disposeCurrentRequest();
        OperationHelper.build().onEvent("ClickLogInPage_WechatButton");
        //记录是否是第三方登录
        isThirdPartyLogin = true;
        socialOAuth.authorizeWechat()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(LoginActivity::wechatLoginRequest)
                .doOnNext(this::onWechatLoginSuccess)
                .flatMap(LoginActivity::getMyInfoAfterWechat)
                .doOnSubscribe(this::setWechatDisposable)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(loginObserver);
    }

    private static ObservableSource<ImSubscribeResponse> wechatLoginRequest(SocialAuthResult o) throws Exception {
        return LoginRepository.getInstance().wechatLogin(o);
    }

    private void onWechatLoginSuccess(@NonNull ImSubscribeResponse response) throws Exception {
        OperationHelper.build().onEvent("WeChatSigninSuccessful");
        // Platform 2 maps back to loginByWechat on the resume card.
        AppConfig.getInstance().updateLastLoginUserPlatform(2);
        finishLogin();
    }

    private static ObservableSource<UserInfoConfig> getMyInfoAfterWechat(@NonNull ImSubscribeResponse response) throws Exception {
        return LoginRepository.getInstance().getMyInfo();// 获取用户信息
    }

    private void setWechatDisposable(Disposable disposable) throws Exception {
        // Closes the one-tap auth page when the WeChat chain subscribes, then keeps only this
        // chain's subscription.
        JVerificationInterface.dismissLoginAuthActivity();
        disposeCurrentRequest();// 取消上次订阅网络事件
        this.disposable = disposable;
    }

    /**
     * 登录后处理
     */
    private void finishLogin() {
        // Marks the account as logged in. The uid is read from SessionStore before
        // UserInfoConfig.logout() and applied after it, and the push alias is then set to that uid
        // with no tags.
        AccountManager.getInstance().setLoggedIn(true);
        String uid = SessionStore.getInstance().get("uid");
        UserInfoConfig.logout();
        UserInfoConfig.getInstance().updateUserId(uid);
        JPushInterface.setAliasAndTags(AppContextUtil.getContext(), uid, null, null);
    }

    /**
     * qq登录
     */
    private void loginByQq() {
        Log.d(TAG, "onClick: ---------4---mSocialOAuth----" + socialOAuth);
        if (!checkPrivacyAgreed() || socialOAuth == null) {
            Log.d(TAG, "onClick: ---------5-------");
            return;
        }
        disposeCurrentRequest();
        isThirdPartyLogin = true;
        OperationHelper.build().onEvent("ClickLogInPage_QQButton");
        socialOAuth.authorizeQq()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(LoginActivity::qqLoginRequest)
                .doOnNext(this::onQqLoginSuccess)
                .flatMap(LoginActivity::getMyInfoAfterQq)
                .doOnSubscribe(this::setQqDisposable)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(loginObserver);
    }

    private static ObservableSource<ImSubscribeResponse> qqLoginRequest(@NonNull SocialAuthResult o) throws Exception {
        return LoginRepository.getInstance().qqLogin(o);
    }

    private void onQqLoginSuccess(@NonNull ImSubscribeResponse response) throws Exception {
        OperationHelper.build().onEvent("QQSigninSuccessful");
        // Platform 1 maps back to loginByQq on the resume card.
        AppConfig.getInstance().updateLastLoginUserPlatform(1);
        finishLogin();
    }

    private static ObservableSource<UserInfoConfig> getMyInfoAfterQq(@NonNull ImSubscribeResponse response) throws Exception {
        return LoginRepository.getInstance().getMyInfo();// 获取用户信息
    }

    private void setQqDisposable(Disposable disposable) throws Exception {
        JVerificationInterface.dismissLoginAuthActivity();
        disposeCurrentRequest(); // 取消上次订阅网络事件
        this.disposable = disposable;
    }

    /**
     * 取消执行一键登录请求
     */
    private void disposeCurrentRequest() {
        // Only the WeChat, QQ and Weibo chains store into disposable; the token, quick-login and
        // profile chains end only through the lifecycle binding.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 使用上次保存的账号快捷登录
     *
     * @param deviceId
     * @param deviceUid
     */
    private void loginQuick2(String deviceId, String deviceUid) {
        // Replays the saved name and secret; success skips finishLogin and goes straight to
        // fetchUserInfoAndFinish.
        isThirdPartyLogin = false;
        LoginRepository.getInstance().loginQuick(deviceId, deviceUid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResultObserver<ImSubscribeResponse>() {
                    @Override
                    public void onNext(ImSubscribeResponse imSubscribeResponse) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        AccountManager.getInstance().setLoggedIn(true);
                        String lsUid = SessionStore.getInstance().get("uid");
                        LogUtils.i("Login2Activity", "lsUid:" + lsUid);
                        UserInfoConfig.getInstance().updateUserId(lsUid);
                        fetchUserInfoAndFinish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Forgets the saved platform. updateLoginUi(false) then reads -1, so
                        // hasLastLoginUser is false, and the auth page reopens after 600 ms
                        // through a post on backgroundImage.
                        AppConfig.getInstance().updateLastLoginUserPlatform(-1);
                        if (lastUserLayout.isShown()) {
                            updateLoginUi(false);
                            if (!hasLastLoginUser) {
                                protocolHelper.setOtherLogin(false);
                                backgroundImage.postDelayed(this::showAuthPageAgain, 600);
                            }
                        }
                    }

                    private void showAuthPageAgain() {
                        protocolHelper.showAuthPage(false);
                    }
                });
    }

    /**
     * 播放动画
     *
     * @param path
     */
    private void playWpAnimation(String path) {
        // The listener only logs the end of the animation.
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(TAG, "onAnimationEnd EffectComposition：");
            }
        };
        EffectLoader.with(AppContextUtil.getContext())
                .imageLoader(new EffectImageLoader())
                .downloader(new EffectDownloader())
                .load(path, new GifEffectCallback(animatorListenerAdapter, this, textureView));
    }

    private void fetchUserInfoAndFinish() {
        // Used after quick login and after profile completion. On success it saves nickname and
        // avatar for the resume card, redraws, reloads the wallpaper, broadcasts
        // "login_status_change_action" to this package only, and runs onLoginSuccess.
        LoginRepository.getInstance().getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResultObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig infoConfig) {
                        dismissLoadingDialog();
                        AppConfig.getInstance().updateLastLoginUserNickname(infoConfig.nickname);
                        AppConfig.getInstance().updateLastLoginUserAvatar(infoConfig.headPic);
                        updateLoginUi(false);
                        initData(null);
                        Intent intent = new Intent("login_status_change_action");
                        intent.setPackage(getApplicationContext().getPackageName());
                        getApplicationContext().sendBroadcast(intent);
                        onLoginSuccess();
                        AppContextUtil.showToast(R.string.login_success);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // On failure only the loading dialog closes; no navigation follows.
                        dismissLoadingDialog();
                    }
                });
    }

    private void showPrivacyDialog() {
        // The dialog is built once and shown again on later calls.
        if (privacyDialog != null) {
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String agreement = AppContextUtil.getString(R.string.private_agreement1);
            String service = AppContextUtil.getString(R.string.register_protocol_click);
            String and = AppContextUtil.getString(R.string.and2);
            String useRule = AppContextUtil.getString(R.string.private_agreement2);
            String end = AppContextUtil.getString(R.string.private_agreement3);
            SpannableString agreementSpanStr = new SpannableString(agreement);
            // The plain parts are grey; the two LinkSpan parts open the service agreement page and
            // the privacy page.
            agreementSpanStr.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.a_text_color_666666)), 0, agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString serviceSpanStr = new SpannableString(service);
            serviceSpanStr.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtils.d(TAG, "点击了");
                    ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this, WebConstants.getFullWebMDomain(WebConstants.REGISTER_PROTOCOL), false);
                }
            }, 0, service.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString useRuleSpanStr = new SpannableString(useRule);
            useRuleSpanStr.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtils.d(TAG, "点击了");
                    ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this, WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE), false);
                }
            }, 0, useRule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString andSpanStr = new SpannableString(and);
            andSpanStr.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.a_text_color_666666)), 0, and.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString endSpanStr = new SpannableString(end);
            endSpanStr.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.a_text_color_666666)), 0, end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(agreementSpanStr).append(serviceSpanStr).append(andSpanStr).append(useRuleSpanStr).append(endSpanStr);
            // Not cancelable, so the user must press a button, and only the agree button gets a
            // listener here.
            privacyDialog = new DialogBuilder.NormalDialogBuilder(mContext)
                    .setCancelable(false)
                    .setTitle(R.string.private_title)
                    .setMessage(ssb)
                    .setPositiveText(R.string.private_agree)
                    .setNegativeText(R.string.private_disagree)
                    .setPositiveListener(v -> onPrivacyAgreeClick(v))
                    .build();
            privacyDialog.show();
        }
    }

    /**
     * 隐私同意按钮点击事件
     *
     * @param v
     */
    private void onPrivacyAgreeClick(View v) {
        if (AppContextUtil.isFastClick()) {
            return;
        }
        // Ticking fires the checkbox listener, which stores "1" and runs onProtocolAgreed; if the
        // box is already ticked, nothing fires.
        protocolCheckBox.setChecked(true);
    }

    /**
     * 同意协议后的处理
     */
    private void onProtocolAgreed() {
        if (!PrivacyUtils.isAgreePrivacy()) {
            return;
        }
        // On first agreement, the permission-detail flag is written and that dialog is shown, and
        // initSdk waits for its confirmation. Later agreements start the SDKs directly.
        if (!PrivacyUtils.hasShowPermissionDetail()) {
            SpUtil.putString(mContext, "PERMISSION_DETAIL_SHOW", "1");
            PermissionDetailDialog dialog = new PermissionDetailDialog(this, (dialog1, which) -> onPermissionDialogConfirm(dialog1, which));
            dialog.setCancelable(false);
            dialog.show();
        } else {
            initSdk();
        }
    }

    /**
     * 隐私授权对话框点击处理
     *
     * @param dialog
     * @param which
     */
    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        initSdk();
    }

    private void initPreLogin() {
        // A pre-login that has succeeded is never repeated in this instance.
        if (preLoginDone) {
            return;
        }
        // When verification is unavailable on the current network, preLoginDone stays false and
        // phone entry falls back to PhoneLoginActivity.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            LogUtils.i("极光登录预取号:", "当前网络环境不支持认证", true);
            preLoginDone = false;
            Log.d(TAG, "onClick: ---------33-------" + preLoginDone);
            return;
        }
        // 3000 is the timeout argument. Only result code 7000 sets preLoginDone; any other code
        // clears it. The result arrives asynchronously, so a click before then sees the old value.
        JVerificationInterface.preLogin(this, 3000, new PreLoginListener() {

            @Override
            public void onResult(int code, String message) {
                LogUtils.i("极光登录预取号code:", code + "", true);
                if (code == 7000) {
                    preLoginDone = true;
                    Log.d(TAG, "onClick: ---------11-------" + preLoginDone);
                } else {
                    preLoginDone = false;
                    Log.d(TAG, "onClick: ---------22-------" + preLoginDone);
                }
            }
        });
    }

    /**
     * Every branch first drops fast repeat taps and stops if privacy agreement is missing, which
     * also shows the privacy dialog.
     */
    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.login_ll_by_weixin || id == R.id.iv_wechat_login) {
                if (AppContextUtil.isFastClick() || !checkPrivacyAgreed()) {
                    return;
                }
                protocolHelper.setOtherLogin(true);
                loginByWechat();
            } else if (id == R.id.loginByPhone) {
                if (AppContextUtil.isFastClick() || !checkPrivacyAgreed()) {
                    return;
                }
                // The phone icon always opens the auth page with a loading dialog, whatever
                // preLoginDone holds.
                resetLoginState();
                showLoadingDialog();
            } else if (id == R.id.login_tv_by_phone || id == R.id.tvOtherPhoneLogin) {
                if (AppContextUtil.isFastClick() || !checkPrivacyAgreed()) {
                    return;
                }
                // The phone text opens the auth page only after a successful pre-login; otherwise
                // it opens PhoneLoginActivity.
                if (preLoginDone) {
                    resetLoginState();
                } else {
                    loginByPhone();
                }
            } else if (id == R.id.login_ll_by_qq2 || id == R.id.login_ll_by_qq) {
                if (AppContextUtil.isFastClick() || !checkPrivacyAgreed()) {
                    return;
                }
                protocolHelper.setOtherLogin(true);
                loginByQq();
            } else if (id == R.id.tvAutoLogin) {
                if (AppContextUtil.isFastClick() || !checkPrivacyAgreed()) {
                    return;
                }
                openRegister();
            }
        }
    }

    /**
     * Shared link style for the privacy dialog: blue link colour and no underline.
     */
    private abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // linkColor must be set before super.updateDrawState, which paints with it and turns
            // the underline on; the underline is removed afterwards.
            ds.linkColor = 0xFF4FAAFF;
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Loader callback for the wallpaper animation. It plays only while the activity is alive and
     * the video texture is not already showing.
     */
    private static class GifEffectCallback implements EffectLoadListener {

        private WeakReference<LoginActivity> activityRef;
        private WeakReference<TextureView> textureViewRef;
        private AnimatorListenerAdapter animatorListener;

        public GifEffectCallback(AnimatorListenerAdapter animatorListenerAdapter, LoginActivity activity, TextureView textureView) {
            activityRef = new WeakReference<>(activity);
            textureViewRef = new WeakReference<>(textureView);
            this.animatorListener = animatorListenerAdapter;
        }

        @Override
        public void onLoadComplete(EffectInfo effectInfo) {
            LogUtils.d(TAG, "showGifEffect...loading EffectComposition：" + effectInfo);
            if (activityRef.get() == null) {
                return;
            }
            // A visible texture means the video is shown, so the animation is skipped; a null
            // effectInfo is also skipped, with only a log.
            if (effectInfo != null && !textureViewRef.get().isShown()) {
                activityRef.get().effectView.setVisibility(View.VISIBLE);
                activityRef.get().effectView.setConfig(effectInfo);
                activityRef.get().effectView.play(animatorListener);
                activityRef.get().backgroundImage.setVisibility(View.GONE);
            } else {
                LogUtils.d(TAG, "showGifEffect...礼物动效播放失败，播放下一个");
            }
        }
    }

    /**
     * True when agreement needs the checkbox step; written only in initView.
     */
    private boolean agreementRequired;
    /**
     * Updated by each updateLoginUi call. It says whether the resume card is shown and picks the
     * analytics event in onActivityResult.
     */
    private boolean hasLastLoginUser;
    private boolean isThirdPartyLogin; // 是否是第三方登录
    private View lastUserLayout;
    private NormalButton resumeLoginButton;
    private CheckBox protocolCheckBox;
    private TextView privacyText;
    private CornerImageView lastUserAvatar;
    private TextView lastUserNickname;
    private CenterCropTextureView textureView;
    private ImageView backgroundImage;
    private ImageView logoImage;
    private TextView titleText;
    private View wechatLoginLayout;
    private View wechatLoginIcon;
    private RelativeLayout groupNormalLogin;
    private TextView phoneLoginText;
    private LinearLayout otherLoginLayout;
    private LinearLayout hasLoginBottomLayout;
    private TextView otherPhoneLoginText;
    private TextView autoLoginText;
    private ImageView loginByPhoneIcon;

    private ImageView qqLoginIconAlt;
    private ImageView qqLoginIcon;
    /**
     * Only the WeChat, QQ and Weibo chains write it, through their doOnSubscribe steps.
     */
    private Disposable disposable = null;// 当前登录请求的订阅
    @Nullable
    private VideoPlayer videoPlayer;
    private DialogBuilder privacyDialog;
    /**
     * Becomes true the first time initSdk's block runs and is never reset.
     */
    boolean sdkInitialized;
    private GJEffectView effectView;
    /**
     * Null until initSdk has run; social logins return early while it is null.
     */
    private SocialOAuthHelper socialOAuth;
    private boolean reportFlag = false;
    /**
     * Shared by showLoadingDialog, dismissLoadingDialog and the quick-login observer.
     */
    private AlertDialog loadingDialog;
    private boolean preLoginDone = false; // 极光预取号是否成功
    private ProtocolDialogHelper protocolHelper;
    public static String TAG = "LoginActivity";
    private static final int REQUEST_CODE_OAUTH_1 = 9001;
    private static final int REQUEST_CODE_OAUTH_2 = 9002;
    private static final int REQUEST_CODE_OAUTH_3 = 9003;
    private static final int REQUEST_CODE_OAUTH_4 = 9004;
    public static final int RESULT_LOGIN_SUCCESS = 100;//另一种情况是 RESULT_BACK = 101
    public static final int RESULT_BACK = 101;


    /**
     * A single observer instance is reused by the token, WeChat, QQ and Weibo chains. onSubscribe
     * shows the loading dialog, and each terminal event hides it.
     */
    private ResultObserver<UserInfoConfig> loginObserver = new ResultObserver<UserInfoConfig>() {
        @Override
        public void onNext(UserInfoConfig infoConfig) {
            Log.d("LoginTest", "onNext() called with: uid: " + infoConfig.id + ", name: " + infoConfig.nickname);
            // Closes the one-tap auth page in case the login came from it.
            JVerificationInterface.dismissLoginAuthActivity();
            AppConfig.getInstance().updateLastLoginUserNickname(infoConfig.nickname);
            AppConfig.getInstance().updateLastLoginUserAvatar(infoConfig.headPic);
            // Redraws with the nickname and avatar just saved, so the resume card shows the new
            // user.
            updateLoginUi(false);
            initData(null);
            Intent broadcastIntent = new Intent("login_status_change_action");
            broadcastIntent.setPackage(getApplicationContext().getPackageName());
            getApplicationContext().sendBroadcast(broadcastIntent);
            onLoginSuccess();
            dismissLoadingDialog();
            AppContextUtil.showToast(R.string.login_success);
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            showLoadingDialog();
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            dismissLoadingDialog();
            // A failed login forgets the remembered platform. If the resume card is visible, the
            // page is redrawn on the UI thread into the normal buttons.
            AppConfig.getInstance().updateLastLoginUserPlatform(-1);
            if (lastUserLayout.isShown()) {
                runOnUiThread(() -> updateLoginUi(false));
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }
    };

}
