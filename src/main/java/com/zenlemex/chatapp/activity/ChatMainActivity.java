package com.zenlemex.chatapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.anim.view.animator.ViewAnimator;
import com.lormedex.calridex.GoPageEvent;
import com.lormedex.calridex.OnJump2BaseInfoEvent;
import com.lormedex.calridex.OnJump2EditAlbumEvent;
import com.lormedex.calridex.OnJump2UploadRecordEvent;
import com.lormedex.calridex.OnJumpDynamicList;
import com.lormedex.calridex.OnJumpFamilyDetailEvent;
import com.lormedex.calridex.OnJumpFamilySquareEvent;
import com.lormedex.calridex.android.util.DialogUtil;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.common.push.PushGuideConfig;
import com.lormedex.calridex.event.CallMessageEvent;
import com.lormedex.calridex.event.OnJumpRongActivityEvent;
import com.lormedex.calridex.event.OnMainTabChangedEvent;
import com.lormedex.calridex.event.OnShowHalfRechargeDialogEvent;
import com.lormedex.calridex.event.RechargeEvent;
import com.lormedex.calridex.event.RedEnvelopeDialogEvent;
import com.lormedex.calridex.event.RewardTimerEvent;
import com.lormedex.calridex.live.fragment.LiveFullWebViewDialog;
import com.lormedex.calridex.fragments.MessageFragment;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.lormedex.calridex.live.fragment.LiveHalfWebViewDialog;
import com.lormedex.calridex.receiver.UserOffLineReceiver;
import com.lormedex.calridex.teenmode.model.TeenModeEvent;
import com.lormedex.calridex.user.UserPageNavigator;
import com.lormedex.user.api.UserApi;
import com.lormedex.user.api.UserLocationApi;
import com.lormedex.user.api.bean.VersionInfo;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.calridex.audiochat.onevone.event.CloseDialogEvent;
import com.calridex.audiochat.onevone.sdk.ZegoApi;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.api.FileSubscriber;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.base.PageCloseable;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.ChatDatabase;
import com.gj.basemodule.listener.DialogStateListener;
import com.gj.basemodule.listener.OnUpdateListener;
import com.gj.basemodule.model.OnAppBackgroundEvent;
import com.gj.basemodule.model.OnAppFrontEvent;
import com.gj.basemodule.model.OnAppFrontEventAtOnce;
import com.gj.basemodule.model.OnJump2ChatRoomRank;
import com.gj.basemodule.model.OnVideoSpeedStatusEvent;
import com.gj.basemodule.model.SenseModel;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResultObserver;
import com.gj.basemodule.observer.SimpleObserver;
import com.gj.basemodule.receiver.LoginStatusChangeReceiver;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.route.service.LiveRouteService;
import com.gj.basemodule.ui.SingleTabWidget;
import com.gj.basemodule.ui.dialog.DialogBuilder;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.BadgeUtil;
import com.gj.basemodule.utils.ChatInitializer;
import com.gj.basemodule.utils.DateFormatUtil;
import com.gj.basemodule.utils.LogUploader;
import com.gj.basemodule.utils.NotificationUtil;
import com.gj.basemodule.utils.PermissionCoolingUtil;
import com.gj.basemodule.utils.SpUtil;
import com.gj.basemodule.utils.Utils;
import com.gj.basemodule.websocket.service.WebSocketManager;
import com.gj.im.TimManager;
import com.gj.rong.RongCloudDelegate;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.cache.AvatarBitmapCache;
import com.gj.rong.chat.ChatHttpHelper;
import com.gj.rong.conversations.provider.UserInfosUpdater;
import com.gj.rong.event.AudioMessageEvent;
import com.gj.rong.event.ChatClearEvent;
import com.gj.rong.event.ChatConnectedEvent;
import com.gj.rong.event.ChatStateEvent;
import com.gj.rong.event.CounterState;
import com.gj.rong.event.NewMsgEvent;
import com.gj.rong.intimacy.IntimacyInitializer;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.room.RoomChatActivity;
import com.gj.rong.room.RoomRepository;
import com.gj.rong.sync.ChatSyncManager;
import com.gj.rong.utils.EventBus2;
import com.zenlemex.chatapp.ChatApp;
import com.zenlemex.chatapp.chat.PickupHttpHelper;
import com.zenlemex.chatapp.common.CommonDialogs;
import com.zenlemex.chatapp.common.jsbridge.JsBridgeCallback;

import static com.zenlemex.chatapp.activity.UrlActivity.DEFAULT_URL_TYPE;
import com.zenlemex.chatapp.data.ChatRepository;
import com.zenlemex.chatapp.data.FamilyRepository;
import com.zenlemex.chatapp.dynamic.DynamicUploadManager;
import com.zenlemex.chatapp.dynamic.activity.DynamicActivity;
import com.zenlemex.chatapp.dynamic.activity.DynamicDetailActivity;
import com.zenlemex.chatapp.dynamic.fragment.HomeDynamicFragment;
import com.zenlemex.chatapp.dynamic.publish.DynamicPublisher;
import com.zenlemex.chatapp.event.ApkDownloadEvent;
import com.zenlemex.chatapp.event.FragmentShowAutoSayHiDialogEvent;
import com.zenlemex.chatapp.event.FragmentShowMakeMoneyDialogEvent;
import com.zenlemex.chatapp.event.LocatePermissionEvents;
import com.zenlemex.chatapp.event.OnJump2LiveRoomEvent;
import com.zenlemex.chatapp.event.OpenProfileEvent;
import com.zenlemex.chatapp.event.PublishDynamicEvent;
import com.zenlemex.chatapp.event.PublishDynamicVideoEvent;
import com.zenlemex.chatapp.event.RetryPublishDynamic;
import com.zenlemex.chatapp.event.ShowHeartIfNeedEvent;
import com.zenlemex.chatapp.friends.fragments.HomeMakeFriendFragment2;
import com.zenlemex.chatapp.friends.fragments.MaleFriendsFragment;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.match.activity.CardAnimationFirstActivity;
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity;
import com.zenlemex.chatapp.match.fragment.VideoDateSettingFragment;
import com.zenlemex.chatapp.match.guide.MatchGuideManager;
import com.zenlemex.chatapp.mine.MatchAlbumRepository;
import com.zenlemex.chatapp.mine.UserFragment;
import com.zenlemex.chatapp.mine.edituser.ui.EditBaseInfoTagsActivity;
import com.zenlemex.chatapp.mine.setting.MsgSettingsActivity;
import com.zenlemex.chatapp.model.AutoSayHiDialogEvent;
import com.zenlemex.chatapp.model.BaseInfoConvertor;
import com.zenlemex.chatapp.model.BaseInfoModel;
import com.zenlemex.chatapp.model.DaySignDialogEvent;
import com.zenlemex.chatapp.model.HeartDialogEvent;
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent;
import com.zenlemex.chatapp.model.MakeMoneyDialogEvent;
import com.zenlemex.chatapp.model.NewTaskRewardResult;
import com.zenlemex.chatapp.model.NotificationDialogEvent;
import com.zenlemex.chatapp.model.OnSerialDialogDismissEvent;
import com.zenlemex.chatapp.model.RewardShowBean;
import com.zenlemex.chatapp.model.ShowAutoSayHiDialogEvent;
import com.zenlemex.chatapp.model.ShowMakeMoneyDialogEvent;
import com.zenlemex.chatapp.model.ShowMatchGuideDialogEvent;
import com.zenlemex.chatapp.model.ShowNotificationDialogEvent;
import com.zenlemex.chatapp.model.ShowPreventFrauDialogEvent;
import com.zenlemex.chatapp.receiver.OnePixelReceiver;
import com.zenlemex.chatapp.record.RecordVoiceActivity;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.activitys.UploadAvatarActivity;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.model.MFConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.log.printer.Logger;
import com.sobot.chat.ZCSobotApi;
import com.sudui.jiaoyou.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import sensetime.senseme.com.effects.utils.SenseModelState;
import tv.zenlemex.core.image.ImageLoader;
import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.message.MessageBus;
import tv.zenlemex.core.message.MessageHandler;
import tv.zenlemex.core.message.MessageInfo;
import tv.zenlemex.core.network.DownloadApi;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkErrorHandler;
import tv.zenlemex.core.network.model.DownloadResponse;
import tv.zenlemex.core.network.response.ImSubscribeResponse;
import tv.zenlemex.core.network.model.SaveFileFunction;
import tv.zenlemex.core.sense.SenseLoadResult;
import tv.zenlemex.core.sense.SenseMeLoader;
import tv.zenlemex.core.util.AppContextUtil;
import tv.zenlemex.core.util.NetworkUtil;
import tv.zenlemex.core.util.UrlFileNameUtil;
import tv.zenlemex.core.util.cache.ModelFileInfo;

/**
 * Main tab host. Opened through the router path or start(); it owns the bottom tabs and their
 * fragments, the serial dialog queue, the chat connection callbacks, one-shot location and the
 * update check, and it stays alive while other pages sit above it.
 */
@Route(path = "/chat/ChatMainActivity")
public class ChatMainActivity extends BaseMFragmentActivity {

    public static final String EXTRA_JUMP_TYPE = "extra_jump_type";

    public static final String EXTRA_JUMP_FAMILY_TYPE = "extra_jump_family_type";
    public static final String EXTRA_JUMP_DATA = "extra_jump_data";
    public static final int JUMP_TYPE_ROOM = 1;
    public static final int JUMP_TYPE_TAB = 2;

    public final static int REQUEST_CODE_MAKE_MONEY = 819;
    private final String fragmentTagFormat = "MainFragment_%s";

    private TextView withdrawTipsView;

    public static int messageTabIndex = -1;
    public static int meTabIndex = -1;
    public static int chatTabIndex = -1;
    public static int liveTabIndex = -1;
    public static int dynamicTabIndex = -1;
    public static int datingTabIndex = -1;

    public int currentTab = -1;

    private SingleTabWidget tabWidget;
    private SingleTabWidget.OnTabChangedListener tabChangedListener;
    private boolean isLocating;
    private long lastLocationSaveTime;

    protected LinkedBlockingQueue<Object> dialogQueue = new LinkedBlockingQueue<>();

    private UserOffLineReceiver userOffLineReceiver;
    private LoginStatusChangeReceiver loginStatusReceiver;
    private UserApi userApi;
    private ChatRepository chatRepository;
    private LiveFullWebViewDialog liveFullWebViewDialog;

    private int responseFp = 2;// 是否需要强制更新
    private boolean destroyed = false;
    private int shownTabIndex = -1;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private long lastTabChangeTime = 0;
    private boolean isSerialDialogShowing = false;
    private boolean isOnTop = true;

    private AMapLocationClient locationClient;
    private static final int INSTALL_PERMISSION_REQUEST_CODE = 2184;
    private boolean hasLocated = false;
    private boolean isAntiAddiction = false;
    private List<ResolveInfo> resolveInfos;
    private static final String WITHDRAW_KEY = "withdraw";
    private boolean familyTimSynced = false;

    private boolean familyTimRequesting = false;
    private UserInfosUpdater userInfosUpdater = new UserInfosUpdater();
    private CustomerServiceUnReadReceiver customerServiceReceiver;
    private String pendingApkPath;
    private boolean unreadOverflow;

    private DialogBuilder currentDialog;

    private Set<String> shownTaskIds = new HashSet<>();
    private CornerImageView avatarView;
    private ImageView messageTipView;
    private static int rongConnectState;
    private Fragment currentUserFragment;
    private LiveHalfWebViewDialog liveHalfWebViewDialog;
    private RongConnectCallback rongConnectCallback;

    OnePixelReceiver onePixelReceiver;

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static void start(Context context, boolean isFinish) {
        Intent intent = createIntent(context);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ChatMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initBeauty is called before super.onCreate and again once the sense model is loaded, so
        // beauty setup can run with or without the model.
        ARouter.getInstance().navigation(LiveRouteService.class).initBeauty();
        observeSenseModel();

        super.onCreate(savedInstanceState);
        if (UserInfoConfig.getInstance().isNeedShowClean()) {
            showLongNoLoginClearDialog();
        }

        uploadLogIfNeeded();

        ChatCallManager.getInstance().init();

        familyTimSynced = AccountManager.getInstance().isFamilyTimSynced(UserInfoConfig.getInstance().id);

        onePixelReceiver = new OnePixelReceiver();
        // 监听锁屏、亮屏及解锁广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen off, screen on and unlock are watched by the one-pixel receiver. It is
        // unregistered in unregisterReceivers.
        registerReceiver(onePixelReceiver, filter);

        PickupHttpHelper.getInstance().setUp(this);
        ChatHttpHelper.getInstance().bindLifecycle(this);

        // 清空聊天缓存数据库
        clearChatDatabase();
        requestPhoneStatePermission();
    }

    /**
     * 监听SenseModel更新
     */
    private void observeSenseModel() {
        UserApi.getInstance().getSenseModel()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<SenseModel>() {
                    @Override
                    public void onNext(SenseModel senseModel) {
                        prepareSenseModel(senseModel);
                    }
                });
    }

    /**
     * 功能：准备模型文件并加载
     */
    private void prepareSenseModel(SenseModel senseModel) {
        SenseMeLoader loader = SenseMeLoader.getInstance(AppContextUtil.getContext());
        loader.checkLocalModel(senseModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(fileInfo -> resolveSenseModel(senseModel, fileInfo))
                .flatMap((Function<File, ObservableSource<SenseLoadResult>>) loader::loadModel)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<SenseLoadResult>() {
                    @Override
                    public void onNext(SenseLoadResult result) {
                        SenseModelState.modelLoaded = true;
                        ARouter.getInstance().navigation(LiveRouteService.class).initBeauty();
                    }
                });
    }

    /**
     * 功能：本地无模型时下载模型文件
     */
    private static ObservableSource<File> resolveSenseModel(SenseModel senseModel, ModelFileInfo fileInfo) throws Exception {
        // 是否存在本地已经完成下载的模型
        if (fileInfo.exists) {
            return Observable.just(fileInfo.file);
        }

        return DownloadApi.getInstance()
                .download(senseModel.getUrl())
                .onErrorResumeNext(new NetworkErrorHandler<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<DownloadResponse>) ChatMainActivity::isValidResponse)
                .map(ChatMainActivity::extractResponseBody)
                .map(new SaveFileFunction(fileInfo.file));
    }

    /**
     * 功能：验证响应数据
     */
    private static boolean isValidResponse(DownloadResponse response) throws Exception {
        return response.success && response.body != null;
    }

    /**
     * 功能：取出响应体
     */
    private static okhttp3.ResponseBody extractResponseBody(DownloadResponse response) throws Exception {
        return response.body;
    }

    /**
     * 功能：清空聊天缓存数据库
     */
    private void clearChatDatabase() {
        // The chat cache database is cleared off the main thread on each create. The Byte return
        // value is a placeholder so the Callable has a result.
        Observable.fromCallable(new Callable<Byte>() {
            @Override
            public Byte call() throws Exception {
                ChatDatabase.getInstance().clearAllTables();
                return 0x00;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ChatMainActivity.this, Lifecycle.Event.ON_DESTROY))).subscribe(new FileSubscriber());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnAppFrontEvent onAppFrontEvent) {
        LogUtils.info(TAG, "应用回到前台");
        ChatCallManager.getInstance().onAppForeground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnAppFrontEventAtOnce onAppFrontEventAtOnce) {
        // Video speed status -1 means speed dating was interrupted by going to the background. On
        // return it is reset to 0 and the listeners are told.
        if (UserInfoConfig.getInstance().isFemale() && AccountManager.getInstance().getVideoSpeedStatus() == -1) {
            AppContextUtil.showToast(R.string.video_speed_dating_status_interrupted);
            AccountManager.getInstance().setVideoSpeedStatus(0);
            RxBus.getInstance().send(new OnVideoSpeedStatusEvent(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJumpRongActivityEvent event) {
        // The loop in closeConversationPages checks this one activity on every pass instead of
        // walking the list, so it closes at most the current top page.
        Activity topActivity = (Activity) BaseApp.getCurrentActivity().get();
        closeConversationPages(topActivity);
        String content = event.getCallTime();
        int chatType = event.getCallType();
        String userId = event.getFromUid();
        boolean isDating = event.isDating();
        // An empty call time opens the conversation with no tip. Otherwise the first 16 characters
        // are prefixed, so a call time shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        if (content.isEmpty()) {
            RongConversationActivity.start(mActivity, userId, "", "", false, true, 2, null, false, "", -1);
        } else {
            String jumpContent = "";
            if (chatType == 1) {
                jumpContent = "于" + content.subSequence(0, 16) + AppContextUtil.getString(R.string.audio_call_cancel_content);
            } else {
                jumpContent = "于" + content.subSequence(0, 16) + AppContextUtil.getString(R.string.video_call_cancel_content);
            }
            RongConversationActivity.start(mActivity, userId, "", "", false, true, 2, null, isDating, jumpContent, chatType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnAppBackgroundEvent onAppBackgroundEvent) {
        LogUtils.info(TAG, "应用切到后台");
        // Only a woman who is actively speed dating (status 1) is marked interrupted (-1) when the
        // app goes to the background.
        if (UserInfoConfig.getInstance().isFemale() && AccountManager.getInstance().getVideoSpeedStatus() == 1) {
            AccountManager.getInstance().setVideoSpeedStatus(-1);
            RxBus.getInstance().send(new OnVideoSpeedStatusEvent(-1));
        }
    }

    /**
     * 长时间未登录，清理图片缓存提示弹窗
     */
    private void showLongNoLoginClearDialog() {
        new DialogBuilder.NormalDialogBuilder(mActivity)
                .setMessage(R.string.long_no_login_clear)
                .setMessageGravity(Gravity.START).setCancelable(false)
                .setOnConfirmClickListener(this::onCleanDialogConfirm).setSingleButton(true).build().show();
    }

    /**
     * 弹窗的确认按钮点击事件，触发开启推送提示弹窗显示判断
     */
    private void onCleanDialogConfirm(View view) {
        checkNotificationPermission();
        UserInfoConfig.getInstance().updateNeedShowClean(false);
    }

    /**
     * 推送开启提示弹窗，显示判断
     */
    private void checkNotificationPermission() {
        // Asks again only when the guide is enabled, notifications are off, and more than 7 days
        // have passed since the last prompt, stored in epoch seconds. Example: 8 days is 691200 s,
        // which is 8.0 days, so it asks.
        if (!PushGuideConfig.Companion.isEnabled() || NotificationUtil.isNotificationEnabled(this) ||
                !((System.currentTimeMillis() / 1000 - UserInfoConfig.getInstance().lastCheckNotificationPermissionTime) /
                        3600f / 24f > 7)) {
            return;
        }
        // The time is stored when the dialog is shown, not when it is confirmed, so "later" also
        // starts the 7-day wait.
        UserInfoConfig.getInstance().updateLastCheckNotificationPermissionTime((int) (System.currentTimeMillis() / 1000));
        new DialogBuilder.NormalDialogBuilder(this)
                .setMessage(AppContextUtil.getString(R.string.open_push_hint))
                .setCancelText(AppContextUtil.getString(R.string.later))
                .setConfirmText(AppContextUtil.getString(R.string.to_settings))
                .setOnConfirmClickListener(this::openNotificationSettings)
                .build().show();
    }

    /**
     * 进入应用详情设置界面
     */
    private void openNotificationSettings(View view) {
        OperationHelper.build().onEvent("ClickPushOnPopup_PushOnButton");
        startActivity(new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", AppContextUtil.getPackageName(), null)));
    }

    @Override
    public void initWidgets() {
        tabWidget = findViewById(R.id.main_tabs);
        tabWidget.setLayout(R.layout.item_main_tab);

        setupTabs();

        rongConnectCallback = new RongConnectCallback(this);
        withdrawTipsView = mActivity.findViewById(R.id.tvCanWithdrawTips);
        avatarView = findViewById(R.id.ivAvatar);
        messageTipView = findViewById(R.id.ivMessageTip);
        avatarView.setOnClickListener(this::onAvatarClicked);
    }

    private void onAvatarClicked(View view) {
        tabWidget.setCurrentTab(messageTabIndex);
        avatarView.setVisibility(View.GONE);
        messageTipView.setVisibility(View.GONE);
    }

    private void showWithdrawTip(View view) {

        // 审核模式不显示取现提示
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }

        // 已经显示过，直接跳过
        if (!mActivity.getSharedPreferences(ChatMainActivity.class.getSimpleName(), Context.MODE_PRIVATE).
                getBoolean(ChatMainActivity.WITHDRAW_KEY + UserInfoConfig.getInstance().id, false) && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);

            // Scales from near the right-bottom corner, 20 dp from the right edge, so the bubble
            // grows from its anchor.
            view.setPivotX(view.getMeasuredWidth() - AppContextUtil.dp2px(20));
            view.setPivotY(view.getMeasuredHeight());
            ViewAnimator.animate(view)
                    .scale(0.5f, 1f)
                    .alpha(0f, 1f)
                    .duration(500)
                    .onStart(this::markWithdrawTipShown)
                    .onStop(() -> shakeWithdrawTip(view))
                    .start();
        }
    }

    private void markWithdrawTipShown() {
        mActivity.getSharedPreferences(ChatMainActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(WITHDRAW_KEY + UserInfoConfig.getInstance().id, true)
                .apply();
    }

    private void shakeWithdrawTip(View view) {
        ViewAnimator.animate(view)
                .pivotX(view.getMeasuredWidth()/2f)
                .pivotY(view.getMeasuredHeight()/2f)
                .rotation(5f).duration(170)
                .thenAnimate(view).rotation(-5f).duration(170)
                .thenAnimate(view).rotation(2f).duration(170)
                .thenAnimate(view).rotation(-2f).duration(170)
                .thenAnimate(view).rotation(0f).duration(170)
                .onStop(() -> scheduleHideWithdrawTip(view))
                .start();
    }

    private void scheduleHideWithdrawTip(View view) {
        // mHandler can be null if the animation ends after teardown; in that case the tip is not
        // hidden on a timer.
        if (mHandler == null) return;

        // 5秒后隐藏
        mHandler.postDelayed(() -> hideWithdrawTip(view), 5000);
    }

    private void hideWithdrawTip(View view) {
        if (view != null) {
            // Hiding reuses the ChatStateEvent handler, which makes the tip INVISIBLE so it keeps
            // its layout space.
            onMainEvent(new ChatStateEvent());
        }
    }

    @Override
    protected void setEventsListeners() {
        registerLoginStatusReceiver();
        registerUserOfflineReceiver();
        registerJumpEvents();

        MessageBus.getInstance().register(this);

        // 注册监听
        MessageBus.getInstance().subscribe(new MessageHandler<NewTaskRewardResult>(NewTaskRewardResult.class) {
            @Override
            public void onMessage(MessageInfo message, NewTaskRewardResult content) {
                loadRewardShow(content.data.taskId);
            }
        }, "onNewTaskReward", this);

        RxBus.getInstance().toObservable(RewardTimerEvent.class)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRewardTimer);
    }

    RewardShowBean pendingRewardShow = null;

    private void onRewardTimer(RewardTimerEvent event) throws Exception {

        // Runs for RewardTimerEvent, throttled to one every 500 ms. The event it builds is marked
        // as not a reward (false), so showSerialDialog sends it to showRedEnvelope.
        Log.d(TAG, "setEventsListeners() called lastRewardShowBeans = " + pendingRewardShow);

        if (pendingRewardShow == null)
            return;

        LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        RedEnvelopeDialogEvent redEnvelopeDialogEvent = new RedEnvelopeDialogEvent(pendingRewardShow, false);
        queue.add(redEnvelopeDialogEvent);

        // Cleared before the queue swap, so a later timer tick does not queue the same reward
        // again.
        pendingRewardShow = null;

        // Rebuilds the queue with the pending reward at the head and the old entries after it, in
        // their order. This is how a front insertion is done on a FIFO queue; replacing
        // dialogQueue instead of editing it means a reference taken before this point keeps the
        // old queue.
        for(Object event1 = dialogQueue.poll(); event1 != null; event1 = dialogQueue.poll())
            queue.offer(event1);

        dialogQueue = queue;

        showSerialDialog();
    }

    private void registerJumpEvents() {
        EventBus2.getInstance().toClickObservable()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new FileSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ClickMessage clickMessage = (ClickMessage) o;
                        Logger.error(clickMessage.toString());
                        final Activity topActivity = (Activity) ChatApp.getCurrentActivity().get();
                        if ("moment_detail".equals(clickMessage.jumpType)) { //进入评论列表
                            DynamicActivity.Companion.start(mActivity, clickMessage.uid, clickMessage.jumpParam);
                        } else if ("comment_moment_detail".equals(clickMessage.jumpType)) { //查看动态
                            DynamicDetailActivity.Companion.start(
                                    mActivity,
                                    clickMessage.momentId,
                                    true,
                                    clickMessage.commentId,
                                    clickMessage.jumpParam,
                                    true,
                                    true
                            );
                        } else if ("videoDatingList".equals(clickMessage.jumpType)) { //视频速配广场
                            // In check mode the dating tab does not exist, so the jump is ignored.
                            if (AppConfig.getInstance().isCheckMode()) {
                                return;
                            }
                            tabWidget.setCurrentTab(datingTabIndex);
                        } else if ("url".equals(clickMessage.jumpType)) {
                            // 跳转H5
                            UrlActivity.start(topActivity, clickMessage.url);
                        } else if ("user".equals(clickMessage.jumpType)) {
                            // 跳转资料卡
                            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", clickMessage.uid).navigation();
                        } else if ("uploadUserHeaderPic".equals(clickMessage.jumpType)) {
                            // 引导上传头像
                            ChatGuideUploadAvatarActivity.start(topActivity, 0);
                        } else if ("image".equals(clickMessage.jumpType)) {

                            List<String> images = new ArrayList<>();
                            images.add(clickMessage.imgMessageUrl);
                            Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("init_show_position", 0);
                            bundle.putSerializable("image_url", (Serializable) images);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        } else if ("un_login".equals(clickMessage.jumpType)) {
                            AccountManager.getInstance().setLoggedIn(false);
                        } else if ("truePersonAuth".equals(clickMessage.jumpType)) {
                            ARouter.getInstance().build("/chat/RealVerifyActivity").navigation();
                        } else if ("videoDating".equals(clickMessage.jumpType)) {
                            VideoDateSettingActivity.start(mActivity);
                        } else if ("uploadRecord".equals(clickMessage.jumpType)) {
                            RecordVoiceActivity.start(mActivity, 0);
                        } else if ("audio".equals(clickMessage.jumpType) || "video".equals(clickMessage.jumpType)) {
                            // 不处理
                        } else if ("mfChat".equals(clickMessage.jumpType)) {
                            //融云私信
                            RongConversationActivity.start(ChatMainActivity.this, clickMessage.uid, clickMessage.jumpParam, clickMessage.jumpExtra, false);
                        } else if ("mfChatGift".equals(clickMessage.jumpType)) {
                            //融云私信礼物页
                            RongConversationActivity.start(ChatMainActivity.this, clickMessage.uid, clickMessage.jumpParam, clickMessage.jumpExtra, true);
                        } else if ("familyApply".equals(clickMessage.jumpType)) {
                            //家族申请页
                            Intent intent = new Intent(mActivity, FamilyApplyActivity.class);
                            mActivity.startActivity(intent);
                        } else if ("familyRoom".equals(clickMessage.jumpType)) {
                            // 跳转家族房间
                            openRoomChat(clickMessage.uid);
                        } else if ("familyPlaza".equals(clickMessage.jumpType)) {
                            //家族广场
                            Intent intent = new Intent(mActivity, FamilySquareActivity.class);
                            mActivity.startActivity(intent);
                        } else if ("createFamily".equals(clickMessage.jumpType)) {
                            // 家族创建
                            Intent intent = new Intent(mActivity, CreateFamilyActivity.class);
                            mActivity.startActivity(intent);
                        } else if ("family".equals(clickMessage.jumpType)) {
                            // 家族主页
                            FamilyDetailActivity.Companion.start(mActivity, clickMessage.uid);
                        } else if ("familyAnn".equals(clickMessage.jumpType)) {
                            //家族通告
                            FamilyDeclarationActivity.Companion.start(mActivity, clickMessage.uid);
                        } else if ("mfOfflineRemind".equals(clickMessage.jumpType)) {
                            // 跳转离线消息提醒
                            startActivity(new Intent(mActivity, MsgSettingsActivity.class));
                        } else if ("messageList".equals(clickMessage.jumpType)) {
                            // Pages above the main page are closed first so the message tab is
                            // visible.
                            BaseApp.finishActivitiesAbove(ChatMainActivity.class.getName());
                            tabWidget.setCurrentTab(messageTabIndex);
                            showTabFragment(messageTabIndex);
                        } else if ("mount".equals(clickMessage.jumpType)) {
                            UrlActivity.start(mActivity, WebConstants.getFullWebMDomain("/dist/makeFriends/backpack/vehicle.html"));
                        } else if ("familyInvite".equals(clickMessage.jumpType)) {
                            // Double taps are dropped so the accept request is not sent twice.
                            if (AppContextUtil.isFastDoubleClick()) {
                                return;
                            }
                            // The invite is accepted only when its uid is the current user;
                            // otherwise a toast is shown.
                            if (clickMessage.uid.equals(UserInfoConfig.getInstance().id)) {
                                // 加入他人家族
                                joinFamilyFromInvite(clickMessage.url, clickMessage.messageText);
                            } else {
                                AppContextUtil.showToast(R.string.family_invite_self_click);
                            }
                        } else if ("vip_center".equals(clickMessage.jumpType)) {
                            String url = WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER);
                            UrlActivity.start(mActivity, url, false, DEFAULT_URL_TYPE);
                        } else if ("personal_dress".equals(clickMessage.jumpType)) {
                            String url = WebConstants.getFullWebMDomain(WebConstants.PERSONAL_DRESS);
                            UrlActivity.start(mActivity, url, false, DEFAULT_URL_TYPE);
                        }
                    }
                });
    }

    /**
     * 加入他人家族
     */
    private void joinFamilyFromInvite(final String inviterId, final String fid) {
        FamilyRepository.getInstance().acceptFamilyInvite(inviterId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<ImSubscribeResponse>() {
                    @Override
                    public void onNext(ImSubscribeResponse imSubscribeResponse) {
                        FamilyDetailActivity.Companion.start(mActivity, fid);
                        AppContextUtil.showToast(R.string.family_invite_join_success);
                    }
                });
    }

    /**
     * 跳转房间
     *
     * @param rid
     */
    private void openRoomChat(String rid) {
        RoomChatActivity.Companion.start(this, rid);
    }

    private void registerUserOfflineReceiver() {
        IntentFilter userOfflineFilter = new IntentFilter();
        userOfflineFilter.addAction("action_user_offline");

        userOffLineReceiver = new UserOffLineReceiver();
        userOffLineReceiver.setCallback(new UserOffLineReceiver.ReceiverCallback() {
            @Override
            public void onChanged() {
                LogUtils.info(ChatMainActivity.this.TAG, "onChanged UserOffLineReceiver.ReceiverCallback");
                AccountManager.getInstance().setLoggedIn(false);
                WebSocketManager.getInstance().restart();
                final Activity activity = (Activity) ChatApp.getCurrentActivity().get();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                final Dialog dialog = DialogUtil.showConfirmDialog(activity,
                        R.string.rongcloud_user_online_tip,
                        R.string.rongcloud_user_relogin,
                        R.string.rongcloud_user_logout,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refreshUserInfo();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoginHelper.startLogin(ChatMainActivity.this, true, false);
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        });
        registerReceiver(userOffLineReceiver, userOfflineFilter);
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        LoginRepository.getInstance().getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig userInfoConfig) {
                        connectRongCloud();
                        loginTim();
                        AccountManager.getInstance().setLoggedIn(true);
                        ChatCallManager.getInstance().init();
                    }
                });
    }

    /**
     * One try covers all three, so a failure on the first skips the rest.
     */
    private void unregisterReceivers() {
        try {
            if (userOffLineReceiver != null) {
                unregisterReceiver(userOffLineReceiver);
            }
            if (customerServiceReceiver != null) {
                unregisterReceiver(customerServiceReceiver);
            }
            if (onePixelReceiver != null) {
                unregisterReceiver(onePixelReceiver);
            }
        } catch (Exception e) {
            LogUtils.info("mmmmm", e.getMessage());
        }

    }


    private void registerLoginStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_status_change_action");
        loginStatusReceiver = new LoginStatusChangeReceiver();
        loginStatusReceiver.setCallback(new LoginStatusChangeReceiver.LoginStatusCallback() {
            @Override
            public void onLoginChange(int type) {
                LogUtils.debug(ChatMainActivity.this.TAG, "LoginStatusChangeReceiver loginChange type " + type);
                if (type == 1) {
                    connectRongCloud();
                    loginTim();
                } else {
                    ChatMainActivity.this.logoutAll();
                }
            }
        });
        mActivity.registerReceiver(loginStatusReceiver, filter);
    }

    /**
     * Only one instance at a time: a new one is made only when none exists or the old one has been
     * dismissed. commitAllowingStateLoss lets this run after onSaveInstanceState without throwing,
     * at the cost of the transaction being lost if state is restored.
     */
    private void showMakeFriendWebDialog() {
        LiveFullWebViewDialog dialog = liveFullWebViewDialog;
        if (dialog == null || !dialog.isShown()) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            LogUtils.info(TAG, "空的Dialog 或者Dialog 未展示");
            liveFullWebViewDialog = LiveFullWebViewDialog.newInstance(WebConstants.getFullWebMDomain(WebConstants.GET_MAKE_FRIEND_URL),
                    -1);

            getSupportFragmentManager().beginTransaction()
                    .add(liveFullWebViewDialog, "LiveFullUrlDialog").commitAllowingStateLoss();
            LiveFullWebViewDialog newDialog = liveFullWebViewDialog;
            newDialog.setWebViewCallback(new DialogJsBridge(newDialog));
            liveFullWebViewDialog.getLifecycle().addObserver((LifecycleEventObserver) (source, lifecycleEvent) -> {
                if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                    LogUtils.info("mmmm", "发送下一个事件431");
                    EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                }
            });
        }
    }

    private void unregisterLoginStatusReceiver() {
        if (loginStatusReceiver != null) {
            mActivity.unregisterReceiver(loginStatusReceiver);
        }
    }

    public void connectRongCloud() {
        LogUtils.debug(TAG, "rongCloudConnect");

        // Without a token nothing is connected, and only a log line records it.
        if (UserInfoConfig.getInstance().ryToken != null) {
            if (RongCloudDelegate.getInstance().getCurrentUser() == null) {
                String id = UserInfoConfig.getInstance().id;
                String head = UserInfoConfig.getInstance().headPic;
                String nickName = UserInfoConfig.getInstance().nickname;
                RongCloudDelegate.getInstance().setCurrentUser(id, nickName, head);
            }
            // Reset to 0 before connecting. If no NewMsgEvent with a nonzero leftCount arrives
            // within 3 s of a successful connect, the delayed check asks for the family sync.
            rongConnectState = 0;
            RongCloudDelegate.getInstance().connect(UserInfoConfig.getInstance().ryToken, rongConnectCallback);
        } else {
            LogUtils.info(TAG, "rongCloudConnect ryToken is null", true);
        }
    }

    public void loginTim() {
        TimManager.login2(null);
    }

    /**
     * Static nested class holding only a weak reference, so a pending connection callback does not
     * keep a destroyed activity alive.
     */
    private static class RongConnectCallback extends RongIMClient.ConnectCallback {

        private WeakReference<ChatMainActivity> activityRef;

        public RongConnectCallback(final ChatMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(String s) {
            LogUtils.info("ChatMainActivity", "rongCloudConnect onSuccess", true);
            if (activityRef != null && activityRef.get() != null) {
                // 延时3秒检查是否需要同步家族
                activityRef.get().mHandler.postDelayed(this::resyncIfFirstConnect, 3000);
            }
            // Sticky, so pages that register after the connection still receive the connected
            // state.
            EventBus.getDefault().postSticky(new ChatConnectedEvent());
        }

        private void resyncIfFirstConnect() {
            if (rongConnectState == 0 && activityRef != null && activityRef.get() != null) {
                activityRef.get().requestFamilyTim();
            }
        }

        @Override
        public void onTokenIncorrect() {
            LogUtils.info("ChatMainActivity", "rongCloudConnect onTokenIncorrect", true);
            if (activityRef != null && activityRef.get() != null) {
                AppContextUtil.showToastText("token无效");
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            LogUtils.info("ChatMainActivity", "rongCloudConnect onError : " + errorCode.getValue(), true);
            if (activityRef != null && activityRef.get() != null) {
                // A redirect is not shown as an error to the user. For every error the unread
                // count is refreshed after 3 s.
                if (errorCode != RongIMClient.ErrorCode.RC_CONN_REDIRECTED) {
                    AppContextUtil.showToastText("连接失败：" + errorCode);
                }
                activityRef.get().scheduleUnreadRefresh();
            }
        }
    }

    private void logoutAll() {
        TimManager.logout2(null);
        RongIMClient.getInstance().logout();
        // A count of -1 takes the "<= 100" path and hides the tab badge, since updateMessageBadge
        // shows it only for counts above 0.
        onEventMainThread(new CounterState(-1));
    }

    @Override
    protected void onResume() {
        super.onResume();

        int count = ZCSobotApi.getUnReadMessage(getApplicationContext(),
                UserInfoConfig.getInstance().beautyId);
        Logger.tag("sobot").print("onResume 未读消息数: " + count);
        updateMeTabDot(count);

        isOnTop = true;

        showSerialDialog();
        if (!isLocating) {
            startLocation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.info(TAG, "onNewIntent.");
        handleFinishIntent(intent);

        WebSocketManager.getInstance().restart();

        ChatCallManager.getInstance().init();

        handleJumpIntent(intent);

        handleFamilyJump(intent);

        super.onNewIntent(intent);
    }

    /**
     * 处理家族的跳转
     *
     * @param intent
     */
    private void handleFamilyJump(Intent intent) {
        int familyType = intent.getIntExtra(EXTRA_JUMP_FAMILY_TYPE, 0);
        if (familyType == 8) {
            // 申请管理
            Intent newIntent = new Intent(mActivity, FamilyApplyActivity.class);
            mActivity.startActivity(newIntent);
        } else if (familyType == 10) {
            String toFid = intent.getStringExtra(EXTRA_JUMP_DATA);
            FamilyDetailActivity.Companion.start(mActivity, toFid);
        }
    }

    private void handleJumpIntent(Intent intent) {
        int jumpType = intent.getIntExtra(EXTRA_JUMP_TYPE, 0);
        String roomId = intent.getStringExtra(EXTRA_JUMP_DATA);
        LogUtils.debug("jjj", "jumpType = " + jumpType + "  roomId = " + roomId);
        if (jumpType == JUMP_TYPE_ROOM && !TextUtils.isEmpty(roomId)) {
            RoomChatActivity.Companion.start(this, roomId);
        } else if (jumpType == JUMP_TYPE_TAB) {
            // The 600 ms delay lets a new intent's tab switch run after the page has resumed.
            runDelayed(this::jumpToMessageTab, 600);
        }
    }

    private void jumpToMessageTab() {
        showTabFragment(messageTabIndex);
        tabWidget.setCurrentTab(messageTabIndex);
    }

    /**
     * The "isFinish" extra ends the whole process, not only this page; start(context, true) uses
     * it to restart the app cleanly.
     */
    private void handleFinishIntent(Intent intent) {
        if (intent == null) return;
        if (intent.getBooleanExtra("isFinish", false)) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Switches the live tab's content between the live, teen and anti-addiction fragments. 1001
     * shows live, 1002 and 1004 teen, 1003 anti-addiction. The other two are hidden, and a new
     * fragment is added only when the live tab is the one shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TeenModeEvent event) {

        Fragment liveFragment = fragmentManager.findFragmentByTag(getLiveFragmentTag());
        Fragment teenFragment = fragmentManager.findFragmentByTag(getTeenFragmentTag());
        Fragment antiFragment = fragmentManager.findFragmentByTag(getAntiFragmentTag());

        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (event.type == 1002) {

            isAntiAddiction = false;

            if (liveFragment != null && liveFragment.isAdded() && !liveFragment.isHidden()) {
                ft.hide(liveFragment);
            }

            if (antiFragment != null && antiFragment.isAdded() && !antiFragment.isHidden()) {
                ft.hide(antiFragment);
            }

            if (shownTabIndex == liveTabIndex) {
                if (teenFragment == null) {
                    // findOrCreateTabFragment picks by the current teen flag, so this teen tag can
                    // be given a live fragment if teen mode is not yet set.
                    teenFragment = findOrCreateTabFragment(liveTabIndex, fragmentManager);
                    ft.add(R.id.cal_frame_layout, teenFragment, getTeenFragmentTag());
                } else if (teenFragment.isAdded() && teenFragment.isHidden()) {
                    ft.show(teenFragment);
                }
            }

            ft.commitAllowingStateLoss();

            if (liveTabIndex >= 0) {
                tabWidget.setCurrentTab(liveTabIndex);
            }

        } else if (event.type == 1001) {

            isAntiAddiction = false;

            if (teenFragment != null && teenFragment.isAdded() && !teenFragment.isHidden()) {
                ft.hide(teenFragment);
            }

            if (antiFragment != null && antiFragment.isAdded() && !antiFragment.isHidden()) {
                ft.hide(antiFragment);
            }

            if (shownTabIndex == liveTabIndex) {
                if (liveFragment == null) {
                    liveFragment = findOrCreateTabFragment(liveTabIndex, fragmentManager);
                    ft.add(R.id.cal_frame_layout, liveFragment, getLiveFragmentTag());
                } else if (liveFragment.isAdded() && liveFragment.isHidden()) {
                    ft.show(liveFragment);
                }
            }

            ft.commitAllowingStateLoss();

        } else if (event.type == 1003) {

            // isAntiAddiction makes getLiveTag resolve to the anti fragment's tag in later tab
            // switches.
            isAntiAddiction = true;

            if (teenFragment != null && teenFragment.isAdded() && !teenFragment.isHidden()) {
                ft.hide(teenFragment);
            }

            if (liveFragment != null && liveFragment.isAdded() && !liveFragment.isHidden()) {
                ft.hide(liveFragment);
            }

            if (shownTabIndex == liveTabIndex) {
                if (antiFragment == null) {
                    antiFragment = (Fragment) ARouter.getInstance().build("/teen/teen_mode_anti").navigation();
                    ft.add(R.id.cal_frame_layout, antiFragment, getAntiFragmentTag());
                } else if (antiFragment.isAdded() && antiFragment.isHidden()) {
                    ft.show(antiFragment);
                }
            }

            ft.commitAllowingStateLoss();
        } else if (event.type == 1004) {

            isAntiAddiction = false;

            if (antiFragment != null && antiFragment.isAdded() && !antiFragment.isHidden()) {
                ft.hide(antiFragment);
            }

            if (liveFragment != null && liveFragment.isAdded() && !liveFragment.isHidden()) {
                ft.hide(liveFragment);
            }

            if (shownTabIndex == liveTabIndex) {
                if (teenFragment == null) {
                    teenFragment = (Fragment) ARouter.getInstance().build("/teen/teen_mode").navigation();
                    ft.add(R.id.cal_frame_layout, teenFragment, getTeenFragmentTag());
                } else if (teenFragment.isAdded() && teenFragment.isHidden()) {
                    ft.show(teenFragment);
                }
            }

            ft.commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJump2UploadRecordEvent event) {
        RecordVoiceActivity.start(mActivity, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatStateEvent chatStateEvent) {
        if (withdrawTipsView != null && withdrawTipsView.getVisibility() == View.VISIBLE) {
            withdrawTipsView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatClearEvent chatClearEvent) {
        if (withdrawTipsView != null) {
            showWithdrawTip(withdrawTipsView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJump2BaseInfoEvent baseInfoEvent) {
        ArrayList<BaseInfoModel.BaseInfo> list = BaseInfoConvertor.merge(UserInfoConfig.getInstance().baseInfo);
        EditBaseInfoTagsActivity.start(mActivity, 0, list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OpenProfileEvent event) {
        UserPageNavigator.openUserPage(this, event.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJump2LiveRoomEvent event) {
        String rid = event.getRid();

        if (AppConfig.getInstance().isCheckMode()) {
            // 审核模式不跳转直播间
            return;
        }

        if (TextUtils.isEmpty(rid)) {
            return;
        }

        RoomNavigator.enterRoom(this, rid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJump2EditAlbumEvent event) {
        final MatchAlbumRepository matchAlbumRepository = MatchAlbumRepository.getInstance();
        matchAlbumRepository.getAlbumList(UserInfoConfig.getInstance().id)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(photoList -> onAlbumLoaded(photoList));
    }

    private static void onAlbumLoaded(List photoList) throws Exception {
        ARouter.getInstance().build("/chat/EditAlbumActivity")
                .withSerializable("gallery", (ArrayList) photoList).navigation();
    }

    /**
     * Sticky, so the last unread count is applied as soon as this page registers, even if it was
     * posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CounterState counterState) {
        final int count = counterState.value;
        LogUtils.error(TAG, "IMUnreadCountEvent count:" + count);
        // Above 100, the badge is only redrawn while it does not already show the overflow "99+"
        // state, which saves redundant badge calls on each new message. At 100 or below it is
        // always redrawn and the overflow flag is reset.
        if (count > 100) {
            if (!unreadOverflow) {
                LogUtils.error(TAG, "IMUnreadCountEvent unSet");
                updateMessageBadge(count);
            }
        } else {
            LogUtils.error(TAG, "IMUnreadCountEvent count <= 100");
            unreadOverflow = false;
            updateMessageBadge(count);
        }
    }

    private void updateMessageBadge(int count) {
        View tabView = tabWidget.getChildAt(messageTabIndex);
        TextView tvNew = tabView.findViewById(R.id.pop_number);
        // newMessageNum is added to the IM count. Example: 95 unread plus 7 gives 102, so the tab
        // shows "99+" and unreadOverflow becomes true.
        if (UserInfoConfig.getInstance().newMessageNum != 0) {
            count += UserInfoConfig.getInstance().newMessageNum;
        }
        // 设置角标
        String manufacturer = Build.BRAND.toLowerCase();
        // Huawei and Honor launcher badges are set through JPush; other brands go through
        // BadgeUtil. Build.BRAND is lowercased so the case labels match.
        switch (manufacturer) {
            case "huawei":
            case "honor":
                JPushInterface.setBadgeNumber(AppContextUtil.getContext(), count);
                break;
            default:
                BadgeUtil.setBadgeCount(count, AppContextUtil.getContext());
                break;
        }

        LogUtils.info("mmmm", "小红点607:" + count);
        // Logged out, the tab badge is hidden and the overflow flag cleared, but the launcher
        // badge above has already been set with the count.
        if (AccountManager.getInstance().isLogin) {
            unreadOverflow = count > 99;
            tvNew.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            tvNew.setText((count > 99) ? "99+" : count + "");
        } else {
            unreadOverflow = false;
            tvNew.setVisibility(View.GONE);
        }
    }

    /*
     * 通话事件，插入通话记录消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallMessageEvent event) {

        LogUtils.info(TAG, "现在显示的index:" + shownTabIndex + "messageIndex:" + ChatMainActivity.messageTabIndex + "topActivity:" + ChatApp.getCurrentActivity().get());

        Logger.debug("通话事件，是否要更新亲密值：" + event.getIntimacy(), new Object[0]);

        // 消息的具体内容
        CustomerMessage messageContent;
        if (event.isVideo()) { // 视频消息
            if (event.isVideoCountdown()) {
                messageContent = CustomerMessage.obtainVideoMsg(event.getDuration(), true,
                        event.getStartTime(), event.getEndTime());
            } else {
                messageContent = CustomerMessage.obtainVideo(event.getDuration(), event.getIntimacy(),
                        event.getIntimacy() >= 0, event.getIntimacyDesc(),
                        event.getIntimacyTotal(), event.getStartTime(), event.getEndTime());
            }
        } else { // 音频消息
            messageContent = CustomerMessage.obtainAudio(event.getDuration(), event.getIntimacy(),
                    event.getIntimacy() >= 0, event.getIntimacyDesc(),
                    event.getIntimacyTotal(), event.getStartTime(), event.getEndTime());
        }

        // 本人发起的通话
        if (UserInfoConfig.getInstance().id.equals(event.getFromUserId())) {
            Log.d(TAG, "onEventMainThread: ------------ssdfdfffdd---1------");
            RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE,
                    event.getTargetId(), Message.SentStatus.SENT, messageContent, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            final Message message = (Message) o;
                            // A negative intimacy means there is none. It is then neither stored
                            // nor marked as present in the message.
                            if (event.getIntimacy() >= 0) {
                                // 用户信息和亲密值存入数据库
                                userInfosUpdater.saveUserInfoAndIntimacyToDB(message, event.getIntimacy());
                            }
                            EventBus.getDefault().post(new AudioMessageEvent(message));
                            EventBus.getDefault().post(new NewMsgEvent(message, -1));
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        } else {
            // 对方发起的通话
            Log.d(TAG, "onEventMainThread: ------------ssdfdfffdd---2------");
            // For incoming calls the sender id is used as both the target and the sender, because
            // the conversation is keyed by the other user.
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                    event.getFromUserId(), event.getFromUserId(), new Message.ReceivedStatus(0), messageContent,
                    new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            final Message message = (Message) o;
                            if (event.getIntimacy() >= 0) {
                                // 用户信息和亲密值存入数据库
                                userInfosUpdater.saveUserInfoAndIntimacyToDB(message, event.getIntimacy());
                            }
                            EventBus.getDefault().post(new AudioMessageEvent(message));
                            EventBus.getDefault().post(new NewMsgEvent(message, -1));
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });

            // 取消通话提示消息
            if ("CANCEL_CALL_OR_ON_CANCEL_CALL".equals(event.getCancelType())) {
                Log.d(TAG, "onEventMainThread: -------sdfsdffdf-1-------");
                CustomNotifMessage callTipsMessage = CustomNotifMessage.obtainHistoryCallTips(
                        AppContextUtil.formatString(R.string.video_call_cancel_tips_1, DateFormatUtil.format(System.currentTimeMillis(), DateFormatUtil.CALL_TIME_PATTERN)),
                        event.isVideo() ? 0 : 1);
                RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                        event.getFromUserId(), event.getFromUserId(), new Message.ReceivedStatus(0), callTipsMessage,
                        new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                final Message message = (Message) o;
                                EventBus.getDefault().post(new AudioMessageEvent(message));
                                EventBus.getDefault().post(new NewMsgEvent(message, -1));
                                Log.d(ChatMainActivity.this.TAG, "onEventMainThread: -------sdfsdffdf-2-------");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.d(ChatMainActivity.this.TAG, "onEventMainThread: -------sdfsdffdf-3-------");
                            }
                        });
            }
        }
        // Runs straight after the inserts are started, before their callbacks fire, so the count
        // may not include them yet.
        RongCloudDelegate.getInstance().refreshUnreadCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("ChatMainActivity", "onPause");

        // Location stops only when no activity of the app is in the foreground. Otherwise it goes
        // on across other pages.
        if (BaseApp.sForegroundActivityCount == 0 && locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnTop = false;

        MatchGuideManager.getInstance().checkShowGuide(this);
    }

    @Override
    protected void onDestroy() {
        DynamicPublisher.getInstance().release();

        removeAllFragments();
        RongIMClient.getInstance().disconnect();
        unregisterLoginStatusReceiver();
        unregisterReceivers();
        unregisterNetworkReceiver();
        destroyLocationClient();
        mHandler.removeCallbacksAndMessages(null);
        destroyed = true;

        // destroyLocationClient has already set locationClient to null, so this block does not
        // run.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }

        EventBus.getDefault().unregister(this);
        MessageBus.getInstance().unregister(this);

        AppDatabase.getInstance().close();
        DynamicUploadManager.getInstance().clear();
        AvatarBitmapCache.release();

        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStartupPermissions();
        initSdksInBackgroundPart();

        checkEnterState();

        chatRepository = ChatRepository.getInstance();
        userApi = new UserApi();

        connectRongCloud();

        Intent intent = getIntent();

        initChatInitializer();

        setupTabsWithBundle(savedInstanceState);

        loadMyInfo();

        loadMFConfig();

        startLocation();

        registerNetworkReceiver();

        registerDeviceStateReceiver();

        checkAppUpdate(intent);

        int enterCount = UserInfoConfig.getInstance().enterAppCount;
        UserInfoConfig.getInstance().updateEnterAppCount(++enterCount);

        EventBus.getDefault().register(this);

        // The startup dialogs are staggered: day sign at 2 s, heart at 3 s, match guide check at 5
        // s. The serial queue keeps them from overlapping even if a timer fires while another
        // dialog is open.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogUtils.info("mmmm", "塞入下一个事件643");
                        dialogQueue.offer(new DaySignDialogEvent());
                        showSerialDialog();
                    }
                });


        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dialogQueue.offer(new HeartDialogEvent());
                        showSerialDialog();
                    }
                });

        Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((Long aLong) -> {
                    MatchGuideManager.getInstance().checkShowGuide(this);
                });

        handleJumpIntent(intent);
        handleFamilyJump(intent);
        ChatSyncManager.getInstance().start();
    }

    /**
     * On a cold start, a status still at 1 means the last session ended mid-dating; it is reset to
     * 0 without an event.
     */
    private void checkEnterState() {
        if (UserInfoConfig.getInstance().isFemale()
                && AccountManager.getInstance().getVideoSpeedStatus() == 1) {
            AppContextUtil.showToast(R.string.video_speed_dating_status_interrupted);
            AccountManager.getInstance().setVideoSpeedStatus(0);
        }
    }

    private void initSdksInBackgroundPart() {
        new IntimacyInitializer().init(this);
    }

    private void registerDeviceStateReceiver() {
        ZCSobotApi.checkIMConnected(getApplicationContext(),
                UserInfoConfig.getInstance().beautyId);

        // 监听未读客服消息数
        IntentFilter filter = new IntentFilter();
        filter.addAction("sobot_unreadCountBrocast");
        customerServiceReceiver = new CustomerServiceUnReadReceiver();
        registerReceiver(customerServiceReceiver, filter);
    }

    public class CustomerServiceUnReadReceiver extends BroadcastReceiver {

        /**
         * Updates the me tab dot from the customer-service unread count sent by the Sobot SDK.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int unreadCount = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");
            String beautyId = UserInfoConfig.getInstance().beautyId;
            Logger.tag("Sobot").print(beautyId + " - tab 广播 未读客服消息数：" + unreadCount);
            Logger.tag("Sobot").print(beautyId + " - tab 广播 未读客服消息：" + content);

            updateMeTabDot(unreadCount);
        }
    }

    /**
     * Only switches the me tab dot on or off, counts are not shown. The tag makes the one-time
     * resize to an 8 dp dot run only once per view.
     */
    private void updateMeTabDot(final int count) {

        View meTabView = tabWidget.getChildAt(meTabIndex);
        if (meTabView == null) {
            return;
        }

        TextView meTabDot = meTabView.findViewById(R.id.pop_number);
        meTabDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Visibility is updated before this early return, so every later call still shows or hides
        // the dot.
        if (meTabDot.getTag() != null) return;
        meTabDot.setTag(true);
        meTabDot.setText("");

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) meTabDot.getLayoutParams();
        layoutParams.height = layoutParams.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(8.0F);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(2.0F);
        layoutParams.topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(6.0F);
        meTabDot.setLayoutParams(layoutParams);
    }

    /**
     * Back sends the app to the home screen instead of finishing, so this page and its connections
     * stay alive.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (hasLocated) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && NetworkUtil.isNetworkAvailable(ChatMainActivity.this)) {
                startLocation();
            }
        }
    };

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * This throws if the receiver was never registered, for example when initData did not run.
     */
    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    public void checkAppUpdate(Intent intent) {
        userApi.getVersionInfo().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResultObserver<VersionInfo>() {
            @Override
            public void onNext(VersionInfo version) {
                onVersionLoaded(version);
            }

            public void onVersionLoaded(VersionInfo version) {
                if (version.versionCode != null) {
                    int remoteVersionCode = version.versionCode;// 线上最新版本号
                    int currVersionCode = AppContextUtil.getVersionCode(AppContextUtil.getContext()); // APP当前版本号
                    if (remoteVersionCode > currVersionCode) {
                        String updateMsg = version.updateLog;       // 更新文案
                        // Throws NumberFormatException if forceUpdate is not an integer string.
                        responseFp = Integer.parseInt(version.forceUpdate);    // 是否需要强制更新
                        String lastVersion = version.versionName; // 最新版本名称
                        String apkUrl = version.apkUrl; // 最新版本apk下载地址

                        Bundle bundle = new Bundle();
                        bundle.putInt("responseFP", responseFp);
                        bundle.putString("responseLastVersion", lastVersion);
                        bundle.putString("responseUrl", apkUrl);
                        bundle.putString("fixLog", updateMsg);
                        // The size shown on the update page is a fixed string, not read from the
                        // version info.
                        bundle.putString("fileSize", "10.2M");
                        AppUpdateActivity.start(mActivity, bundle);
                    }
                }
            }

            @Override
            protected boolean onApiFailed(ApiException e) {
                return false;
            }
        });
    }

    private void loadMFConfig() {
        LoginRepository.getInstance().getConfig()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).
                subscribe(new ResultObserver<MFConfig>() {
                    @Override
                    public void onNext(MFConfig mfConfig) {
                        onConfigLoaded(mfConfig);
                    }

                    public void onConfigLoaded(MFConfig mfConfig) {
                        if (!TextUtils.isEmpty(mfConfig.baseInfo)) {
                            String url = mfConfig.baseInfo;
                            String filename = UrlFileNameUtil.getFileName(url);
                            // Files go to app-specific external storage. If that is not available
                            // (null) the download is skipped, and it also runs only when the file
                            // is missing.
                            File dir = BaseApp.appContext.getExternalFilesDir(null);
                            if(dir != null) {
                                String path = dir.getAbsolutePath() + File.separator + filename;
                                File baseInfoFile = new File(path);
                                if (!baseInfoFile.exists()) {
                                    downloadBaseInfo(mfConfig.baseInfo, path);
                                }
                            }
                        }

                        // loginTim runs on success and on error alike, so IM login does not wait
                        // on the config.
                        EventBus.getDefault().post(new LoadMFConfigSuccessEvent());
                        loginTim();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loginTim();
                    }
                });
    }

    /**
     * 下载配置文件
     * @param url
     * @param path
     */
    private void downloadBaseInfo(String url, String path) {
        ChatRepository.getInstance().downloadFile(url, path).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
        ).subscribe(new ResultObserver<File>() {
            @Override
            public void onNext(File file) {
                onFileLoaded(file);
            }

            public void onFileLoaded(final File file) {

            }
        });
    }

    private void loadMyInfo() {
        // 获取用户信息
        LoginRepository.getInstance().getMyInfo()
                .doOnNext(userInfoConfig -> onUserInfoLoaded(userInfoConfig))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SimpleObserver());
    }

    /**
     * 功能：我的信息加载成功回调
     */
    private void onUserInfoLoaded(UserInfoConfig userInfoConfig) throws Exception {
        loadRewardShow(0);
        // 引导上传头像
        if (userInfoConfig.needPic) {
            UploadAvatarActivity.start(mActivity);
        }
        // 引导显示取现提示
        if (userInfoConfig.notifyCheckout == 1) {
            final View view = mActivity.findViewById(R.id.tvCanWithdrawTips);
            view.postDelayed(() -> showWithdrawTipDelayed(view), 3000);
        }
    }

    private void showWithdrawTipDelayed(View view) {
        showWithdrawTip(view);
    }

    private void loadRewardShow(final int type) {
        ChatRepository.getInstance().getRewardShow(type)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<RewardShowBean>() {
                    @Override
                    public void onNext(RewardShowBean rewardShowBean) {
                        onRewardLoaded(rewardShowBean);
                    }

                    public void onRewardLoaded(@Nullable RewardShowBean rewardShowBean) {
                        // 有奖励数据时才加入显示队列
                        if (rewardShowBean != null && rewardShowBean.list.size() > 0) {
                            // type 0 is the startup fetch made from onUserInfoLoaded and goes to
                            // the back of the queue; any other type comes from a task-reward
                            // message and jumps to the front. pendingRewardShow is also kept so
                            // the RewardTimerEvent handler can queue it to the front again.
                            if (type != 0) {

                                pendingRewardShow = rewardShowBean;

                                LogUtils.info("mmmm", "塞入下一个事件指定的红包，插入到最前面852");
                                LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

                                RedEnvelopeDialogEvent event = new RedEnvelopeDialogEvent(rewardShowBean, false);
                                queue.offer(event);

                                for (Object event1 = dialogQueue.poll(); event1 != null; event1 = dialogQueue.poll())
                                    queue.offer(event1);

                                dialogQueue = queue;
                            } else {
                                LogUtils.info("mmmm", "塞入下一个事件854");
                                dialogQueue.offer(new RedEnvelopeDialogEvent(rewardShowBean, false));
                            }
                        }

                        // Runs even when there is no reward, so the queue is driven again after
                        // the request finishes.
                        showSerialDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the queue is still driven, so the other startup dialogs are
                        // not held back by a failed reward request.
                        showSerialDialog();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnSerialDialogDismissEvent event) {
        LogUtils.info("mmmm", "下一个事件755");
        // Clears the busy flag 500 ms after a dismiss so the next dialog does not open during the
        // previous one's exit animation. Clearing it in doOnDispose as well means the flag is not
        // left stuck if the timer is disposed before it fires.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(this::onSerialDismissDispose)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((Long aLong) -> resetSerialDialogShowing(aLong));
    }

    private void onSerialDismissDispose() throws Exception {
        isSerialDialogShowing = false;
        LogUtils.verbose(TAG, "onMainEvent() dispose mIsShowSerialDialog: " + isSerialDialogShowing, true);
    }

    private void resetSerialDialogShowing(Long aLong) throws Exception {
        isSerialDialogShowing = false;
        LogUtils.verbose(TAG, "onMainEvent() onNext mIsShowSerialDialog: " + isSerialDialogShowing, true);
        showSerialDialog();
    }

    /**
     * 关闭当前弹窗
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CloseDialogEvent event) {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowNotificationDialogEvent event) {
        LogUtils.info("mmmm", "塞入下一个事件763");
        dialogQueue.offer(new NotificationDialogEvent());
        showSerialDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowMakeMoneyDialogEvent event) {
        LogUtils.info("mmmm", "塞入下一个事件770");
        dialogQueue.offer(new MakeMoneyDialogEvent());
        showSerialDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowAutoSayHiDialogEvent event) {
        LogUtils.info("mmmm", "塞入下一个事件760");
        dialogQueue.offer(new AutoSayHiDialogEvent());
        showSerialDialog();
    }

    /**
     * 将匹配引导插入到弹窗队列最前面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowMatchGuideDialogEvent event) {
        // The match guide is not queued once the page is going away.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) return;

        // Same front-insertion pattern as for reward envelopes: the match guide goes before
        // everything already queued.
        LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        queue.offer(new ShowMatchGuideDialogEvent());
        for (Object event1 = dialogQueue.poll(); event1 != null; event1 = dialogQueue.poll())
            queue.offer(event1);

        dialogQueue = queue;

        showSerialDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RedEnvelopeDialogEvent event) {

        LogUtils.info("mmmm", "塞入下一个事件960");

        // Reward envelopes are queued only the first time a taskIds value is seen; other envelopes
        // are always queued. The branches differ only in recording the id.
        if (event.isReward() &&
                !shownTaskIds.contains(event.getData().taskIds)) {
            dialogQueue.offer(event);
            showSerialDialog();
            shownTaskIds.add(event.getData().taskIds);
        } else {
            dialogQueue.offer(event);
            showSerialDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowPreventFrauDialogEvent event) {
        dialogQueue.offer(new ShowPreventFrauDialogEvent());
        showSerialDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJumpDynamicList event) {
        tabWidget.setCurrentTab(dynamicTabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(NewMsgEvent event) {
        // While the message tab is open, the state update and the avatar hint are both skipped.
        if (currentTab == messageTabIndex) {
            return;
        }
        // leftCount 0 is taken as the end of a message batch. rongConnectState carries it to the
        // delayed first-connect check in RongConnectCallback, and at 0 the family chat sync is
        // requested now.
        rongConnectState = event.leftCount;
        if( event.leftCount == 0){
            requestFamilyTim();
        }

        // Only private CustomerMessage content with an avatar shows the floating avatar hint;
        // clicking it opens the message tab and hides the hint.
        if (currentTab != messageTabIndex && (event.message.getContent() instanceof CustomerMessage)
                && event.message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            CustomerMessage customerMessage = (CustomerMessage) event.message.getContent();
            if (customerMessage.getUser() != null && customerMessage.getUser().avatar != null) {
                avatarView.setVisibility(View.VISIBLE);
                messageTipView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().newRequest().load(customerMessage.getUser().avatar).placeholder(R.drawable.bg_user_default)
                        .error(R.drawable.bg_user_default).into(mActivity, avatarView);
            }
        }
    }

    /**
     * Two flags keep the request from being sent again. familyTimSynced is loaded per user in
     * onCreate and persisted on success. familyTimRequesting is never reset, so after a failure
     * this does not run again in this activity.
     */
    private void requestFamilyTim() {
        if (!familyTimSynced && !familyTimRequesting) {
            familyTimRequesting = true;
            RoomRepository.getInstance().requestFamilyToTim()
                    .onErrorResumeNext(new NetworkErrorHandler<>())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                            Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResultObserver<ImSubscribeResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            AppContextUtil.showToast(R.string.upgrade_tim_failed_hint);
                        }

                        @Override
                        public void onNext(ImSubscribeResponse imSubscribeResponse) {
                            onFamilyLoaded(imSubscribeResponse);
                        }

                        public void onFamilyLoaded(ImSubscribeResponse response) {
                            LogUtils.verbose(ChatMainActivity.this.TAG, "requestFamily2Tim", true);
                            familyTimSynced = true;
                            AccountManager.getInstance().setFamilyTimSynced(UserInfoConfig.getInstance().id);
                        }
                    });
        }

    }

    private void clearGroupUnreadStatus() {
        // 群消息不处理，直接清除
        if(!TextUtils.isEmpty(UserInfoConfig.getInstance().fid)
                && !"0".equals(UserInfoConfig.getInstance().fid)) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP,
                    UserInfoConfig.getInstance().fid, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onCleared((Boolean) o);
                        }

                        public void onCleared(final Boolean aBoolean) {
                            RongCloudDelegate.getInstance().refreshUnreadCount();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }

    /**
     * Shows at most one queued dialog at a time. isSerialDialogShowing stays true until an
     * OnSerialDialogDismissEvent arrives and the 500 ms delay in its handler clears it, so every
     * branch below must end in that event being posted, either at once or from a dismiss callback.
     * An unknown event type clears the flag and recurses to the next entry.
     */
    private void showSerialDialog() {

        LogUtils.verbose(TAG, "showSerialDialog() called mIsShowSerialDialog: " + isSerialDialogShowing + ", queueSize:" + dialogQueue.size(), true);

        if (isSerialDialogShowing)
            return;

        Object event = dialogQueue.peek();
        if (event == null)
            return;

        // Peek before poll so that, while the page is not on top, a non-red-envelope event stays
        // at the head of the queue and is retried from onResume instead of being lost. Red
        // envelopes are shown on the top activity, so they go ahead even when this page is
        // covered.
        if (!(event instanceof RedEnvelopeDialogEvent) && !isOnTop) {
            LogUtils.verbose(TAG, "showSerialDialog() called 不是红包 && 不在顶部", true);
            return;
        }

        event = dialogQueue.poll();
        if (event == null)
            return;

        isSerialDialogShowing = true;
        LogUtils.verbose(TAG, "showSerialDialog() called mIsShowSerialDialog: " + isSerialDialogShowing, true);
        if (event instanceof RedEnvelopeDialogEvent) {
            // In check mode the envelope is skipped, but the dismiss event is still posted so the
            // queue keeps going.
            if (AppConfig.getInstance().isCheckMode()) {
                LogUtils.info(TAG, "审核模式不显示红包");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
            } else {
                RedEnvelopeDialogEvent event1 = (RedEnvelopeDialogEvent) event;
                if (event1.isReward()) {
                    showRewardEnvelope(event1.getData().taskIds);
                } else {
                    showRedEnvelope(event1.getData().taskIds, event1.getData().list);
                }
            }
        } else if (event instanceof DaySignDialogEvent) {
            showDaySignDialog();
        } else if (event instanceof HeartDialogEvent) {
            if (AppConfig.getInstance().isCheckMode()) {
                LogUtils.info(TAG, "审核模式不显示心动推荐");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
            } else {
                showHeartDialog();
            }
        } else if (event instanceof NotificationDialogEvent) {
            // CommonDialogs is handed the activity only, so the queue goes on only if that dialog
            // posts OnSerialDialogDismissEvent itself.
            showNotificationDialog();
        } else if (event instanceof MakeMoneyDialogEvent) {
            if (AppConfig.getInstance().isCheckMode()) {
                LogUtils.info(TAG, "审核模式不显示我要赚钱弹窗");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
            } else {
                showMakeMoneyDialog();
            }
        } else if (event instanceof AutoSayHiDialogEvent) {
            if (AppConfig.getInstance().isCheckMode()) {
                LogUtils.info(TAG, "审核模式不显示自动打招呼弹窗");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
            } else {
                showAutoSayHiDialog();
            }
        } else if (event instanceof ShowMatchGuideDialogEvent) {
            // This launches an activity, not a dialog, so nothing here posts the dismiss event;
            // the queue waits on whatever that page posts.
            CardAnimationFirstActivity.start(mActivity);
        } else if (event instanceof ShowPreventFrauDialogEvent) {
            // When the message tab is not current, the entry is skipped and the dismiss event is
            // posted at once so the queue keeps going.
            if (currentTab == messageTabIndex) {
                showPreventFraudDialog();
            } else {
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
            }
        } else {
            isSerialDialogShowing = false;
            showSerialDialog();
        }
    }

    private void showPreventFraudDialog() {
        View content = LayoutInflater.from(mActivity).inflate(R.layout.v_prevent_frau_dialog, null);

        ImageView imgClose = content.findViewById(R.id.ivClose);
        Button btnMore = content.findViewById(R.id.btnMore);

        DialogBuilder dialogBuilder = new DialogBuilder.NormalDialogBuilder(mActivity)
                .setCustomView(content).setCancelable(false).setCanceledOnTouchOutside(false).build();
        dialogBuilder.show();

        // 去了解
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlActivity.start(mActivity, MFConfig.getInstance().treatH5);
                dialogBuilder.dismiss();
            }
        });

        // 关闭弹框
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });

        AccountManager.getInstance().setPreventFraudShown(true);

        dialogBuilder.setOnDismissListener(
                dialogInterface -> EventBus.getDefault().post(new OnSerialDialogDismissEvent()));
    }

    private void showAutoSayHiDialog() {
        // Fragment-side handlers show these dialogs; the queue resumes only when a dismiss event
        // comes back, for make-money through onActivityResult with REQUEST_CODE_MAKE_MONEY.
        EventBus.getDefault().post(new FragmentShowAutoSayHiDialogEvent());
    }

    private void showMakeMoneyDialog() {
        EventBus.getDefault().post(new FragmentShowMakeMoneyDialogEvent());
    }

    private void showNotificationDialog() {
        CommonDialogs.showNotificationDialog(mActivity);
    }

    private void showHeartDialog() {
        EventBus.getDefault().post(new ShowHeartIfNeedEvent());
    }

    private void showRewardEnvelope(String taskIds) {

        LogUtils.verbose(TAG, "showRewardEnvelope() called with: taskIds = [" + taskIds + "]", true);

        ARouter.getInstance().navigation(ChatNormalService.class)
                .showRewardDialog((Context) ChatApp.getCurrentActivity().get(), taskIds, new DialogStateListener() {
                    @Override
                    public void onDismissed() {
                        currentDialog = null;
                        LogUtils.info("mmmm", "发送下一个事件1044");
                        EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                    }

                    // Cancelling only clears currentDialog; onDismissed is the path that moves the
                    // queue on.
                    @Override
                    public void onCancelled() {
                        currentDialog = null;
                    }

                    @Override
                    public void onShown(@NotNull DialogBuilder dialog) {
                        currentDialog = dialog;
                    }
                });
    }

    private void showRedEnvelope(String taskIds, List<RewardShowBean.RewardList> list) {

        LogUtils.verbose(TAG, "showRedEnvelope() called with: taskIds = [" + taskIds + "]", true);

        // With no top activity the envelope is not shown and no dismiss event is posted, so the
        // queue stays blocked.
        if (ChatApp.getCurrentActivity().get() == null) return;
        ARouter.getInstance().navigation(ChatNormalService.class)
                .showRedEnvelopeDialog((Context) ChatApp.getCurrentActivity().get(), taskIds, list, new DialogStateListener() {
                    @Override
                    public void onDismissed() {
                        currentDialog = null;
                        LogUtils.info("mmmm", "发送下一个事件838");
                        EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                    }

                    @Override
                    public void onCancelled() {
                        currentDialog = null;
                    }

                    @Override
                    public void onShown(@NotNull DialogBuilder dialog) {
                        currentDialog = dialog;
                    }
                });
    }

    /**
     * Shows the day-sign web dialog at most once per user id and only when daySign is set.
     * Otherwise the queue moves on at once. The web dialog's dismiss listener posts the event that
     * frees the queue.
     */
    private void showDaySignDialog() {
        if (UserInfoConfig.getInstance().daySign && !ChatRepository.getInstance().isDaySignShown(UserInfoConfig.getInstance().id)) {
            showMakeFriendWebDialog();
            ChatRepository.getInstance().setDaySignShown(UserInfoConfig.getInstance().id);
        } else {
            LogUtils.info("mmmm", "发送下一个事件858");
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        }
    }


    /**
     * Tab indices are assigned in display order and skip hidden tabs. Normally chat=0, dating=1,
     * message=2, dynamic=3 (when enabled), me=4. In check mode it is chat=0, message=1, me=2.
     * liveTabIndex is never assigned here and stays -1 unless set elsewhere, because these are
     * static fields.
     */
    private void setupTabs() {
        chatTabIndex = 0;
        int index = 1;

        if (!AppConfig.getInstance().isCheckMode()) {
            datingTabIndex = index++;
        }

        messageTabIndex = index++;

        if (!AppConfig.getInstance().isCheckMode() &&
                AppConfig.getInstance().showDynamicModel()) {
            dynamicTabIndex = index++;
        }

        meTabIndex = index;

        tabWidget.removeAllViews();

        tabWidget.addTab(R.drawable.btn_friends_selector, R.string.main_chat, chatTabIndex, R.color.a_text_chat_tab_friend);

        if (!AppConfig.getInstance().isCheckMode()) {
            tabWidget.addTab(R.drawable.btn_dating_selector, R.string.main_dating, datingTabIndex, R.color.a_text_chat_tab_dating);
        }

        tabWidget.addTab(R.drawable.btn_news_selector, R.string.main_message, messageTabIndex, R.color.a_text_chat_tab_chat);
        if (!AppConfig.getInstance().isCheckMode() &&
                AppConfig.getInstance().showDynamicModel()) {
            tabWidget.addTab(R.drawable.btn_dynamic_selector, R.string.dynamic, dynamicTabIndex, R.color.a_text_chat_tab_dynamic);
        }
        tabWidget.addTab(R.drawable.btn_me_selector, R.string.main_me, meTabIndex, R.color.a_text_chat_tab_me);
        setupTabChangeListener();


        // Pushed to GoPageEvent so other modules can switch tabs by index without knowing this
        // layout.
        reportTabIndices();
    }

    private void reportTabIndices() {
        GoPageEvent.setTAB_CHAT(chatTabIndex);
        GoPageEvent.setTAB_DATING(datingTabIndex);
        GoPageEvent.setTAB_DYNAMIC(dynamicTabIndex);
        GoPageEvent.setTAB_LIVE(liveTabIndex);
        GoPageEvent.setTAB_ME(meTabIndex);
        GoPageEvent.setTAB_MESSAGE(messageTabIndex);
    }

    private void setupTabsWithBundle(Bundle savedInstanceState) {
        // After restore the fragment manager recreates every old fragment as visible. Hiding them
        // all before setCurrentTab(0) keeps them from stacking on screen.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        tabWidget.setCurrentTab(0);
    }

    private void setupTabChangeListener() {
        tabChangedListener = new SingleTabWidget.OnTabChangedListener() {
            @Override
            public void onTabChanged(int index) {

                LogUtils.info(ChatMainActivity.this.TAG, "onTabChanged:" + index);

                // Taps on the same tab within 200 ms are ignored, except for the message tab,
                // which is always handled so it can be re-entered from jumps.
                if (index == currentTab && (System.currentTimeMillis() - lastTabChangeTime) < 200 &&
                        index != messageTabIndex) {
                    return;
                }

                currentTab = index;
                lastTabChangeTime = System.currentTimeMillis();

                LogUtils.info("ChatMainActivity", "onTabChange :" + index);

                if (index == liveTabIndex) {
                    OperationHelper.build().onEvent("ClickBroadcastPart");
                }

                Fragment currentFragment = fragmentManager.findFragmentByTag(getTabFragmentTag(shownTabIndex));
                if (currentFragment != null && currentFragment instanceof OnUpdateListener) {
                    ((OnUpdateListener) currentFragment).onTabUnselected();
                }

                // 未登录时进入个人中心需先登录
                if (index == meTabIndex && !AccountManager.getInstance().isLogin) {
                    LoginHelper.startLoginForRelult(ChatMainActivity.this, true, Constants.REQUEST_CODE_LOGIN);
                    return;
                }

                // Reselecting the shown tab only notifies the fragment; the live tab goes on to
                // show its fragment again so a teen-mode swap takes effect.
                if (index == shownTabIndex) {
                    Fragment fragment = fragmentManager.findFragmentByTag(getTabFragmentTag(index));
                    if (fragment != null) {
                        if (fragment instanceof OnUpdateListener) {
                            ((OnUpdateListener) fragment).onTabReselected();
                        }

                        if (index != liveTabIndex) {
                            return;
                        }
                    }
                }

                // 切换至消息页
                if (index == messageTabIndex) {
                    MobclickAgent.onEvent(ChatApp.appContext, "switchMessage");

                    // 未展示过防诈骗弹窗、开关开启且非审核模式
                    if (!AccountManager.getInstance().isPreventFraudShown()
                            && MFConfig.getInstance().showTreatToast
                            && !AppConfig.getInstance().isCheckMode()) {
                        // 加入展示弹框队列
                        EventBus.getDefault().post(new ShowPreventFrauDialogEvent());
                    }
                }

                // The event carries the old and new index, so it must be posted before
                // shownTabIndex is updated.
                EventBus.getDefault().post(new OnMainTabChangedEvent(shownTabIndex, index));
                showTabFragment(index);
                shownTabIndex = index;

                // 切换至个人中心
                if (index == meTabIndex && meTabIndex >= 0) {
                    ImmersionBar.with(ChatMainActivity.this).fitsSystemWindows(false).init();

                    currentUserFragment = fragmentManager.findFragmentByTag(getTabFragmentTag(index));
                    if (currentUserFragment != null && currentUserFragment instanceof UserFragment) {
                        ((UserFragment) currentUserFragment).refreshData();
                    }
                } else {
                    initImmersionBar();
                }
            }
        };
        tabWidget.setOnTabChangedListener(tabChangedListener);
    }

    /**
     * The chat tab tag includes sex, so a user with a different sex gets a new fragment instead of
     * one restored from the other. The live tab tag depends on teen and anti-addiction mode.
     */
    private String getTabFragmentTag(int index) {
        if (index == chatTabIndex) {
            return String.format(fragmentTagFormat, UserInfoConfig.getInstance().sex
                    + "_" + index);
        } else if (index == liveTabIndex) {
            return getLiveTag();
        } else {
            return String.format(fragmentTagFormat, index);
        }
    }

    private String getLiveTag() {
        return AccountManager.getInstance().isTeenMode ? (isAntiAddiction ? getAntiFragmentTag() :
                getTeenFragmentTag()) : getLiveFragmentTag();
    }

    private String getLiveFragmentTag() {
        return String.format(fragmentTagFormat, "live_" + liveTabIndex);
    }

    private String getTeenFragmentTag() {
        return String.format(fragmentTagFormat, "teen_" + liveTabIndex);
    }

    private String getAntiFragmentTag() {
        return String.format(fragmentTagFormat, "anti_" + liveTabIndex);
    }

    private void showTabFragment(int index) {
        final FragmentTransaction ft = fragmentManager.beginTransaction();

        // The first call (shownTabIndex -1) skips the hide pass. After that, every visible
        // fragment, tab or not, is hidden before the target is shown.
        if (shownTabIndex != -1) {
            List<Fragment> fragmentsToAdd = fragmentManager.getFragments();
            for (Fragment fragment : fragmentsToAdd) {
                if (fragment.isAdded() && !fragment.isHidden()) {
                    ft.hide(fragment);
                }
            }
        }

        final Fragment fragmentToAdd = findOrCreateTabFragment(index, fragmentManager);
        if (fragmentToAdd != null) {
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (fragmentToAdd.isAdded()) {
                ft.show(fragmentToAdd);
            } else {
                // Checking the tag again keeps a fragment from being added twice under the same
                // tag when an earlier transaction has not run yet.
                if (fragmentManager.findFragmentByTag(getTabFragmentTag(index)) == null) {
                    ft.add(R.id.cal_frame_layout, fragmentToAdd, getTabFragmentTag(index));
                }
            }
        }
        ft.commitAllowingStateLoss();

        if (fragmentToAdd instanceof OnUpdateListener) {
            ((OnUpdateListener) fragmentToAdd).onTabSelected();
        }
    }

    private Fragment findOrCreateTabFragment(int index, FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag(getTabFragmentTag(index));
        if (fragment == null) {
            fragment = createTabFragment(index);
        }
        return fragment;
    }

    /**
     * Returns null for an index that matches no tab, for example when liveTabIndex is -1;
     * showTabFragment then only hides and commits.
     */
    private Fragment createTabFragment(int index) {
        if (index == messageTabIndex) {
            return new MessageFragment();
        } else if (index == meTabIndex) {
            return new UserFragment();
        } else if (index == chatTabIndex) {
            return new MaleFriendsFragment();
        } else if (index == datingTabIndex) {
            // The dating tab depends on sex: women get the video date settings page, men the
            // make-friend page.
            if (UserInfoConfig.getInstance().isFemale()) {
                return new VideoDateSettingFragment();
            } else {
                return new HomeMakeFriendFragment2();
            }
        } else if (index == dynamicTabIndex) {

            return new HomeDynamicFragment();
        } else if (index == liveTabIndex) {
            return AccountManager.getInstance().isTeenMode ? (Fragment) ARouter.getInstance()
                    .build("/teen/teen_mode")
                    .withBoolean("into_anti_addiction", true).navigation() : (Fragment) ARouter.getInstance()
                    .build("/livefragment/LiveFragment").navigation();
        }
        return null;
    }

    private void removeAllFragments() {
        try {

            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (fragmentList.get(i).isAdded()) {
                        ft.remove(fragmentList.get(i));
                    }
                }
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {

        }
    }

    private void initChatInitializer() {
        ChatInitializer.init();
    }

    /**
     * Location runs until the first fix succeeds, then never again in this activity. The network
     * receiver and onResume call this again after failures.
     */
    private void startLocation() {
        if (hasLocated) return;
        LogUtils.debug("TelephoneUtil", "正在获取位置信息 ... ", true);
        if (locationClient != null) {
            locationClient.startLocation();
            isLocating = true;
        } else {
            locationClient = new AMapLocationClient(ChatApp.appContext);
            locationClient.setLocationOption(createLocationOption());
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
            isLocating = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LocatePermissionEvents event) {
        LogUtils.debug("TelephoneUtil", "接受 定位权限的申请了  ", true);
        startLocation();
    }

    private void requestPhoneStatePermission() {
        if (!PermissionCoolingUtil.canRequest(Manifest.permission.READ_PHONE_STATE)) {
            LogUtils.error("", "权限申请处于冷却中：" + Manifest.permission.READ_PHONE_STATE);
            return;
        }
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(ChatMainActivity::reportDeviceId)
                .onDenied(ChatMainActivity::onPermissionDenied)
                .start();
    }

    private static void reportDeviceId(List list) {
        ChatAppConfigDataHelper.getInstance().reportDeviceId();
    }

    private static void onPermissionDenied(List list) {

    }

    /**
     * Static and uses the application context. A denial or rationale starts a one-day (86400000
     * ms) cooldown from the request time, which canRequestLocation checks next time.
     */
    public static void requestStartupPermissions() {

        if (!PermissionCoolingUtil.canRequestLocation()) return;
        final Context context = AppContextUtil.getContext();
        final long requestTs = System.currentTimeMillis();
        AndPermission.with(context)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(ChatMainActivity::onStartupPermissionGranted)
                .onDenied(list -> onStartupPermissionDenied(requestTs, list))
                .rationale((ctx, list, executor) -> onStartupPermissionRationale(requestTs, ctx, list, executor))
                .start();
    }

    private static void onStartupPermissionGranted(List list) {
        EventBus.getDefault().post(new LocatePermissionEvents());
    }

    // 未授权时，一天内不再申请
    private static void onStartupPermissionRationale(long requestTs, Context context, List requestedPermissions, RequestExecutor executor) {
        long cooling = requestTs + 86400000L;
        AccountManager.getInstance().setLocationPermissionCoolingTime(cooling);
        // The request goes on after the rationale; the cooldown has already been stored.
        executor.execute();
    }

    private static void onStartupPermissionDenied(long requestTs, List permission) {
        long cooling = requestTs + 86400000L;
        AccountManager.getInstance().setLocationPermissionCoolingTime(cooling);
    }

    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true); // 定位一次
        option.setOnceLocationLatest(false);
        option.setNeedAddress(false); // 不获取地址信息
        return option;
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtils.info(ChatMainActivity.this.TAG, "onLocationChanged:" + aMapLocation.toString());
            if (destroyed) return;
            // A fix counts only with error code 0 and a live network, since the position is
            // uploaded.
            if ( aMapLocation.getErrorCode() == 0 && NetworkUtil.isNetworkAvailable(ChatMainActivity.this)) {
                UserInfoConfig.getInstance().longitude = aMapLocation.getLongitude();
                UserInfoConfig.getInstance().latitude = aMapLocation.getLatitude();
                hasLocated = true;
                LogUtils.debug("TelephoneUtil", "获取位置成功 longitude = " + aMapLocation.getLongitude() + "  , latitude = " + aMapLocation.getLatitude(), true);
                // Uploads at most once every 4 minutes, 240000 ms.
                if (System.currentTimeMillis() - lastLocationSaveTime >= 4 * 60 * 1000) {
                    saveLocation(aMapLocation);
                }
            } else {
                LogUtils.error("TelephoneUtil", "获取位置失败" , true);
            }
        }

        // The save time is set before the request so overlapping fixes don't upload twice. On
        // failure it goes back to its earlier value so the next fix can retry.
        private synchronized void saveLocation(final AMapLocation aMapLocation) {
            final long lastTime = lastLocationSaveTime;
            lastLocationSaveTime = System.currentTimeMillis();
            UserLocationApi.getInstance().reportLocation(aMapLocation.getLongitude(), aMapLocation.getLatitude())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ChatMainActivity.this, Lifecycle.Event.ON_DESTROY))).subscribe(new SimpleObserver() {
                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    lastLocationSaveTime = lastTime;
                }
            });
        }

    };

    private void destroyLocationClient() {
        if (locationClient != null) {
            isLocating = false;
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ApkDownloadEvent event) {
        // With a forced update (responseFp 1) this install path is skipped.
        if (responseFp == 1) {
            return;
        }
        AndPermission.with(mActivity)
                .install()
                .rationale((context, file, executor) -> showUnknownSourceDialog(event, context, file, executor))
                .onDenied(ChatMainActivity::onInstallPermissionDeniedHint)
                .file(new File(event.getFilePath()))
                .start();
    }

    private void showUnknownSourceDialog(ApkDownloadEvent event, Context context, File file, final RequestExecutor executor) {
        List<String> title = new ArrayList<>();
        title.add(AppContextUtil.getString(R.string.install_unknow_apk));
        // Kept so onActivityResult can retry the install after the user comes back from the
        // unknown-sources setting.
        pendingApkPath = event.getFilePath();
        CommonDialogs.showInstallUnknowPermissionDialog(mActivity, title, INSTALL_PERMISSION_REQUEST_CODE);
    }

    private static void onInstallPermissionDenied(Context context, File file, RequestExecutor executor) {

    }

    private static void onInstallPermissionDeniedHint(File file) {
        AppContextUtil.showToast(R.string.request_install_permission);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageChangeEvent(GoPageEvent event) {
        if (event != null) {
            tabWidget.setCurrentTab(event.getPage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJumpFamilyDetailEvent event) {
        FamilyDetailActivity.Companion.start(mActivity, event.getFid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJumpFamilySquareEvent event) {
        Intent intent = new Intent(mActivity, FamilySquareActivity.class);
        mActivity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJump2ChatRoomRank event) {
        Intent intent = new Intent(mActivity, ChatRoomRankActivity.class);
        intent.putExtra("roomId", event.getRoomId());
        mActivity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(PublishDynamicEvent event) {
        DynamicUploadManager.getInstance().startVideoUpload(event.getVideoPath(), 2);
        DynamicPublisher.getInstance().publishVideo(this, event.getVideoPath(), event.getCoverPath(), event.getContent(), new DynamicPublisher.PublishCallback() {
            @Override
            public void onSuccess() {
                LogUtils.info(ChatMainActivity.this.TAG, "发布动态成功");
                DynamicUploadManager.getInstance().onUploadSuccess();
            }

            @Override
            public void onImageFailed(String content, List<AlbumBean> albumBeans) {

            }

            @Override
            public void onVideoFailed(String videoPath, String coverPath) {
                LogUtils.info(ChatMainActivity.this.TAG, "发布动态失败 videoPath:" + videoPath + " coverPath:" + coverPath);
                DynamicUploadManager.getInstance().onUploadFailed();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(PublishDynamicVideoEvent event) {
        DynamicUploadManager.getInstance().startImageUpload(event.getContent(), event.getAlbums(), 1);
        DynamicPublisher.getInstance().publishImages(this, event.getAlbums(), event.getContent(), new DynamicPublisher.PublishCallback() {
            @Override
            public void onSuccess() {
                LogUtils.info(ChatMainActivity.this.TAG, "发布动态成功");
                DynamicUploadManager.getInstance().onUploadSuccess();
            }

            @Override
            public void onImageFailed(String content, List<AlbumBean> albumBeans) {
                LogUtils.info(ChatMainActivity.this.TAG, "发布动态失败 content:" + content + " albumBeans size:" + albumBeans.size());
                DynamicUploadManager.getInstance().onUploadFailed();
            }

            @Override
            public void onVideoFailed(String videoPath, String coverPath) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(RetryPublishDynamic event) {
        DynamicUploadManager.getInstance().retry(this);
    }

    /**
     * 3秒后进行一次未读消息数刷新
     */
    private void scheduleUnreadRefresh() {
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ChatMainActivity::refreshUnreadCount, ChatMainActivity::logError);
    }

    private static void refreshUnreadCount(Long aLong) throws Exception {
        RongCloudDelegate.getInstance().refreshUnreadCount();
    }

    private static void logError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed to every fragment, because tab fragments start activities on the
        // activity's behalf.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // Returning from the make-money page frees the serial dialog queue after 500 ms.
        if (requestCode == REQUEST_CODE_MAKE_MONEY) {
            LogUtils.info("mmmm", "从我要赚钱回来了");
            // 延时500毫秒后展示下一个弹窗
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LogUtils.info("mmmm", "发送下一个事件1214");
                            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                        }
                    });
        } else if (requestCode == INSTALL_PERMISSION_REQUEST_CODE && pendingApkPath != null) {
            // Retries the install once with the saved path, then clears it so a later result does
            // not install again.
            AndPermission.with(mActivity)
                    .install()
                    .rationale(ChatMainActivity::onInstallPermissionDenied)
                    .onDenied(ChatMainActivity::onInstallPermissionDeniedHint)
                    .file(new File(pendingApkPath))
                    .start();

            pendingApkPath = null;
        }
    }

    /**
     * 是否需要上传日志
     */
    private void uploadLogIfNeeded() {
        if (Utils.strBool(SpUtil.getString(AppContextUtil.getContext(), SpUtil.DEFAULT_FILE, "need_upload_log_key"))) {
            runDelayed(this::uploadLogs, 3000);
        }
    }

    /**
     * 上传日志
     */
    private void uploadLogs() {
        LogUtils.warn(TAG, "开始上传日志");
        LogUploader.upload();
        ZegoApi.getInstance().uploadLog();
    }

    /**
     * activities is used only for the loop count; each pass tests the activity that was passed in.
     */
    public void closeConversationPages(Activity activity) {
        List<Activity> activities = BaseApp.getActivityList();
        for (int i = 0; i < activities.size(); i++) {
            if (activity instanceof PageCloseable) {
                ((PageCloseable) activity).closePage();
            }
            if (activity instanceof RongConversationActivity) {
                activity.finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnShowHalfRechargeDialogEvent event) {
        // Only one recharge dialog at a time. If the top activity is not a FragmentActivity, the
        // dialog is created but never shown.
        if (liveHalfWebViewDialog != null && liveHalfWebViewDialog.isShowing()) {
            return;
        }
        liveHalfWebViewDialog = LiveHalfWebViewDialog.newInstance(event.getUrl(), false, event.getPayType());
        if (BaseApp.getCurrentActivity().get() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) BaseApp.getCurrentActivity().get();
            liveHalfWebViewDialog.show(activity.getSupportFragmentManager(), "LiveActivityDialogFragment");
        } else if (BaseApp.getCurrentActivity().get() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) BaseApp.getCurrentActivity().get();
            liveHalfWebViewDialog.show(activity.getSupportFragmentManager(), "LiveActivityDialogFragment");
        }
        LiveHalfWebViewDialog dialog = liveHalfWebViewDialog;
        dialog.setWebViewCallback(new DialogJsBridge(dialog));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RechargeEvent event) {
        UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW), false, DEFAULT_URL_TYPE, true);
        OperationHelper.build().onEvent("NEWS CilckRechargeButtonOfMine");
    }

    /**
     * 网页弹框JsBridge
     */
    class DialogJsBridge extends JsBridgeCallback {

        /**
         * Closing from the web page dismisses the dialog that owns this bridge.
         */
        private DialogFragment dialogFragment;

        public DialogJsBridge(final DialogFragment dialogFragment) {
            this.dialogFragment = dialogFragment;
        }

        @Override
        public void onCloseDialog() {
            dialogFragment.dismiss();
        }

        @Override
        public void onCoinChanged(int coinNum) {
            LogUtils.info(ChatMainActivity.this.TAG, "onCoinChanged : " + coinNum);
        }

        @Override
        public void onRefreshPackage(int currentPage) {
            LogUtils.info(ChatMainActivity.this.TAG, "直播间准备刷新背包了");
        }

        @Override
        public void onRefreshCoin(@NonNull String coin) {
            LogUtils.info(ChatMainActivity.this.TAG, "refreshCoin : " + coin);
        }

        @Override
        public void onOpenRoom(boolean showSKU, String roomId, String tabName) {

        }

        @Override
        public void onPayTypeSelected(int type) {

        }
    }
}
