/*
 * Runs a chat screen for one conversation. It reads a RongModel from its arguments and shows that
 * conversation's messages in a RecyclerView, picking a binder for each message from its content.
 * It also drives the input bar: text, emoji, GIF search, voice recording, image picking, quick
 * replies, gifts and call sheets. As the ChatContract.ChatView of the presenter held in
 * mRongPresenter, it forwards user actions to that presenter and receives calls such as
 * appendMessages, showChatInfo and showConversationInfo. State shared across methods includes the
 * input mode, the GIF flag, panel visibility, intimacy values and the static currentTargetId.
 * Events come from EventBus (new messages, counters, call state), RxBus (voice download, voice
 * play, user info) and EventBus2 (clicks inside message items), and Rx subscriptions end at
 * ON_DESTROY.
 */
package com.gj.rong.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.lormedex.calridex.ui.dialog.AuthDialogHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.lormedex.calridex.common.MediaUtilsKt;
import com.lormedex.calridex.event.UserInfoUpdateEvent;
import com.lormedex.calridex.live.model.LiveGift;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.calridex.audiochat.onevone.event.CallStateEvent;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.api.FileSubscriber;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.model.GiftEffectBean;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.db.model.IntimacyInfo;
import com.gj.basemodule.model.OnIMVoiceMsgDownloadedEvent;
import com.gj.basemodule.model.OnIMVoiceMsgPlayEvent;
import com.gj.basemodule.model.OnIMVoiceMsgReadEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.ActivityStackHelper;
import com.gj.basemodule.ui.KeyboardListenerHelper;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.DialogBuilder;
import com.gj.basemodule.ui.widget.VoiceTextView;
import com.gj.basemodule.ui.widget.VoiceView;
import com.gj.basemodule.utils.DeviceChecker;
import com.gj.basemodule.utils.FragmentHelper;
import com.gj.basemodule.utils.UserInfoUtil;
import com.gj.basemodule.utils.Utils;
import com.gj.rong.PanelChangeListener;
import com.gj.rong.R;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.bean.RongModel;
import com.gj.rong.cache.AvatarBitmapCache;
import com.gj.rong.chat2.ChatContract;
import com.gj.rong.conversations.viewmodel.ImVoiceMsgViewModel;
import com.gj.rong.dialog.ChatGuideDialog;
import com.gj.rong.dialog.ChatUserDialog;
import com.gj.rong.dialog.IntimacyDialog;
import com.gj.rong.dialog.UserMoreInfoBottomDialog;
import com.gj.rong.emoji.EmojiPanelHelper;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.event.ConversationChangedEvent;
import com.gj.rong.event.CounterState;
import com.gj.rong.event.GiftPlayEvent;
import com.gj.rong.event.NewMsgEvent;
import com.gj.rong.event.OnTimConversation;
import com.gj.rong.event.OnPkgGiftChangedEvent;
import com.gj.rong.gift.GiftBottomSheetFragment;
import com.gj.rong.gift.GiftPlayData;
import com.gj.rong.gift.RongConversationGiftPlayFragment;
import com.gj.rong.itembinder.CustomMessageItemBinder;
import com.gj.rong.itembinder.DynamicMessageItemBinder;
import com.gj.rong.itembinder.GifItemBinder;
import com.gj.rong.itembinder.NotifMessageItemBinder;
import com.gj.rong.itembinder.RongDynamicNotifyItemBinder;
import com.gj.rong.itembinder.SameCityMessageItemBinder;
import com.gj.rong.itembinder.TextMessageItemBinder;
import com.gj.rong.itembinder.UserInfoMessageItemBinder;
import com.gj.rong.message.CompanionCache;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomUserInfoMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageReporter;
import com.gj.rong.message.MessageTypeChecker;
import com.gj.rong.message.VoicePlayManager;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.ChatInfo;
import com.gj.rong.model.GifItem;
import com.gj.rong.model.GiftItem;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.model.ReplyMsgInfo;
import com.gj.rong.model.VideoPriceInfo;
import com.gj.rong.model.VoiceRecordResult;
import com.gj.rong.presenter.RongConversationPresenter;
import com.gj.rong.utils.AlbumPicker;
import com.gj.rong.utils.ClickUtils;
import com.gj.rong.utils.EventBus2;
import com.gj.rong.viewmodel.RongConversationGiftPlayViewModel;
import com.gj.rong.widget.ChatActivityLayout;
import com.gj.rong.widget.IntimacyViewContainer;
import com.zenlemex.chatpay.common.ui.PayDialogHelper;
import com.zenlemex.login.model.MFConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.image.CoreImageLoader;
import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * initData touches views that initViews looks up, such as reportLayout, autoGreetView and
 * messageList, so initViews has to run before initData. The presenter reference has to be in place
 * before either bindListeners or initData runs.
 */
public class RongConversationFragment extends BaseFragment implements ChatContract.ChatView {

    /**
     * Argument key for an optional CustomerMessage. When present, initData passes it to the
     * presenter's sendCustomMessage once the conversation is set up.
     */
    public static final String EXTRA_INVITE = "extra_invite";
    /**
     * 传入会话key
     */
    public static final String EXTRA_CONVERSATION = "extra_conversation";
    /**
     * 是否显示右侧icon
     */
    public static final String EXTRA_IS_SHOW_RIGHT_ICON = "extra_is_show_right_icon";
    /**
     * 是否要进入就弹出礼物面板
     */
    public static final String EXTRA_IS_SHOW_GIFT_PANEL = "extra_is_show_gift_panel";
    public static final String EXTRA_SYSTEM_ID = "extra_system_id";
    /**
     * 是否显示截留弹窗
     */
    public static final String EXTRA_IS_SHOW_CANCEL_DIALOG = "extra_is_show_cancel_dialog";
    /**
     * 截留类型:0视频,1语音
     */
    public static final String EXTRA_IS_HISTORY_CALL_TYPE = "extra_is_history_call_type";
    /**
     * Read from the host activity's intent extras rather than from the fragment arguments. Its
     * text is appended to the peer's nickname in the missed-call dialog.
     */
    public static final String EXTRA_IS_SHOW_CANCEL_DIALOG_CONTENT = "extra_is_show_cancel_dialog_content";

    /**
     * Static, so every instance of this fragment shares it. initData sets it to the target id of
     * the conversation it opens, and onDestroy resets it to an empty string. If two instances are
     * alive and either one is destroyed, the value is cleared for both.
     */
    public static String currentTargetId = "";

    private ImageView switchInputMethodButton;
    private View keyboardInputParent;
    private VoiceTextView pressToSpeakView;
    private VoiceView voicePanel;
    private ImageView callButton;
    private ImageView quickReplyButton;
    private RecyclerView messageList;
    private SwipeRefreshLayout refreshLayout;
    private RongModel conversationModel;
    private CustomerMessage inviteMessage;
    private boolean showRightIcon;
    private ViewGroup bottomLayout;
    private TextView gifClearView;
    private RelativeLayout intimacyLayout;
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private TextView intimacyValueView;
    private IntimacyViewContainer intimacyContainer;
    private View heartView;
    private SVGAImageView intimacySvga;
    private KPSwitchPanelLinearLayout panelRoot;
    private ViewGroup emojiPanel;
    private View imagePanel;
    // 草稿是否已跳过一次搜索
    private boolean draftShown;
    private View emojiButton;
    private View picButton;
    private PanelChangeListener panelChangeListener;
    /**
     * Y position where the current touch on the message list began. The list's touch listener
     * compares later move events against it.
     */
    private float touchStartY;
    /**
     * Keeps the drag-to-dismiss step from running more than once per gesture. ACTION_DOWN clears
     * it, and the first move past 50 px sets it.
     */
    private boolean touchMoved;
    /**
     * Counts the presenter startChat retries that setInputEnabled(false) has scheduled. No further
     * retry is scheduled once it reaches 5.
     */
    private int retryCount;
    /**
     * True between onResume and onPause. While it is false, showMoreRecords drops incoming GIF
     * results.
     */
    private boolean resumed;
    private ImageView unreadChatDot;
    /**
     * 未读红点是否已刷新过
     */
    private boolean hasUnreadCount;
    /**
     * Created in initPresenter. Every payment, charge and recharge dialog in this screen goes
     * through it.
     */
    @NonNull
    private PayDialogHelper payDialogHelper;
    /**
     * Scoped to the host activity, so other fragments of the same activity see the same gift
     * queue. It is created in initData only when the conversation has a non-empty target id.
     */
    private RongConversationGiftPlayViewModel giftPlayViewModel;
    private ChatGuideDialog chatGuideDialog;
    /**
     * Peer uid taken from the last ChatInfo that carried price info. It is used as the key for the
     * per-user voice-mode flag kept in AccountManager, and it stays null until showChatInfo sees
     * price info.
     */
    private String chatUserId;
    private LinearLayout inputGroup;
    private RelativeLayout reportLayout;
    private View imageButton;
    private TextView reportView;
    private ImageView closeReportButton;
    /**
     * Set by onBackPressed2. When true, the next showGiftDialog reloads the gift list and asks the
     * sheet to show itself, then clears the flag.
     */
    private boolean giftPanelPending;
    private ImageView backgroundImage;
    private View backgroundView;
    private View momentView;
    private View operatePanel;
    private View operateMorePanel;
    private ImageView showMoreButton;
    private View contactView;
    private EmojiPanelHelper emojiHelper;
    /**
     * Largest vertical scroll offset recorded, in pixels. It is raised at scroll idle, seeded by
     * the first scroll event, or set from the full scroll range in hideKeyboard. showEmpty
     * measures the distance from the current offset to this value to decide whether to follow new
     * messages.
     */
    private int maxScrollOffset;
    private RecyclerView gifRecyclerView;
    private File voiceFile;
    private TextMessageItemBinder textItemBinder;
    private CustomMessageItemBinder customItemBinder;
    private DynamicMessageItemBinder dynamicItemBinder;
    private RongDynamicNotifyItemBinder dynamicNotifyItemBinder;
    private SameCityMessageItemBinder sameCityItemBinder;
    private ChatActivityLayout activityLayout;
    private BackClickListener backClickListener;
    private ImageButton homeButton;
    private ListPopupWindow moreListPopup;
    private GiftBottomSheetFragment giftSheet;
    private RongConversationGiftPlayFragment giftPlayFragment;
    private DialogBuilder loadingDialog;
    private DialogBuilder tipDialog;
    private IntimacyDialog intimacyDialog;
    private ChatContract.ChatPresenter mRongPresenter;
    private ImVoiceMsgViewModel voiceMsgViewModel;
    private MultiTypeAdapter messageAdapter;
    private MultiTypeAdapter gifAdapter;
    private TextView titleView;
    private TextView userStatusView;
    private View userStatusParent;
    private View autoGreetView;
    private TextView sendButton;
    private EditText inputEdit;
    private ImageView backButton;
    private ImageView giftButton;
    private ImageView gifButton;
    /**
     * Raised by enterGifMode just before it clears the text. The first empty text that
     * onInputChanged then receives only lowers this flag and leaves the GIF row as it is.
     */
    boolean gifMode = false;
    /**
     * Taken first from the model's user info, then replaced by the value from ChatInfo when the
     * two differ. The value 2 enables the call button and allows the gift panel to open from the
     * intent.
     */
    private int systemId = 0;
    /**
     * Stays false until the first onResume has finished.
     */
    private boolean hasResumed = false;
    private boolean firstLoad = true;
    /**
     * Intimacy currently shown. It starts as an empty IntimacyInfo, and showConversationInfo
     * replaces it only when the new value is higher.
     */
    private IntimacyInfo intimacyInfo = new IntimacyInfo();
    private final String inputModeNormal = "1";
    private final String inputModeRecording = "2";
    /**
     * Holds either inputModeNormal or inputModeRecording and is compared with equals.
     * startVoiceRecording sets the recording value, and stopVoiceRecording sets the normal value.
     */
    private String inputMode = inputModeNormal;
    /**
     * Built from the model at the first showUserMoreInfo call and reused on every later call.
     */
    UserMoreInfoBottomDialog userMoreInfoDialog = null;

    public static RongConversationFragment newInstance(RongModel model) {
        // Passes a null invite, so initData has nothing to send on open.
        return newInstance(model, null);
    }

    /**
     * No showRightIcon flag is stored here, so initData reads its default of true.
     */
    public static RongConversationFragment newInstance(RongModel model, CustomerMessage message) {
        RongConversationFragment fragment = new RongConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CONVERSATION, model);
        bundle.putParcelable(EXTRA_INVITE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No invite is stored here, so initData finds null and sends nothing.
     */
    public static RongConversationFragment newInstance(RongModel model, boolean showRightIcon) {
        RongConversationFragment fragment = new RongConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CONVERSATION, model);
        bundle.putBoolean(EXTRA_IS_SHOW_RIGHT_ICON, showRightIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_rong_conversation;
    }

    /**
     * Looks up all views from rootView, builds the adapters and the emoji helper, sets the hint
     * and gift button from config, adds the child gift fragments and registers a keyboard
     * listener. Both keyboard show and keyboard hide are reported as panel 3.
     */
    @Override
    protected void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        userStatusView = rootView.findViewById(R.id.vUserStatus);
        userStatusParent = rootView.findViewById(R.id.vUserStatusParent);
        autoGreetView = rootView.findViewById(R.id.vAutoSendHi);
        backButton = rootView.findViewById(R.id.iv_back);
        messageList = rootView.findViewById(R.id.recycler_view);
        giftButton = rootView.findViewById(R.id.iv_gift);
        gifButton = rootView.findViewById(R.id.ivGif);
        switchInputMethodButton = rootView.findViewById(R.id.vSwitchInputMethod);
        keyboardInputParent = rootView.findViewById(R.id.vKeyboardInputParent);
        pressToSpeakView = rootView.findViewById(R.id.vPressToSpeak);
        voicePanel = rootView.findViewById(R.id.vVoicePanel);
        callButton = rootView.findViewById(R.id.iv_call);
        quickReplyButton = rootView.findViewById(R.id.iv_quick);
        inputEdit = rootView.findViewById(R.id.et_input);
        sendButton = rootView.findViewById(R.id.btn_send);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        bottomLayout = rootView.findViewById(R.id.rl_bottom);
        emojiPanel = rootView.findViewById(R.id.panel_emoji);
        imagePanel = rootView.findViewById(R.id.llPanelImage);
        panelRoot = rootView.findViewById(R.id.panel_root);
        gifRecyclerView = rootView.findViewById(R.id.gifRecyclerView);
        homeButton = rootView.findViewById(R.id.ibtn_home);
        gifClearView = rootView.findViewById(R.id.tvGifClear);
        intimacyLayout = rootView.findViewById(R.id.rlIntimacy);
        leftAvatar = rootView.findViewById(R.id.ivLeft);
        rightAvatar = rootView.findViewById(R.id.ivRight);
        intimacyValueView = rootView.findViewById(R.id.tvIntimacyValue);
        intimacyContainer = rootView.findViewById(R.id.intimacyContainer);
        heartView = rootView.findViewById(R.id.ivHeart);
        intimacySvga = rootView.findViewById(R.id.svgaIntimacy);
        activityLayout = rootView.findViewById(R.id.activity_layout);
        unreadChatDot = rootView.findViewById(R.id.iv_unread_chat);
        inputGroup = rootView.findViewById(R.id.group_input);
        reportLayout = rootView.findViewById(R.id.rlReport);
        reportView = rootView.findViewById(R.id.tvReport);
        closeReportButton = rootView.findViewById(R.id.ivClose);
        // The emoji tab starts selected, so the first time the image panel opens it shows emoji.
        emojiPanel.setVisibility(View.VISIBLE);
        if (showRightIcon) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
        imageButton = rootView.findViewById(R.id.ivImage);
        emojiButton = rootView.findViewById(R.id.ivEmoji);
        picButton = rootView.findViewById(R.id.ivPic);
        backgroundImage = rootView.findViewById(R.id.ivBg);
        backgroundView = rootView.findViewById(R.id.vBg);
        momentView = rootView.findViewById(R.id.vMoment);
        operatePanel = rootView.findViewById(R.id.vOperate);
        operateMorePanel = rootView.findViewById(R.id.vOperateMore);
        showMoreButton = rootView.findViewById(R.id.vShowMoreOperate);
        contactView = rootView.findViewById(R.id.vContact);
        emojiButton.setSelected(true);
        initAdapters();
        // Created once per fragment instance. A later call keeps the helper that was built with
        // the first emojiPanel.
        if (emojiHelper == null) {
            emojiHelper = new EmojiPanelHelper(activity, emojiPanel);
        }
        inputEdit.setHintTextColor(activity.getResources().getColor(R.color.a_text_color_999999));
        // A non-empty defaultTxt from MFConfig replaces the built-in hint. exitGifMode repeats the
        // same choice when it restores the normal hint.
        if (!TextUtils.isEmpty(MFConfig.getInstance().defaultTxt)) {
            inputEdit.setHint(MFConfig.getInstance().defaultTxt);
        } else {
            inputEdit.setHint(R.string.im_hint);
        }
        // Check mode hides the gift entry. setLoading and showChatInfo also skip showing it while
        // check mode is on.
        if (AppConfig.getInstance().isCheckMode()) {
            giftButton.setVisibility(View.GONE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
        }
        initGiftPanels();
        KeyboardListenerHelper.setListener(getActivity(),
            new KeyboardListenerHelper.KeyboardStateListener() {
                @Override
                public void onKeyboardShow(int height) {
                    onPanelChange(3, true, inputEdit);
                }

                @Override
                public void onKeyboardHide(int height) {
                    onPanelChange(3, false, inputEdit);
                    // Hiding the keyboard while the GIF button is selected leaves GIF mode. That
                    // clears the search text and hides the result row.
                    if (gifButton.isSelected()) {
                        exitGifMode();
                    }
                }
            });
    }

    /**
     * Looks up each child fragment by its container id before creating one. After a state restore,
     * the restored instance is reused instead of a second fragment being added to the same
     * container.
     */
    private void initGiftPanels() {
        giftPlayFragment = (RongConversationGiftPlayFragment) getChildFragmentManager()
            .findFragmentById(R.id.flRoomGiftPlay);
        if (giftPlayFragment == null) {
            giftPlayFragment = RongConversationGiftPlayFragment.newInstance();
            FragmentHelper.addFragment(getChildFragmentManager(), giftPlayFragment, R.id.flRoomGiftPlay);
        }
        giftSheet = (GiftBottomSheetFragment) getChildFragmentManager().findFragmentById(R.id.flGift);
        if (giftSheet == null) {
            giftSheet = new GiftBottomSheetFragment();
            // Sending passes the gift and its count string to the presenter's sendGift. Recharge
            // opens the recharge dialog through finishPage, and a package refresh calls the
            // presenter's release.
            giftSheet.setListener(new GiftBottomSheetFragment.OnGiftActionListener() {
                @Override
                public void onSendGift(LiveGift gift, String num) {
                    mRongPresenter.sendGift(gift, num);
                }

                @Override
                public void onRecharge() {
                    finishPage();
                }

                @Override
                public void onRefreshPackage() {
                    mRongPresenter.release();
                }
            });
            FragmentHelper.addFragment(getChildFragmentManager(), giftSheet, R.id.flGift);
        }
    }

    protected void setKeyboardEnabled(boolean enabled) {
        // onPanelChange turns this adjustment off while panel 1 or 2 is open and turns it on for
        // panel 3 or when a panel closes.
        ImmersionBar.with(activity).keyboardEnable(enabled).init();
    }

    /**
     * With true, the operate row is replaced by the image panel and panelRoot, the emoji tab is
     * selected, the keyboard closes, voice mode ends without focusing the input, and panel 1 is
     * reported open. With false, the operate row comes back, the image panel and panelRoot are
     * hidden, and GIF mode is left.
     */
    private void setPanelMode(boolean panelMode) {
        operatePanel.setVisibility(panelMode ? View.GONE : View.VISIBLE);
        imagePanel.setVisibility(panelMode ? View.VISIBLE : View.GONE);
        panelRoot.setVisibility(panelMode ? View.VISIBLE : View.GONE);
        if (panelMode) {
            emojiButton.setSelected(true);
            gifButton.setSelected(false);
            // hideKeyboard only scrolls the list to the last message. KeyboardUtil on the next
            // line is what closes the soft keyboard.
            hideKeyboard();
            KeyboardUtil.hideKeyboard(inputEdit);
            KPSwitchConflictUtil.showPanel(panelRoot);
            stopVoiceRecording(false);
            onPanelChange(1, true, imageButton);
        } else {
            exitGifMode();
        }
    }

    /**
     * Ignores fast double taps. It closes the panels and keyboard, then opens a new quick-reply
     * sheet on each call. Panel 2 is reported open here, and onQuickReplyDismissed reports it
     * closed again.
     */
    private void showQuickReply() {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
        setPanelMode(false);
        QuickReplyBottomSheetFragment bottomsheetFragment = new QuickReplyBottomSheetFragment();
        bottomsheetFragment.setOnReplyClickListener(this::sendQuickReply);
        bottomsheetFragment.setOnDismissListener(this::onQuickReplyDismissed);
        bottomsheetFragment.show(getChildFragmentManager(), "xxx");
        onPanelChange(2, true, quickReplyButton);
    }

    /**
     * Uses setMute with true, the same presenter call that onSendClick uses for typed text. The
     * input box is left as it was.
     */
    private void sendQuickReply(String it) {
        mRongPresenter.setMute(it, true);
    }

    private void onQuickReplyDismissed(DialogInterface dialog) {
        onPanelChange(2, false, quickReplyButton);
    }

    /**
     * Switches the input bar to GIF search. It ends voice mode, shows the clear control, makes the
     * field single-line, opens the keyboard, passes a null keyword with the GIF flag to
     * setBlacklist and sets the GIF hint.
     */
    private void enterGifMode() {
        stopVoiceRecording(false);
        gifClearView.setVisibility(View.VISIBLE);
        // gifMode is raised before setText("") so that the empty-text event this produces is the
        // one onInputChanged skips.
        gifMode = true;
        gifButton.setSelected(true);
        inputEdit.setText("");
        inputEdit.setSingleLine(true);
        // With this cap, any non-blank text the user types is 1 to 10 characters after trimming,
        // which is exactly what isValidSearchInput accepts.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        KeyboardUtil.showKeyboard(inputEdit);
        mRongPresenter.setBlacklist(null, true);
        inputEdit.setHint(R.string.im_gif_hint);
    }

    /**
     * Undoes enterGifMode. The field becomes multi-line again with a 10000-character cap and the
     * normal hint, and the GIF row is hidden.
     */
    private void exitGifMode() {
        gifClearView.setVisibility(View.GONE);
        gifMode = false;
        gifButton.setSelected(false);
        inputEdit.setText("");
        inputEdit.setSingleLine(false);
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        if (!TextUtils.isEmpty(MFConfig.getInstance().defaultTxt)) {
            inputEdit.setHint(MFConfig.getInstance().defaultTxt);
        } else {
            inputEdit.setHint(R.string.im_hint);
        }
        gifRecyclerView.setVisibility(View.GONE);
        // The operate row comes back only when the emoji tab is not selected. While the emoji tab
        // is selected, an open image panel stays on screen.
        if (!emojiButton.isSelected()) {
            operatePanel.setVisibility(View.VISIBLE);
            imagePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the presenter has a gift list. The sheet is refilled when its list is
     * empty or when giftPanelPending is set, and the flag is then cleared so later opens reuse the
     * loaded list.
     */
    private void showGiftDialog() {
        if (mRongPresenter.getGiftList() == null) {
            return;
        }
        // The auto-show request uses the flag's value before the refill below clears it.
        giftSheet.setAutoShow(giftPanelPending);
        Log.d("TAG", "showGiftDialog: ---------3455435345sdrsf----1---" + giftPanelPending);
        if (giftSheet.isGiftListEmpty() || giftPanelPending) {
            Log.d("TAG", "showGiftDialog: ---------3455435345sdrsf----2---" + giftPanelPending);
            giftSheet.setRefreshData(true);
            giftSheet.setGiftList(mRongPresenter.getGiftList());
            giftSheet.refresh();
            giftPanelPending = false;
        }
        // Panel and keyboard are closed first so that only the gift sheet occupies the bottom of
        // the screen.
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
        giftSheet.showPanel();
    }

    /**
     * Waits for the peer's nickname. While the model, its user info or the nickname is missing, it
     * re-posts itself every 500 ms. Once the nickname is there, type 0 offers a video callback,
     * type 1 opens the audio sheet, and any other type does nothing on confirm.
     */
    private void showCallRemind(String cancelDialogContent, int type) {
        if (conversationModel == null || conversationModel.userInfo == null || TextUtils
            .isEmpty(conversationModel.userInfo.nickname)) {
            new Handler().postDelayed(() -> {
                showCallRemind(cancelDialogContent, type);
            }, 500);
            return;
        }
        new DialogBuilder.NormalDialogBuilder(activity)
            .setTitle(R.string.video_call_miss_remind)
            .setMessage(conversationModel.userInfo.nickname + cancelDialogContent)
            .setPositiveText(R.string.call_back).setPositiveListener(view -> {
            if (AppContextUtil.isFastDoubleClick()) {
                return;
            }
            if (type == 0) {
                startVideoCall();
            } else if (type == 1) {
                showAudioCallOptions();
            }
        }).setNegativeText(R.string.cancel).build().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setGiftEnabled receives the value from before this resume, so the first resume passes
        // false and every later resume passes true.
        mRongPresenter.setGiftEnabled(hasResumed);
        hasResumed = true;
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Any voice message that is playing stops when the screen leaves the foreground.
        VoicePlayManager.VoicePlayer.getInstance().stop();
    }

    /**
     * Connects all click, scroll and text listeners and the Rx and bus subscriptions. It reads
     * voiceMsgViewModel, messageAdapter and emojiHelper, so initPresenter and initViews must have
     * created them first.
     */
    @Override
    protected void bindListeners() {
        bindMessageActions();
        titleView.setOnClickListener(this::onTitleClick);
        refreshLayout.setOnRefreshListener(this::refreshMessages);
        backButton.setOnClickListener(this::onBackClick2);
        // Records the deepest scroll position reached. At each idle state the current offset can
        // only raise maxScrollOffset. While the value is zero or less, the first scroll event
        // seeds it with the current offset.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int offsetY = messageList.computeVerticalScrollOffset();
                    if (offsetY > maxScrollOffset) {
                        maxScrollOffset = offsetY;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (maxScrollOffset <= 0) {
                    int offsetY = messageList.computeVerticalScrollOffset();
                    maxScrollOffset = offsetY;
                }
            }
        });
        rootView.findViewById(R.id.tvReport).setOnClickListener(this::onReportClick);
        rootView.findViewById(R.id.ivClose).setOnClickListener(this::onReportDismissClick);
        sendButton.setOnClickListener(this::onSendClick);
        picButton.setOnClickListener(this::onPicClick);
        leftAvatar.setOnClickListener(this::onLeftAvatarClick);
        homeButton.setOnClickListener(this::onHomeClick);
        intimacySvga.setOnClickListener(this::onIntimacyClick);
        heartView.setOnClickListener(this::onHeartClick);
        giftButton.setOnClickListener(this::onGiftClick);
        gifButton.setOnClickListener(this::onGifClick);
        imageButton.setOnClickListener(this::onImageClick);
        switchInputMethodButton.setOnClickListener(this::onVoiceToggleClick);
        pressToSpeakView.setOnStatusChanged(this::onVoiceStatusChanged);
        // Each finished recording arrives here while this fragment's lifecycle is active.
        voiceMsgViewModel.getRecordResult().observe(this, this::sendVoiceMessage);
        // subscribeOn moves only the subscription call to the main thread. Events are delivered on
        // whichever thread RxBus emits them.
        RxBus.getInstance().toObservable(OnIMVoiceMsgDownloadedEvent.class)
            .subscribeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::onVoiceDownloaded);
        gifClearView.setOnClickListener(this::onGifClearClick);
        callButton.setOnClickListener(this::onCallClick);
        quickReplyButton.setOnClickListener(this::onQuickReplyClick);
        KeyboardUtil.attach(activity, panelRoot, this::onKeyboardVisibilityChanged);
        emojiButton.setOnClickListener(this::onEmojiClick);
        momentView.setOnClickListener(this::onMomentClick);
        showMoreButton.setOnClickListener(this::onMoreOperateClick);
        contactView.setOnClickListener(this::onSendContactClick);
        emojiHelper.setOnEmojiClickListener(new EmojiPanelHelper.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(SpannableString spannableString) {
                // Inserts the emoji span at the cursor rather than at the end of the text.
                inputEdit.getText().insert(inputEdit.getSelectionStart(), spannableString);
            }

            // Works like backspace, except when the text ends in "]" and the cursor is at the end.
            // In that case, everything from the last "[" to the cursor is removed. For example,
            // "hi[smile]" with the cursor at 9 gives a substring of "]", the last "[" is at 2, and
            // deleting 2 to 9 leaves "hi". With the cursor in the middle of the text, the
            // substring is longer than one character, so one character is deleted.
            @Override
            public void onDeleteClick() {
                int selectionStart = inputEdit.getSelectionStart();
                String input;
                if (inputEdit == null) {
                    input = "";
                } else {
                    input = inputEdit.getText().toString();
                }
                // A cursor at position 0 deletes nothing.
                if (selectionStart > 0 && selectionStart - 1 < input.length()) {
                    String subStr = input.substring(selectionStart - 1);
                    if ("]".equals(subStr) && input.lastIndexOf("[") >= 0) {
                        int nIndex = input.lastIndexOf("[");   // 获取最后一个表情的位置
                        inputEdit.getText().delete(nIndex, selectionStart); // 删除最后的表情
                        return;
                    }
                    inputEdit.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        });
        // Starts the screen with both the KPSwitch panel and the keyboard closed.
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
        // GIF search feed. One second after typing stops, text of 1 to 10 trimmed characters goes
        // to onSearchText, unless it is the untouched restored draft or contains a character from
        // the punctuation set. For example, "cat" is searched, while "cat!" and "ha ha" are
        // dropped.
        RxTextView.textChanges(inputEdit)
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(RongConversationFragment::isValidSearchInput)
            .filter(this::isDraftUnchanged)
            .filter(this::isNotSensitive)
            .map(CharSequence::toString)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::onSearchText);
        // A faster feed, at 50 ms, that toggles the send button and hides the GIF row on every
        // text change.
        RxTextView.textChanges(inputEdit)
            .debounce(50L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::onInputChanged);
        // Applies a changed remark to the database and to the title.
        RxBus.getInstance().toObservable(UserInfoUpdateEvent.class)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::onUserInfoUpdated);
        // For each play event, finds the adapter positions of matching voice or auto-greet voice
        // messages. It posts a read event when the position is the last row, then redraws that
        // row.
        RxBus.getInstance().toObservable(OnIMVoiceMsgPlayEvent.class)
            .flatMap(this::buildVoicePlayQueue)
            .doOnNext(this::onVoicePlayIndex)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(messageAdapter::notifyItemChanged);
        autoGreetView.setOnClickListener(this::onSendGreetClick);
        // These replace the listeners set earlier on the same tvReport and ivClose views. The new
        // handlers do the same work.
        closeReportButton.setOnClickListener(this::onCloseReportBannerClick);
        reportView.setOnClickListener(this::onReportLinkClick);
    }

    /**
     * Compares the title text with the system and official labels. The user card opens only when
     * the title matches neither label and the conversation is private.
     */
    private void onTitleClick(View v) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        if (conversationModel.userInfo == null) {
            return;
        }
        String systemTitle = AppContextUtil.getString(R.string.search_system);
        String officialTitle = AppContextUtil.getString(R.string.search_offic);
        String title = titleView.getText().toString();
        if (!TextUtils.equals(systemTitle, title)
            && !TextUtils.equals(officialTitle, title)
            && conversationModel.conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            new ChatUserDialog(requireContext()).showUser(conversationModel.userInfo.uid,
                conversationModel.userInfo.nickname);
        }
    }

    private void refreshMessages() {
        // Pull-to-refresh calls setTop(false). initData makes the first call, with true.
        mRongPresenter.setTop(false);
    }

    /**
     * A registered BackClickListener takes over the back arrow. Without one, the host activity's
     * back handling runs.
     */
    private void onBackClick2(View v) {
        BackClickListener listener = backClickListener;
        if (listener == null) {
            getActivity().onBackPressed();
        } else {
            listener.onBackClick();
        }
    }

    private void onReportClick(View view) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        if (conversationModel == null || conversationModel.userInfo == null) {
            return;
        }
        ARouter.getInstance().build("/chat/ReportActivity")
            .withString("report_type", Constants.COMMON_REPORT_TYPE_USER)
            .withString("report_id", conversationModel.userInfo.uid)
            .withBoolean("is_from_other_info", true)
            .navigation();
    }

    /**
     * The choice is stored in AccountManager, so initData keeps the banner hidden for later
     * private chats.
     */
    private void onReportDismissClick(View view) {
        AccountManager.getInstance().setShowReportTip(false);
        reportLayout.setVisibility(View.GONE);
    }

    /**
     * Whitespace-only input fails the trimmed check, shows a toast and is not sent. The text is
     * read again for sending, and the box is cleared afterwards.
     */
    private void onSendClick(View v) {
        if (TextUtils.isEmpty(getInputText())) {
            AppContextUtil.showToastRes(R.string.rong_empty_send_message);
            return;
        }
        mRongPresenter.setMute(getInputText(), true);
        clearInput();
    }

    private void onPicClick(View v) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        openAlbumPicker();
    }

    private void onLeftAvatarClick(View v) {
        // Opens the peer's profile page by uid. It needs conversationModel.userInfo to be set.
        ARouter.getInstance().build("/chat/OtherInfoActivity")
            .withString("USER_ID", conversationModel.userInfo.uid)
            .navigation();
    }

    private void onHomeClick(View v) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        if (conversationModel.userInfo == null) {
            return;
        }
        showUserMoreInfo();
    }

    private void onIntimacyClick(View v) {
        // The intimacy animation and the heart both open the same intimacy dialog.
        showMoreDialog();
    }

    private void onHeartClick(View v) {
        showMoreDialog();
    }

    private void onGiftClick(View v) {
        showGiftDialog();
    }

    /**
     * A tap while GIF mode is already on does nothing. GIF mode ends through other paths, such as
     * closing the keyboard or tapping the clear control.
     */
    private void onGifClick(View v) {
        if (!gifButton.isSelected()) {
            emojiButton.setSelected(false);
            enterGifMode();
        }
    }

    private void onImageClick(View v) {
        setPanelMode(true);
    }

    /**
     * Chooses by inputMode. In normal mode, it asks for the microphone with toasts enabled. In
     * recording mode, it returns to the keyboard and clears the stored voice-mode flag.
     */
    private void onVoiceToggleClick(View v) {
        if (inputMode.equals(inputModeNormal)) {
            //打开语音
            requestVoicePermission(true);
        } else {
            //显示键盘
            stopVoiceRecording(true);
        }
    }

    /**
     * Handles the press-to-speak status. Status 1 starts recording, 4 calls stopRecord, 5 calls
     * cancelRecord, and other values only update the panel. During a call, every status is
     * ignored, and status 1 also shows a toast. It returns Unit.INSTANCE because the listener is a
     * Kotlin function type.
     */
    private Unit onVoiceStatusChanged(Integer i) {
        if (ChatCallManager.getInstance().isInCall()) {
            if (i.intValue() == 1) {
                AppContextUtil.showToast("通话中，无法使用此功能");
            }
            return Unit.INSTANCE;
        }
        Log.d("TAG", "setEventsListener() called status: " + i);
        voicePanel.setStatus(i);
        int status = i;
        if (status != 1) {
            switch (status) {
                case 4:
                    voiceMsgViewModel.stopRecord();
                    break;
                case 5:
                    voiceMsgViewModel.cancelRecord();
                    break;
                default:
                    break;
            }
        } else {
            pressToSpeakView.setText("松开 取消");
            // Playback stops before recording starts, so the recording does not pick up a playing
            // voice message.
            VoicePlayManager.VoicePlayer.getInstance().stop();
            voiceMsgViewModel.startRecord();
            hideKeyboard();
        }
        return Unit.INSTANCE;
    }

    /**
     * A recording with a duration below 1 is discarded with a toast, and its file is deleted if it
     * exists. Otherwise, the duration and absolute file path go to the presenter's blockUser, and
     * on that path getFile() must not be null.
     */
    private void sendVoiceMessage(VoiceRecordResult vmr) {
        if (vmr.getDuration() < 1L) {
            AppContextUtil.showToast("说话时间太短");
            if (vmr.getFile() != null && vmr.getFile().exists()) {
                vmr.getFile().delete();
            }
            return;
        }
        mRongPresenter.blockUser(vmr.getDuration(), vmr.getFile().getAbsolutePath());
    }

    /**
     * Copies the downloaded local path and cache key onto every voice companion in the current
     * list whose message id matches the event. It relies on appendMessages having run
     * bindCompanion, which fills voiceCompanion for each voice message.
     */
    private void onVoiceDownloaded(OnIMVoiceMsgDownloadedEvent event) throws Exception {
        List<Message> list = (List<Message>) messageAdapter.getItems();
        for (Message item : list) {
            if (!MessageTypeChecker.isVoiceMessage(item)) {
                continue;
            }
            final IMVoiceMsgCompanion cmp = ((CustomerMessage) item.getContent())
                .getExtra().msgInfo.voiceCompanion;
            if (cmp.getMessageId() == event.getCmp().getMessageId()) {
                Log.d("TAG", "setEventsListener() called 下载完成  绑定成功");
                cmp.setLocalPath(event.getCmp().getLocalPath());
                cmp.setCacheKey(event.getCmp().getCacheKey());
            }
        }
    }

    private void onGifClearClick(View v) {
        // The GIF clear control leaves panel mode and GIF mode in one step.
        setPanelMode(false);
    }

    private void onCallClick(View v) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        showCallOptions();
    }

    private void onQuickReplyClick(View v) {
        showQuickReply();
    }

    /**
     * When KPSwitch reports the keyboard as shown, the list jumps to the last message. When the
     * keyboard hides and the emoji tab is not selected, panel mode is left.
     */
    private void onKeyboardVisibilityChanged(boolean aBoolean) {
        LogUtils.error("mmmm", "显示键盘:" + aBoolean);
        if (aBoolean) {
            hideKeyboard();
        } else if (!emojiButton.isSelected()) {
            setPanelMode(false);
        }
    }

    /**
     * Acts only when the tab is not already selected. It shows the KPSwitch panel in place of the
     * keyboard, ends voice mode without focusing the input and reports panel 1. Because the button
     * is selected before exitGifMode runs, that call keeps the image panel on screen.
     */
    private void onEmojiClick(View v) {
        if (!v.isSelected()) {
            v.setSelected(true);
            KeyboardUtil.hideKeyboard(inputEdit);
            KPSwitchConflictUtil.showPanel(panelRoot);
            stopVoiceRecording(false);
            onPanelChange(1, true, v);
            gifRecyclerView.setVisibility(View.GONE);
            exitGifMode();
        }
    }

    /**
     * Opens the post editor only after checkFemaleAuth passes. The editor opens 200 ms after the
     * keyboard-hide call.
     */
    private void onMomentClick(View v) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        KeyboardUtil.hideKeyboard(inputEdit);
        if (this.checkFemaleAuth(getContext())) {
            rootView.postDelayed(() -> {
                openReleaseDynamic();
            }, 200);
        }
    }

    private static void openReleaseDynamic() {
        ARouter.getInstance().build("/chat/ReleaseDynamicActivity")
            .navigation();
    }

    /**
     * The new icon is chosen from the panel's visibility after the toggle: the close icon when the
     * panel is shown and the add icon when it is hidden.
     */
    private void onMoreOperateClick(View v) {
        operateMorePanel.setVisibility(operateMorePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        showMoreButton.setImageResource(operateMorePanel.getVisibility() == View.VISIBLE ? R.drawable.btn_talk_close_nor : R.drawable.btn_talk_add_nor);
        KeyboardUtil.hideKeyboard(inputEdit);
    }

    /**
     * Closes the keyboard, then hands off to the presenter's pause.
     */
    private void onSendContactClick(View v) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        KeyboardUtil.hideKeyboard(inputEdit);
        mRongPresenter.pause();
    }

    /**
     * Accepts 1 to 10 characters after trimming. For example, "  ab " trims to length 2 and
     * passes, while eleven letters fail.
     */
    private static boolean isValidSearchInput(CharSequence it) throws Exception {
        return it.toString().trim().length() > 0 && it.toString().trim().length() < 11;
    }

    /**
     * Drops one search: the first debounced text that equals the saved draft while draftShown is
     * still false. This is the text that loadDraft puts in the box. After that, draftShown stays
     * true and the same text is searched like any other.
     */
    private boolean isDraftUnchanged(CharSequence cs) throws Exception {
        if (conversationModel.conversation != null && conversationModel.conversation.getDraft() != null
            && conversationModel.conversation.getDraft().equals(inputEdit.getText().toString()) && !draftShown) {
            draftShown = true;
            return false;
        }
        return true;
    }

    /**
     * Passes text that contains none of the characters in containsPunctuation's set.
     */
    private boolean isNotSensitive(CharSequence cs) throws Exception {
        return !containsPunctuation(cs.toString());
    }

    private void onSearchText(String s) throws Exception {
        // Sends the keyword together with whether the GIF button is selected, so the presenter
        // sees which mode the search came from.
        mRongPresenter.setBlacklist(s, gifButton.isSelected());
    }

    /**
     * Empty text hides the send button. It also hides the GIF row, except for the one empty event
     * that follows enterGifMode. Non-empty text hides the GIF row until results arrive, and brings
     * back the send button when it is gone and the GIF button is not selected.
     */
    private void onInputChanged(CharSequence cs) throws Exception {
        if (cs.length() == 0) {
            if (gifButton.isSelected()) {
                if (gifMode) {
                    gifMode = false;
                } else {
                    gifRecyclerView.setVisibility(View.GONE);
                }
            } else {
                gifRecyclerView.setVisibility(View.GONE);
            }
            hideSendButtonAnimated();
        } else {
            if (sendButton.getVisibility() == View.GONE && !gifButton.isSelected()) {
                showSendButton();
            }
            gifRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new remark locally. If a row exists for the event's uid, that row is updated. If
     * not, the open conversation's user info is inserted with the remark. The database work runs
     * on the thread that delivers the RxBus event.
     */
    private void onUserInfoUpdated(UserInfoUpdateEvent userInfo) throws Exception {
        IMUserInfoDao dao = AppDatabase.getInstance().imUserInfoDao();
        IMUserInfo imUserInfo = dao.getByUid(userInfo.getUid());
        if (imUserInfo == null) {
            if (conversationModel.userInfo != null) {
                conversationModel.userInfo.remark = userInfo.getRemark();
                dao.insertUserInfo(new IMUserInfo[]{conversationModel.userInfo});
            }
        } else {
            imUserInfo.remark = userInfo.getRemark();
            dao.updateUserInfo(imUserInfo);
        }
        // The title then shows whatever updateTitle resolves from the database and this nickname.
        updateTitle(userInfo.getNickname());
    }

    /**
     * Returns the adapter indexes of voice and auto-greet voice messages whose companion id
     * matches the event. That is one index in the usual case, and none when the message is no
     * longer in the list.
     */
    private ObservableSource<Integer> buildVoicePlayQueue(OnIMVoiceMsgPlayEvent item) throws Exception {
        Log.d("TAG", "setEventsListener() called " + item.getCmp());
        List<Message> list = (List<Message>) messageAdapter.getItems();
        return Observable.fromIterable(list)
            .filter(RongConversationFragment::isVoiceOrGreetVoice)
            .filter(message -> matchesPlayingVoice(item, message))
            .map(message -> indexOfMessage(list, message));
    }

    private static boolean isVoiceOrGreetVoice(Message message) throws Exception {
        return MessageTypeChecker.isVoiceMessage(message) || MessageTypeChecker.isAutoGreetVoice(message);
    }

    /**
     * Anything that is not a plain voice message is read as auto-greet content. The filter before
     * this step lets only those two kinds through.
     */
    private static boolean matchesPlayingVoice(OnIMVoiceMsgPlayEvent event, Message message) throws Exception {
        if (MessageTypeChecker.isVoiceMessage(message)) {
            return ((CustomerMessage) message.getContent()).getExtra().msgInfo.voiceCompanion.getMessageId()
                == event.getCmp().getMessageId();
        }
        return ((CustomAutoGreetMessage) message.getContent()).getExtra().msgInfo.voiceCompanion.getMessageId()
            == event.getCmp().getMessageId();
    }

    private static Integer indexOfMessage(List list, Message message) throws Exception {
        // indexOf uses equals on Message, so it returns the first position equal to this message.
        return list.indexOf(message);
    }

    /**
     * The index comes from buildVoicePlayQueue. The companion is read from whichever content class
     * the message holds.
     */
    private void onVoicePlayIndex(Integer integer) throws Exception {
        // Only a voice or auto-greet voice message at the last adapter position posts a read
        // event.
        if (integer.intValue() == messageAdapter.getItemCount() - 1) {
            final Message msg = (Message) messageAdapter.getItems().get(integer);
            final IMVoiceMsgCompanion cmp = MessageTypeChecker.isVoiceMessage(msg)
                ? ((CustomerMessage) msg.getContent()).getExtra().msgInfo.voiceCompanion
                : ((CustomAutoGreetMessage) msg.getContent()).getExtra().msgInfo.voiceCompanion;
            EventBus.getDefault().post(new OnIMVoiceMsgReadEvent(cmp));
        }
    }

    /**
     * A greeting can be sent once per user. The count kept in AccountManager plus the count in the
     * user's database row must be zero, otherwise a toast shows. For example, a stored count of 1
     * and an AccountManager count of 0 gives 1 and blocks the send. Passing the check calls the
     * presenter's destroy.
     */
    private void onSendGreetClick(View v) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        if (conversationModel == null || conversationModel.userInfo == null) {
            return;
        }
        int greetCount = AccountManager.getInstance().getGreetCount(conversationModel.userInfo.uid);
        IMUserInfo dbUserInfo = AppDatabase.getInstance().imUserInfoDao().getByUid(conversationModel.userInfo.uid);
        if (greetCount + (dbUserInfo != null ? dbUserInfo.greetCount : 0L) > 0L) {
            AppContextUtil.showToast("一名用户只能发一次哦");
            return;
        }
        mRongPresenter.destroy();
    }

    private void onCloseReportBannerClick(View v) {
        // Does the same work as onReportDismissClick.
        AccountManager.getInstance().setShowReportTip(false);
        reportLayout.setVisibility(View.GONE);
    }

    private void onReportLinkClick(View v) {
        if (AppContextUtil.isFastDoubleClick()) {
            return;
        }
        if (conversationModel == null || conversationModel.userInfo == null) {
            return;
        }
        ARouter.getInstance().build("/chat/ReportActivity")
            .withString("report_type", Constants.COMMON_REPORT_TYPE_USER)
            .withString("report_id", conversationModel.userInfo.uid)
            .withBoolean("is_from_other_info", true)
            .navigation();
    }

    /**
     * Needs the peer's user info. The dialog is built from the first call's uid, nickname and
     * model, then reused.
     */
    private void showUserMoreInfo() {
        if (conversationModel == null || conversationModel.userInfo == null) {
            return;
        }
        if (userMoreInfoDialog == null) {
            userMoreInfoDialog = UserMoreInfoBottomDialog.newInstance(conversationModel.userInfo.uid,
                conversationModel.userInfo.nickname, conversationModel);
        }
        userMoreInfoDialog.show(getChildFragmentManager(), "UserMoreInfoDialog");
    }

    /**
     * Microphone permission is requested before voice mode. Both outcomes make the input group
     * visible again.
     */
    private void requestVoicePermission(boolean showToast) {
        AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO")
            .onGranted(list -> onVoicePermissionGranted(showToast, list))
            .onDenied(list -> onVoicePermissionDenied(showToast, list))
            .start();
    }

    private void onVoicePermissionGranted(boolean showToast, List<String> list) {
        // Having the permission is not enough. startVoiceRecording can still refuse for version,
        // intimacy, call or live-room reasons.
        startVoiceRecording(showToast);
        inputGroup.setVisibility(View.VISIBLE);
    }

    private void onVoicePermissionDenied(boolean showToast, List<String> list) {
        if (showToast) {
            AppContextUtil.showToastRes(R.string.record_no_mic);
        }
        inputGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Passes when there is no ChatInfo yet, and fails when ChatInfo has no price info. Otherwise
     * dots are removed from the peer's appVersion and the digits compared as one number: "6.5.3"
     * becomes 653 and passes, "6.5.2" becomes 652 and fails, and "6.10.0" becomes 6100. An empty
     * or non-numeric version makes Integer.parseInt throw NumberFormatException.
     */
    private boolean isVoiceClientSupported() {
        ChatInfo currentChatInfo = mRongPresenter.getChatInfo();
        if (currentChatInfo == null) {
            return true;
        }
        final VideoPriceInfo videoPriceInfo = currentChatInfo.priceInfo;
        if (videoPriceInfo == null) {
            return false;
        }
        int currentVersion = Integer.parseInt(videoPriceInfo.appVersion.replaceAll("\\.", ""));
        return currentVersion >= 653;
    }

    /**
     * Needs a peer intimacy of at least 60: a value of 59 fails and 60 passes. scrollTo keeps this
     * value up to date.
     */
    private boolean isIntimacyEnough() {
        IMUserInfo userInfo = getRongModel().userInfo;
        if (userInfo == null) {
            return false;
        }
        return userInfo.intimacy >= 60;
    }

    /**
     * Checks conditions in order: the peer client version; for non-female users, an intimacy of at
     * least 60 unless in check mode; no ongoing call; no live room. The first failing check
     * returns, with a toast only when showToast is true. When all pass, it switches to the
     * press-to-speak view and stores voice mode for chatUserId.
     */
    private void startVoiceRecording(boolean showToast) {
        if (!isVoiceClientSupported()) {
            if (showToast) {
                AppContextUtil.showToastRes(R.string.im_voice_client_version_unsupport);
            }
            return;
        }
        if (!UserInfoConfig.getInstance().isFemale()) {
            if (!isIntimacyEnough() && !AppConfig.getInstance().isCheckMode()) {
                if (showToast) {
                    AppContextUtil.showToastRes(R.string.intimacy_can_unlock_voice);
                }
                return;
            }
        }
        // 通话中不允许录音
        if (ChatCallManager.getInstance().isCallOngoing()) {
            if (showToast) {
                AppContextUtil.showToastRes(R.string.un_play_record_in_calling);
            }
            return;
        }
        // 直播间不允许录音
        if (isInLiveRoom()) {
            if (showToast) {
                AppContextUtil.showToastRes(R.string.un_play_record_in_room);
            }
            return;
        }
        inputMode = inputModeRecording;
        // 向列表补发一个抬起事件，结束列表上正在进行的触摸
        final long uptimeMillis = SystemClock.uptimeMillis();
        // The synthetic ACTION_UP is recycled after dispatch because MotionEvent.obtain takes
        // events from a shared pool.
        final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis,
            MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
        obtain.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        messageList.dispatchTouchEvent(obtain);
        obtain.recycle();

        keyboardInputParent.setVisibility(View.GONE);
        pressToSpeakView.setVisibility(View.VISIBLE);
        switchInputMethodButton.setImageResource(R.drawable.bg_im_talk_selector);
        // chatUserId is null until showChatInfo has seen price info, and in that case null is the
        // key passed here.
        AccountManager.getInstance().setVoiceMode(chatUserId, true);
    }

    /**
     * Checks each activity in BaseApp's list by simple class name. The ActivityStackHelper flag is
     * tested inside the loop, so it counts only when the list is non-empty.
     */
    private boolean isInLiveRoom() {
        for (Activity activity : BaseApp.getActivityList()) {
            if (activity.getClass().getSimpleName().equals("LiveMediaPlayerActivity")
                || ActivityStackHelper.isLiveRoomShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns to the text box. With focus set to true, it also opens the keyboard and clears the
     * stored voice-mode flag. With false, as when a panel opens, the flag keeps its value.
     */
    private void stopVoiceRecording(boolean focus) {
        inputMode = inputModeNormal;
        pressToSpeakView.setVisibility(View.GONE);
        keyboardInputParent.setVisibility(View.VISIBLE);
        if (focus) {
            KeyboardUtil.showKeyboard(inputEdit);
            AccountManager.getInstance().setVoiceMode(chatUserId, false);
        }
        switchInputMethodButton.setImageResource(R.drawable.bg_im_voice_selector);
        inputGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the event's raw screen position with the view's on-screen bounds, so it works for
     * views in different parents.
     */
    private boolean isTouchInView(MotionEvent event, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight())
            .contains(event.getRawX(), event.getRawY());
    }

    @Override
    public void showUnread(int unreadCount) {
        AppContextUtil.showToast(AppContextUtil.getFormattedString(R.string.send_contact_intimacy_not_enough,
            new Object[]{Integer.valueOf(unreadCount)}));
    }

    /**
     * Builds the chat guide dialog on first use and shows it on every call. Following from the
     * dialog goes through followUser.
     */
    @Override
    public void hideProgress() {
        if (chatGuideDialog == null) {
            chatGuideDialog = new ChatGuideDialog(activity, this::followUser);
        }
        chatGuideDialog.showGuide();
    }

    private Unit followUser(String followedUid) {
        // The uid chosen in the guide dialog goes to setFollow with true.
        mRongPresenter.setFollow(followedUid, true);
        return null;
    }

    /**
     * Does nothing in check mode. Otherwise it shows the current intimacyInfo and the peer's user
     * info in a dialog that is built once.
     */
    private void showMoreDialog() {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        if (intimacyDialog == null) {
            intimacyDialog = new IntimacyDialog(activity);
        }
        intimacyDialog.showIntimacy(intimacyInfo, conversationModel.userInfo);
    }

    /**
     * Skips when the box has text. Otherwise it queues a 170 ms fade-and-slide on the button's
     * message queue, then sets the button to GONE when the animation stops.
     */
    void hideSendButtonAnimated() {
        if (!TextUtils.isEmpty(inputEdit.getText())) {
            return;
        }
        View button = sendButton;
        button.post(() -> animateHideSendButton(button));
    }

    private void animateHideSendButton(View view) {
        com.anim.view.animator.ViewAnimator.animate(new View[]{view}).alpha(new float[]{0.0F}).translationX(AppContextUtil.dp2px(64), 0.0F).duration(170L)
            .onStop((com.anim.view.animator.AnimationListener.Stop) () -> hideSendButton()).start();
    }

    private void hideSendButton() {
        sendButton.setVisibility(View.GONE);
    }

    /**
     * Returns true when any character of the text appears in the fixed set in the literal below,
     * which also contains a plain space. Empty or null text returns false.
     */
    private boolean containsPunctuation(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char[] chars = text.toCharArray();
        for (char c : chars) {
            if ("\uff1a\uff0c\u3002\uff1f\uff01\uff1a\u3001@\u2026\u2026\u201c\u201d\uff1b\u2018\u2019~\uff08\uff09\u00b7\u300a\u300b*&\uffe5%\u3010\u3011 -\u2014\u2014#+={},.?!:/@^''\"\";`~()<>[]#$%&*\u2026-_+={}\u00b4"
                .contains(String.valueOf(c))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the button at alpha 0, makes it visible, then fades it in over 170 ms while it
     * slides.
     */
    void showSendButton() {
        View button = sendButton;
        button.post(() -> animateShowSendButton(button));
    }

    private static void animateShowSendButton(View view) {
        view.setAlpha(0.0F);
        view.setVisibility(View.VISIBLE);
        com.anim.view.animator.ViewAnimator.animate(new View[]{view}).alpha(new float[]{1.0F})
            .translationX(AppContextUtil.dp2px(32), AppContextUtil.dp2px(64)).duration(170L).start();
    }

    private void openAlbumPicker() {
        AlbumPicker.pick(getActivity(), this::onAlbumResult);
    }

    /**
     * Only the path of the first picked file goes to the presenter's setTargetId. An empty or null
     * result sends nothing.
     */
    private void onAlbumResult(ArrayList<AlbumFile> list) {
        if (list != null && list.size() > 0) {
            mRongPresenter.setTargetId(list.get(0).getPath());
        }
    }

    /**
     * Applies the same checks as showCallOptions, then offers only the video item. The checks are:
     * ChatInfo present; canCall, otherwise its callTip is shown as a toast; price info present;
     * peer info present; a different gender; and, for female users, a peer version not below
     * 6.5.4.
     */
    private void startVideoCall() {
        if (mRongPresenter.getChatInfo() == null) {
            return;
        }
        if (!mRongPresenter.getChatInfo().canCall) {
            AppContextUtil.showToast(mRongPresenter.getChatInfo().callTip);
            return;
        }
        if (mRongPresenter.getChatInfo().priceInfo == null) {
            return;
        }
        if (conversationModel == null || conversationModel.userInfo == null) {
            return;
        }
        // Gender is compared as text: the price info's sex against the local sex number turned
        // into a string. For example, "1" against 1 matches and blocks the call.
        if (TextUtils.equals(mRongPresenter.getChatInfo().priceInfo.sex, "" + UserInfoConfig.getInstance().sex)) {
            AppContextUtil.showToastRes(R.string.call_unsupport_gender_same);
            return;
        }
        if (UserInfoConfig.getInstance().isFemale()) {
            String version = mRongPresenter.getChatInfo().priceInfo.appVersion;
            // Parts are compared one by one as numbers, so "6.10.0" is above "6.5.4". An empty
            // version counts as 0, and a missing or non-numeric part counts as 0.
            if (Utils.isVersionBelow(TextUtils.isEmpty(version) ? "0" : version, new int[]{6, 5, 4})) {
                AppContextUtil.showToastRes(R.string.call_unsupport_version);
                return;
            }
        }
        ActionSheetDialog dialog = new ActionSheetDialog(activity).builder().setCancelable(true)
            .setCanceledOnTouchOutside(true);
        addVideoCallItem(dialog);
        dialog.show();
    }

    /**
     * Runs the same checks as startVideoCall, but offers both the video and the audio item, each
     * added only when it has a status or a price.
     */
    private void showCallOptions() {
        if (mRongPresenter.getChatInfo() == null) {
            return;
        }
        if (!mRongPresenter.getChatInfo().canCall) {
            AppContextUtil.showToast(mRongPresenter.getChatInfo().callTip);
            return;
        }
        if (mRongPresenter.getChatInfo().priceInfo == null) {
            return;
        }
        if (conversationModel == null || conversationModel.userInfo == null) {
            return;
        }
        if (TextUtils.equals(mRongPresenter.getChatInfo().priceInfo.sex, "" + UserInfoConfig.getInstance().sex)) {
            AppContextUtil.showToastRes(R.string.call_unsupport_gender_same);
            return;
        }
        if (UserInfoConfig.getInstance().isFemale()) {
            String version = mRongPresenter.getChatInfo().priceInfo.appVersion;
            if (Utils.isVersionBelow(TextUtils.isEmpty(version) ? "0" : version, new int[]{6, 5, 4})) {
                AppContextUtil.showToastRes(R.string.call_unsupport_version);
                return;
            }
        }
        ActionSheetDialog dialog = new ActionSheetDialog(activity).builder().setCancelable(true)
            .setCanceledOnTouchOutside(true);
        addVideoCallItem(dialog);
        addAudioCallItem(dialog);
        dialog.show();
    }

    /**
     * Checks only ChatInfo, canCall, price info and peer info. The gender and version checks of
     * the video paths are not made here.
     */
    private void showAudioCallOptions() {
        if (mRongPresenter.getChatInfo() == null) {
            return;
        }
        if (!mRongPresenter.getChatInfo().canCall) {
            AppContextUtil.showToast(mRongPresenter.getChatInfo().callTip);
            return;
        }
        if (mRongPresenter.getChatInfo().priceInfo == null) {
            return;
        }
        if (conversationModel == null || conversationModel.userInfo == null) {
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(activity).builder().setCancelable(true)
            .setCanceledOnTouchOutside(true);
        addAudioCallItem(dialog);
        dialog.show();
    }

    /**
     * Adds no item when both the video status and the video price are empty. Label rules: for
     * female users, status "-1" gives the disturb text, otherwise the income text. For other
     * users, "-1" gives the disturb text, price "0" gives the free text, and any other price gives
     * the price text. For example, a male user with status "1" and price "20" sees the price label
     * with 20.
     */
    private void addVideoCallItem(ActionSheetDialog dialog) {
        VideoPriceInfo priceInfo = mRongPresenter.getChatInfo().priceInfo;
        if (TextUtils.isEmpty(priceInfo.videoStatus) && TextUtils.isEmpty(priceInfo.videoPrice)) {
            return;
        }
        String text = UserInfoConfig.getInstance().isFemale()
            ? "-1".equals(priceInfo.videoStatus) ? getString(R.string.im_video_price_disturb)
            : getString(R.string.im_video_price_female, priceInfo.videoIncome)
            : "-1".equals(priceInfo.videoStatus) ? getString(R.string.im_video_price_disturb)
            : "0".equals(priceInfo.videoPrice) ? getString(R.string.im_video_price_free)
            : getString(R.string.im_video_price, priceInfo.videoPrice);
        dialog.addSheetItem(text, ActionSheetDialog.SheetItemColor.BLACK, R.drawable.icon_others_call_more_video,
            this::onVideoCallItemClick);
    }

    /**
     * During a call, a toast is shown. Otherwise microphone and camera permissions are requested
     * before the video call.
     */
    private void onVideoCallItemClick(int which) {
        if (ChatCallManager.getInstance().isInCall()) {
            AppContextUtil.showToastRes(com.calridex.audiochat.R.string.calling_please_again_later);
        } else {
            AndPermission.with(this).runtime()
                .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                .rationale(this::showVideoPermissionRationale)
                .onGranted(this::startVideoCallAfterGranted)
                .onDenied(this::onVideoPermissionDenied)
                .start();
        }
    }

    private void showVideoPermissionRationale(Context context, List<String> list, RequestExecutor executor) {
        showPermissionSettingDialog(AppContextUtil.getString(R.string.call_no_mic_camera_permission));
    }

    /**
     * On API 23 and above, granted runtime permissions are enough. On API 22 and below, call type
     * 0 starts only when DeviceChecker reports both the microphone and the camera as usable.
     */
    private void startVideoCallAfterGranted(List<String> list) {
        if (Build.VERSION.SDK_INT > 22) {
            ChatCallManager.getInstance().startCall((BaseMFragmentActivity) activity, conversationModel.userInfo.uid, 0);
        } else if (DeviceChecker.isMicrophoneUsable() && DeviceChecker.isCameraUsable()) {
            ChatCallManager.getInstance().startCall((BaseMFragmentActivity) activity, conversationModel.userInfo.uid, 0);
        }
    }

    private void onVideoPermissionDenied(List<String> list) {
        showPermissionSettingDialog(AppContextUtil.getString(R.string.call_no_mic_camera_permission));
    }

    /**
     * Follows the same rules as addVideoCallItem, using the audio status, price and income fields.
     */
    private void addAudioCallItem(ActionSheetDialog dialog) {
        VideoPriceInfo priceInfo = mRongPresenter.getChatInfo().priceInfo;
        if (TextUtils.isEmpty(priceInfo.audioStatus) && TextUtils.isEmpty(priceInfo.audioPrice)) {
            return;
        }
        String text = UserInfoConfig.getInstance().isFemale()
            ? "-1".equals(priceInfo.audioStatus) ? getString(R.string.im_audio_price_disturb)
            : getString(R.string.im_audio_price_female, priceInfo.audioIncome)
            : "-1".equals(priceInfo.audioStatus) ? getString(R.string.im_audio_price_disturb)
            : "0".equals(priceInfo.audioPrice) ? getString(R.string.im_audio_price_free)
            : getString(R.string.im_audio_price, priceInfo.audioPrice);
        dialog.addSheetItem(text, ActionSheetDialog.SheetItemColor.BLACK, R.drawable.icon_others_call_more_voice,
            this::onAudioCallItemClick);
    }

    private void onAudioCallItemClick(int which) {
        if (ChatCallManager.getInstance().isInCall()) {
            AppContextUtil.showToastRes(com.calridex.audiochat.R.string.calling_please_again_later);
        } else {
            AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO")
                .rationale(this::showAudioPermissionRationale)
                .onGranted(this::startAudioCallAfterGranted)
                .onDenied(this::onAudioPermissionDenied)
                .start();
        }
    }

    private void showAudioPermissionRationale(Context context, List<String> list, RequestExecutor executor) {
        showPermissionSettingDialog(AppContextUtil.getString(R.string.call_no_mic_permission));
    }

    /**
     * Uses call type 1. On API 22 and below, only the microphone check applies.
     */
    private void startAudioCallAfterGranted(List<String> list) {
        if (Build.VERSION.SDK_INT > 22) {
            ChatCallManager.getInstance().startCall((BaseMFragmentActivity) activity, conversationModel.userInfo.uid, 1);
        } else if (DeviceChecker.isMicrophoneUsable()) {
            ChatCallManager.getInstance().startCall((BaseMFragmentActivity) activity, conversationModel.userInfo.uid, 1);
        }
    }

    private void onAudioPermissionDenied(List<String> list) {
        showPermissionSettingDialog(AppContextUtil.getString(R.string.call_no_mic_permission));
    }

    private void showPermissionSettingDialog(String message) {
        // Message gravity 3 is Gravity.LEFT. Declining shows a toast about the missing permission.
        new DialogBuilder.NormalDialogBuilder(activity).setMessage(message).setMessageGravity(3)
            .setPositiveText(R.string.go_to_settings).setPositiveListener(this::openPermissionSetting)
            .setNegativeListener(RongConversationFragment::onPermissionSettingCancel).build().show();
    }

    private void openPermissionSetting(View view) {
        // Opens the app's permission settings page with request code 0.
        AndPermission.with(activity).runtime().setting().start(0);
    }

    private static void onPermissionSettingCancel(View view) {
        AppContextUtil.showToastRes(R.string.call_no_mic_camera_toast);
    }

    /**
     * Handles objects posted on EventBus2, such as the ones the dynamic binder posts in
     * initAdapters. Each object is cast to ClickMessage, so anything else posted there would
     * throw. The checks run in order: audio, video, a voice payload, then videoDatingList. Other
     * jump types do nothing here.
     */
    private void bindMessageActions() {
        EventBus2.getInstance()
            .toObservable()
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new FileSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleClick((ClickMessage) o);
                }

                public void handleClick(ClickMessage clickMessage) {
                    if ("audio".equals(clickMessage.jumpType)) {
                        showAudioCallOptions();
                    } else if ("video".equals(clickMessage.jumpType)) {
                        startVideoCall();
                    } else if (clickMessage.msgInfo != null && clickMessage.msgInfo.voiceCompanion != null) {
                        // Plays the tapped voice message followed by each later unread one. From
                        // the tapped position onward, it keeps voice messages whose id is not
                        // below the tapped one and whose companion is the tapped one or has read
                        // status 0. For example, tapping row 5 with unread voices at 7 and 9 and a
                        // read one at 8 queues 5, 7 and 9.
                        final IMVoiceMsgCompanion voiceMsgModel = clickMessage.msgInfo.voiceCompanion;
                        LogUtils.info("mmm", voiceMsgModel.toString());
                        final List<Message> list = (List<Message>) messageAdapter.getItems();
                        final Message currentMessage = list.get(clickMessage.position);
                        // A read event is posted only when the tapped row is the last row of the
                        // adapter.
                        if (clickMessage.position == messageAdapter.getItemCount() - 1) {
                            Log.d("TAG", "onNext() called with: clickMessage = [" + clickMessage + "]");
                            EventBus.getDefault().post(new OnIMVoiceMsgReadEvent(voiceMsgModel));
                        }
                        Observable.fromIterable(list.subList(clickMessage.position, list.size()))
                            .filter(candidate -> MessageTypeChecker.isVoiceMessage(candidate)
                                && candidate.getMessageId() >= currentMessage.getMessageId())
                            .map(candidate -> ((CustomerMessage) candidate.getContent())
                                .getExtra().msgInfo.voiceCompanion)
                            .filter(it -> it == voiceMsgModel || it.getReadStatus() == 0)
                            .toList()
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                                Lifecycle.Event.ON_DESTROY)))
                            .subscribe(it -> VoicePlayManager.VoicePlayer.getInstance().play(it));
                        // The same selection, narrowed to companions with no local path, is
                        // reported read with false.
                        Observable.fromIterable(list.subList(clickMessage.position, list.size()))
                            .filter(candidate -> MessageTypeChecker.isVoiceMessage(candidate)
                                && candidate.getMessageId() >= currentMessage.getMessageId())
                            .map(candidate -> ((CustomerMessage) candidate.getContent())
                                .getExtra().msgInfo.voiceCompanion)
                            .filter(it -> it == voiceMsgModel || it.getReadStatus() == 0)
                            .filter(it -> TextUtils.isEmpty(it.getLocalPath()))
                            .toList()
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                                Lifecycle.Event.ON_DESTROY)))
                            .subscribe(it -> MessageReporter.MessageReadReporter.reportRead(it, false));
                    } else if ("videoDatingList".equals(clickMessage.jumpType)) {
                        // Closes the host activity unless it is already finishing or the app is in
                        // check mode.
                        FragmentActivity activity = getActivity();
                        if (activity != null && !activity.isFinishing() && !AppConfig.getInstance().isCheckMode()) {
                            activity.finish();
                        }
                    }
                }
            });
    }

    private void clearInput() {
        inputEdit.setText("");
    }

    /**
     * Returns the trimmed text, so whitespace-only input counts as empty for onSendClick.
     */
    private String getInputText() {
        if (inputEdit == null) {
            return "";
        } else {
            return inputEdit.getText().toString().trim();
        }
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        // Posted so that the spinner change happens after any layout pass already queued on the
        // view.
        refreshLayout.post(this::stopRefreshing);
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void scrollToBottom() {
        // Shows the pull-to-refresh spinner on the next message loop.
        refreshLayout.post(this::startRefreshing);
    }

    /**
     * Reads the RongModel from the arguments. The model, its conversation and its userInfo must
     * all be non-null, because they are dereferenced here without checks. It then registers on
     * EventBus once and prepares the presenter, voice view model, binders, draft, buttons and
     * avatar background. updateModel can run it again.
     */
    @Override
    protected void initData(Bundle args) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        conversationModel = args.getParcelable(EXTRA_CONVERSATION);
        inviteMessage = args.getParcelable(EXTRA_INVITE);
        // Defaults to true when the arguments carry no flag, as with the two newInstance overloads
        // that do not set it.
        showRightIcon = args.getBoolean(EXTRA_IS_SHOW_RIGHT_ICON, true);
        final Conversation conversation = conversationModel.conversation;
        final IMUserInfo imUser = conversationModel.userInfo;
        if (conversationModel.userInfo != null) {
            systemId = conversationModel.userInfo.systemId;
        }
        if (conversationModel.conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            // The report banner applies only to private chats, and only while AccountManager still
            // allows the tip.
            reportLayout.setVisibility(AccountManager.getInstance().isShowReportTip() ? View.VISIBLE : View.GONE);
        }
        if (conversation != null && !TextUtils.isEmpty(conversation.getTargetId())) {
            currentTargetId = conversation.getTargetId();
            giftPlayViewModel = new ViewModelProvider(requireActivity())
                .get(RongConversationGiftPlayViewModel.class);
            // Stored gift effects for this target are replayed into the shared gift player.
            // onGiftHistoryLoaded then deletes them through stopVoiceRecording2, so each stored
            // effect plays at most once.
            AppDatabase.getInstance().giftMessageDao().getAllByTargetId(conversation.getTargetId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onGiftHistoryLoaded, RongConversationFragment::onGiftHistoryError);
        }
        // setConversation comes first, so the later presenter calls in this method run with the
        // conversation already set.
        mRongPresenter.setConversation(conversation);
        mRongPresenter.setTop(true);
        mRongPresenter.setUnreadCount(systemId);
        voiceMsgViewModel.setConversation(conversation);
        updateTitle(imUser.nickname);
        autoGreetView
            .setVisibility(MFConfig.getInstance().showSendGreet && !AppConfig.getInstance().isCheckMode() ? View.VISIBLE : View.GONE);

        textItemBinder.setUserInfo(imUser);
        dynamicNotifyItemBinder.setUserInfo(imUser);
        sameCityItemBinder.setUserInfo(imUser);
        customItemBinder.setUserInfo(imUser);
        loadDraft();
        updateQuickReplyVisibility(conversation);
        updateCallButtons();
        mRongPresenter.clearUnread();
        mRongPresenter.resume();
        // Closes the keyboard, panels and GIF mode once per drag of more than 50 px vertically,
        // and again when the finger lifts. For example, moving from y=100 to y=160 is 60 px and
        // triggers once. Returning false lets the list keep scrolling.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = event.getY();
                    touchMoved = false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (Math.abs(event.getY() - touchStartY) > 50.0F
                        && !touchMoved) {
                        KeyboardUtil.hideKeyboard(inputEdit);
                        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                        touchMoved = true;
                        gifRecyclerView.setVisibility(View.GONE);
                        setPanelMode(false);
                        if (gifButton.isSelected()) {
                            exitGifMode();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtil.hideKeyboard(inputEdit);
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    gifRecyclerView.setVisibility(View.GONE);
                    setPanelMode(false);
                    if (gifButton.isSelected()) {
                        exitGifMode();
                    }
                }
                return false;
            }
        });
        if (inviteMessage != null) {
            mRongPresenter.sendCustomMessage(inviteMessage);
        }
        // The avatar background is center-cropped, blurred with radius 25 and darkened by a black
        // color filter with alpha 0x33.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(),
            new BlurTransformation(25, 1), new ColorFilterTransformation(0x33000000));
        RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_fff)
            .error(R.drawable.bg_fff)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);
        RequestOptions options1 = RequestOptions.bitmapTransform(multiTransformation);
        if (conversationModel == null || conversationModel.userInfo == null
            || TextUtils.isEmpty(conversationModel.userInfo.headPic)) {
            backgroundView.setVisibility(View.GONE);
        } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            // A bitmap from AvatarBitmapCache is set as it is. Only the Glide path applies the
            // blur and filter.
            Bitmap bitmap = AvatarBitmapCache.get(getActivity(), conversationModel.userInfo.headPic);
            if (bitmap == null) {
                Glide.with(activity)
                    .asBitmap()
                    .apply(options1)
                    .load(conversationModel.userInfo.headPic)
                    .into(backgroundImage);
            } else {
                backgroundImage.setImageBitmap(bitmap);
            }
            backgroundView.setVisibility(View.VISIBLE);
        } else {
            backgroundView.setVisibility(View.GONE);
        }
        // The missed-call dialog comes from the host intent's extras and is shown 500 ms later.
        // showCallRemind keeps waiting if the nickname is still missing at that point.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            String cancelDialogContent = bundle.getString(EXTRA_IS_SHOW_CANCEL_DIALOG_CONTENT, "");
            if (bundle.getBoolean(EXTRA_IS_SHOW_CANCEL_DIALOG, false)) {
                rootView.postDelayed(() -> {
                    showCallRemind(cancelDialogContent, bundle.getInt(EXTRA_IS_HISTORY_CALL_TYPE));
                }, 500);
            }
        }
    }

    /**
     * Replays each stored effect in list order, then deletes this target's stored effects.
     */
    private void onGiftHistoryLoaded(List<GiftEffectBean> list) throws Exception {
        for (GiftEffectBean bean : list) {
            RongConversationGiftPlayViewModel viewModel = this.giftPlayViewModel;
            viewModel.senGiftSuccess(viewModel.convertToGiftPlay(bean));
        }
        stopVoiceRecording2();
    }

    private static void onGiftHistoryError(Throwable e) throws Exception {
        Logger.e("获取历史礼物消息出错" + e.getMessage(), new Object[0]);
    }

    private void updateCallButtons() {
        // The call button needs both conditions: not check mode, and systemId 2.
        if (!AppConfig.getInstance().isCheckMode() && systemId == 2) {
            callButton.setVisibility(View.VISIBLE);
        } else {
            callButton.setVisibility(View.GONE);
        }
        if (AppConfig.getInstance().isCheckMode()) {
            momentView.setVisibility(View.GONE);
        } else {
            momentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the home button for conversations that are not private. For private ones, it shows the
     * button when showRightIcon is set and leaves it unchanged otherwise.
     */
    private void updateQuickReplyVisibility(Conversation conversation) {
        if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
            homeButton.setVisibility(View.GONE);
        } else if (showRightIcon) {
            homeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RongModel getRongModel() {
        return conversationModel;
    }

    /**
     * Replaces the arguments with a bundle holding only the new model, so the invite becomes null
     * and showRightIcon falls back to true. It then reruns initData, and any exception thrown is
     * caught and dropped.
     */
    public void updateModel(RongModel conversationModel) {
        try {
            Bundle objectBundle = new Bundle();
            objectBundle.putParcelable(EXTRA_CONVERSATION, conversationModel);
            setArguments(objectBundle);
            initData(objectBundle);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the no-balance dialog only when the host is a BaseMFragmentActivity. A null name
     * becomes an empty string.
     */
    @Override
    public void showNickname(String name) {
        if (activity instanceof BaseMFragmentActivity) {
            payDialogHelper.showNoBalanceDialog((BaseMFragmentActivity) activity,
                name == null ? "" : name, this::onPayDialogConfirm);
        }
    }

    private void onPayDialogConfirm(View v) {
        // Confirming calls the presenter's queryUserInfo with an empty string, unless in check
        // mode.
        sendDraftIfChecked(true, "");
    }

    @Override
    public void finishPage() {
        if (activity instanceof BaseMFragmentActivity) {
            payDialogHelper.showRechargeDialog((BaseMFragmentActivity) activity, 1);
        }
    }

    @Override
    public void showRoomInfo(GiftResponse model) {
        if (giftPlayViewModel == null || model == null || model.gift == null || TextUtils
            .isEmpty(model.gift.effectUrl)) {
            return;
        }
        MsgUserInfo userInfo = new MsgUserInfo();
        userInfo.headPic = UserInfoConfig.getInstance().headPic;
        userInfo.nickname = UserInfoConfig.getInstance().nickname;
        userInfo.uid = UserInfoConfig.getInstance().id;
        giftPlayViewModel.senGiftSuccess(giftPlayViewModel.convertToGiftPlay(model.gift, userInfo));
        if (model.gift.comboNums == null || model.gift.comboNums.isEmpty()) {
            return;
        }
        int index = 1;
        for (String item : model.gift.comboNums) {
            giftPlayViewModel.senGiftSuccess(giftPlayViewModel.convertToGiftPlay(model.gift, userInfo, item, index));
            index++;
        }
    }

    @Override
    public void scrollTo(int intimacy) {
        final IMUserInfo info = conversationModel.userInfo;
        if (info != null) {
            info.intimacy = intimacy;
        }
    }

    /**
     * The draft arrives asynchronously. A non-empty draft is saved on the conversation, shown with
     * emoji parsed, and the cursor is placed at the draft's length. Errors leave the box
     * unchanged.
     */
    private void loadDraft() {
        if (conversationModel.conversation != null) {
            RongIMClient.getInstance()
                .getTextMessageDraft(conversationModel.conversation.getConversationType(),
                    conversationModel.conversation.getTargetId(), new RongIMClient.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String draft) {
                            if (!TextUtils.isEmpty(draft)) {
                                conversationModel.conversation.setDraft(draft);
                                inputEdit.setText(EmojiParser.parse(draft));
                                inputEdit.setSelection(draft.length());
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }
    }

    private void postConversationEvent() {
        // The listener receives the same model object, including its conversation and user info.
        EventBus.getDefault().post(new ConversationChangedEvent(conversationModel));
    }

    /**
     * 更新会话标题
     */
    public void updateTitle(String nickname) {
        // The name shown comes from getNameWithDb for this uid and nickname, and it is also
        // written into userInfo.remark.
        nickname = UserInfoUtil.getNameWithDb(conversationModel.userInfo.uid, nickname);
        conversationModel.userInfo.remark = nickname;
        titleView.setText(nickname);
    }

    /**
     * Builds the pay helper on every call, but creates the presenter and the voice view model only
     * while mRongPresenter is null. The constructed presenter is not kept here. mRongPresenter is
     * filled only through setPresenter.
     */
    @Override
    protected void initPresenter() {
        payDialogHelper = new PayDialogHelper();
        if (mRongPresenter == null) {
            new RongConversationPresenter(this);
            // The view model is scoped to this fragment and created through the application-level
            // factory.
            voiceMsgViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(
                    (Application) BaseApp.application)).get(ImVoiceMsgViewModel.class);
        }
    }

    private void initAdapters() {
        // Text and custom binders open the long-press menu through showMoreMenu. The custom binder
        // also resends through sendMessage.
        textItemBinder = new TextMessageItemBinder(this::showMoreMenu);
        customItemBinder = new CustomMessageItemBinder(this::sendMessage, this::showMoreMenu);
        dynamicItemBinder = new DynamicMessageItemBinder();
        dynamicNotifyItemBinder = new RongDynamicNotifyItemBinder(new RongDynamicNotifyItemBinder.OnDynamicClickListener() {
            @Override
            public void onUserClick(String uid) {
                if (!AppContextUtil.isFastDoubleClick()) {
                    ClickMessage clickWrapper = new ClickMessage("user");
                    clickWrapper.uid = uid;
                    EventBus2.getInstance().post(clickWrapper);
                }
            }

            @Override
            public void onDynamicClick(long objectId, long dynamicId, String firstImgUrl) {
                if (!AppContextUtil.isFastDoubleClick()) {
                    ClickMessage clickWrapper = ClickMessage.ofDynamic(objectId, dynamicId, firstImgUrl);
                    EventBus2.getInstance().post(clickWrapper);
                }
            }
        });
        sameCityItemBinder = new SameCityMessageItemBinder();
        messageAdapter = new MultiTypeAdapter();
        // All item types are registered for Message, and getBinderClass chooses among them for
        // each row.
        messageAdapter.register(Message.class)
            .to(textItemBinder,
                customItemBinder,
                new NotifMessageItemBinder(),
                dynamicItemBinder,
                dynamicNotifyItemBinder,
                new UserInfoMessageItemBinder(),
                sameCityItemBinder)
            .withClassLinker(RongConversationFragment::getBinderClass);
        // With no item animator, rows redraw without change animations when notifyItemChanged or
        // notifyDataSetChanged runs.
        messageList.setItemAnimator(null);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.setAdapter(messageAdapter);
        gifAdapter = new MultiTypeAdapter();
        gifAdapter.register(GifItem.class, new GifItemBinder(this::sendGif));
        // Adds 8 dp at the top, bottom and left of each GIF item, and 8 dp on the right of the
        // last item only. The result is 8 dp between items and 8 dp at both ends of the row.
        gifRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AppContextUtil.dp2px(8);
                outRect.top = AppContextUtil.dp2px(8);
                outRect.left = AppContextUtil.dp2px(8);
                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = AppContextUtil.dp2px(8);
                }
            }
        });
        gifRecyclerView.setItemAnimator(null);
        gifRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        gifRecyclerView.setAdapter(gifAdapter);
    }

    private void sendMessage(Message message) {
        // A message a custom binder asks to resend goes straight to the presenter's sendMessage2.
        mRongPresenter.sendMessage2(message);
    }

    /**
     * The order of checks matters. Specific custom types come first. Auto-greet content uses the
     * same-city binder when its extra says so, and the custom binder otherwise. A CustomerMessage
     * with a same-city extra also maps to the same-city binder. Anything else is split by
     * direction: received goes to the text binder and sent goes to the custom binder. A received
     * auto-greet therefore still uses the custom binder.
     */
    private static Class getBinderClass(int index, Message item) {
        if (item.getContent() instanceof CustomNotifMessage) {
            return NotifMessageItemBinder.class;
        } else if (item.getContent() instanceof CustomDynamicMessage) {
            return DynamicMessageItemBinder.class;
        } else if (item.getContent() instanceof CustomUserInfoMessage) {
            return UserInfoMessageItemBinder.class;
        } else if (item.getContent() instanceof CustomDynamicNotifyMessage) {
            return RongDynamicNotifyItemBinder.class;
        } else if (item.getContent() instanceof CustomAutoGreetMessage) {
            if (MessageTypeChecker.isSameCityMessage(((CustomAutoGreetMessage) item.getContent()).getExtra())) {
                return SameCityMessageItemBinder.class;
            }
            return CustomMessageItemBinder.class;
        } else if (item.getContent() instanceof CustomerMessage
            && MessageTypeChecker.isSameCityMessage(((CustomerMessage) item.getContent()).getExtra())) {
            return SameCityMessageItemBinder.class;
        }
        if (item.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            return TextMessageItemBinder.class;
        }
        return CustomMessageItemBinder.class;
    }

    private void showMoreMenu(View v, List<String> texts, boolean isSelf, Message message1,
        String targetId) {
        // A new popup, 115 dp wide, is built on each long press. The targetId argument is passed
        // on as the text to copy.
        moreListPopup = new ListPopupWindow(activity, null, -1,
            R.style.IMListPopWindow);
        moreListPopup.setListSelector(
            AppContextUtil.getResources().getDrawable(R.drawable.bg_im_pop_more_selector));
        ArrayAdapter<String> moreAdapter = new ArrayAdapter<>(activity, R.layout.item_message_more, texts);
        moreListPopup.setAdapter(moreAdapter);
        moreListPopup.setAnchorView(v);
        moreListPopup.setWidth(AppContextUtil.dp2px(115));
        moreListPopup.setOnItemClickListener((parent, view, position, id) ->
            onMoreMenuItemClick(isSelf, targetId, message1, parent, view, position, id));
        moreListPopup.show();
    }

    private void onMoreMenuItemClick(boolean isSelf, String text, Message message, AdapterView<?> parent,
        View view, int position, long id) {
        // For the user's own messages, position 0 copies and any other position deletes. For other
        // people's messages, every entry deletes.
        moreListPopup.dismiss();
        if (isSelf) {
            if (position == 0) {
                copyText(text);
            } else {
                deleteMessageFromMenu(message);
            }
        } else {
            deleteMessageFromMenu(message);
        }
    }

    private void copyText(String text) {
        // The toast appears only when ClickUtils reports that the copy succeeded.
        if (ClickUtils.copyText(AppContextUtil.getContext(), text)) {
            AppContextUtil.showToastRes(R.string.im_copy_success);
        }
    }

    private void deleteMessageFromMenu(Message message) {
        mRongPresenter.deleteMessage(message);
    }

    @Override
    public void setPresenter(ChatContract.ChatPresenter presenter) {
        // This is the only place mRongPresenter is assigned.
        this.mRongPresenter = presenter;
    }

    @Override
    public void hideKeyboard() {
        // Scrolls to the last index of the presenter's message list. When no maximum offset is
        // recorded yet, it seeds that value with the full scroll range.
        messageList.scrollToPosition(mRongPresenter.getMessageList().size() - 1);
        if (maxScrollOffset <= 0) {
            maxScrollOffset = messageList.computeVerticalScrollRange();
            LogUtils.debug("RongConversationFragment", "mMaxOffsetY:" + maxScrollOffset);
        }
    }

    @Override
    public void showEmpty() {
        int offsetY = messageList.computeVerticalScrollOffset();
        LogUtils.debug("RongConversationFragment",
            "mMaxOffsetY:" + this.maxScrollOffset + " cur:" + offsetY);
        int maxOffset = this.maxScrollOffset;
        // 接近底部时才自动滚到底部
        if (maxOffset == 0 || maxOffset - offsetY < 300) {
            hideKeyboard();
        }
    }

    @Override
    public void scrollToTop() {
        messageList.scrollToPosition(0);
    }

    /**
     * Prepares each message before display. It binds voice companions. It deletes tip messages
     * when the price info's tipState is not -1 and marks them read for that uid. It copies pending
     * reply text from the presenter's reply map onto matching messages and removes the used
     * entries. The binders and the adapter then receive the same list object.
     */
    @Override
    public void appendMessages(List<Message> list) {
        for (final Message item : list) {
            if (MessageTypeChecker.isVoiceMessage(item) || MessageTypeChecker.isAutoGreetVoice(item)) {
                bindCompanion(item);
            }
            if (mRongPresenter.getChatInfo() != null && mRongPresenter.getChatInfo().priceInfo != null
                && mRongPresenter.getChatInfo().priceInfo.tipState != -1
                && MessageTypeChecker.isTipMessage(item)) {
                mRongPresenter.deleteMessage(item);
                AccountManager.getInstance().markTipMessageRead(mRongPresenter.getChatInfo().priceInfo.uid);
            }
            if (mRongPresenter.getReplyMsgMap().size() > 0
                && item.getContent() instanceof CustomerMessage
                && ((CustomerMessage) item.getContent()).getExtra() != null
                && ((CustomerMessage) item.getContent()).getExtra().msgInfo != null) {
                ReplyMsgInfo replyMsgInfo = (ReplyMsgInfo) mRongPresenter.getReplyMsgMap()
                    .get(((CustomerMessage) item.getContent()).getExtra().msgInfo.msgId);
                if (replyMsgInfo != null) {
                    ((CustomerMessage) item.getContent()).getExtra().msgInfo.replyContent = replyMsgInfo.content;
                    mRongPresenter.getReplyMsgMap()
                        .remove(((CustomerMessage) item.getContent()).getExtra().msgInfo.msgId);
                }
            }
        }

        textItemBinder.setMessages(list);
        customItemBinder.setMessages(list);
        dynamicItemBinder.setMessages(list);
        dynamicItemBinder.setUserInfo(conversationModel.userInfo);
        dynamicNotifyItemBinder.setMessages(list);
        messageAdapter.setItems(list);
        LogUtils.info("TAG", "itemCount: " + messageAdapter.getItemCount());
        // On the first non-empty load, the full refresh waits 300 ms. On later loads it runs
        // immediately.
        if (firstLoad && messageAdapter.getItemCount() > 0) {
            firstLoad = false;
            messageList.postDelayed(this::notifyAdapterChanged, 300);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        showEmpty();
        // Reports each auto-greet voice as loaded. It collects voices from other senders that have
        // no local path, then either adds them to an unread playlist that is already playing and
        // reports them read, or only reports them.
        Observable.fromIterable(list)
            .doOnNext(RongConversationFragment::markMessageLoaded)
            .filter(RongConversationFragment::isOthersCallMessage)
            .map(RongConversationFragment::getCompanion)
            .filter(RongConversationFragment::isCompanionTextEmpty)
            .toList()
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY)))
            .subscribe(RongConversationFragment::markMessagesRead);
    }

    private void notifyAdapterChanged() {
        messageAdapter.notifyDataSetChanged();
    }

    private static void markMessageLoaded(Message message) throws Exception {
        if (MessageTypeChecker.isAutoGreetVoice(message)) {
            final IMVoiceMsgCompanion cmp = ((CustomAutoGreetMessage) message.getContent())
                .getExtra().msgInfo.voiceCompanion;
            List<IMVoiceMsgCompanion> list = new ArrayList<>();
            list.add(cmp);
            MessageReporter.MessageReadReporter.report(list);
        }
    }

    private static boolean isOthersCallMessage(Message item) throws Exception {
        return MessageTypeChecker.isVoiceMessage(item) && !TextUtils
            .equals(item.getSenderUserId(),
                UserInfoConfig.getInstance().id);
    }

    private static IMVoiceMsgCompanion getCompanion(Message it) throws Exception {
        return ((CustomerMessage) it
            .getContent()).getExtra().msgInfo.voiceCompanion;
    }

    private static boolean isCompanionTextEmpty(IMVoiceMsgCompanion it) throws Exception {
        // Checks the companion's local path. An empty path means the voice file has not been saved
        // locally.
        return TextUtils.isEmpty(it.getLocalPath());
    }

    private static void markMessagesRead(List<IMVoiceMsgCompanion> list) throws Exception {
        if (VoicePlayManager.VoicePlayer.getInstance().isPlayingUnread()) {
            Log.d("TAG", "subscribe() called isUnreadList: true");
            VoicePlayManager.VoicePlayer.getInstance().appendToPlayList(list);
            MessageReporter.MessageReadReporter.reportRead(list, true);
        } else {
            Log.d("TAG", "subscribe() called isUnreadList: false");
            MessageReporter.MessageReadReporter.report(list);
        }
    }

    /**
     * Attaches a companion to a voice or auto-greet voice message. It looks first at the adapter
     * item with the same id, where the last match wins, then at CompanionCache. If neither has
     * one, it builds a companion from the message id, the target id (or the sender when the target
     * is null), the local path or else the URL, and a flag of 1 for the user's own messages and 0
     * otherwise. That new companion is put in the cache and read back.
     */
    private void bindCompanion(Message message) {
        GiftMsgInfo giftMsgInfo;
        if (MessageTypeChecker.isVoiceMessage(message)) {
            giftMsgInfo = ((CustomerMessage) message
                .getContent()).getExtra().msgInfo;
        } else {
            giftMsgInfo = ((CustomAutoGreetMessage) message
                .getContent()).getExtra().msgInfo;
        }
        final CompanionCache cache = new CompanionCache();
        IMVoiceMsgCompanion cmp = null;
        final List<Message> currentList = (List<Message>) messageAdapter.getItems();
        for (Message item : currentList) {
            if (message.getMessageId() != item.getMessageId()) {
                continue;
            }
            if (MessageTypeChecker.isVoiceMessage(item)) {
                cmp = ((CustomerMessage) item.getContent()).getExtra().msgInfo.voiceCompanion;
            } else {
                cmp = ((CustomAutoGreetMessage) item.getContent()).getExtra().msgInfo.voiceCompanion;
            }
        }
        if (cmp == null) {
            cmp = cache.get(message.getMessageId());
        }
        if (cmp == null) {
            cmp = new IMVoiceMsgCompanion(0,
                message.getMessageId(),
                message.getTargetId() == null ?
                    message.getSenderUserId() :
                    message.getTargetId(), "",
                TextUtils.isEmpty(giftMsgInfo.voiceLocalPath) ? giftMsgInfo.voiceUrl : giftMsgInfo.voiceLocalPath,
                TextUtils.equals(message.getSenderUserId(),
                    UserInfoConfig.getInstance().id) ? 1 :
                    0, -1L);
            cache.put(cmp);
            cmp = cache.get(message.getMessageId());
        }
        // A local path known to the companion is copied onto the message, so the message and its
        // companion point to the same file.
        if (!TextUtils.isEmpty(cmp.getLocalPath())) {
            giftMsgInfo.voiceLocalPath = cmp.getLocalPath();
        }
        giftMsgInfo.voiceCompanion = cmp;
    }

    @Override
    public void setLoading(boolean loading) {
        bottomLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        autoGreetView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        giftButton.setVisibility(!loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public Activity getActivity2() {
        return activity;
    }

    @Override
    public void showChatInfo(ChatInfo chatInfo) {
        LogUtils.info("RongConversationFragment",
            "loadUserSuccess chatInfo is null:" + (chatInfo == null) + "---systemId = " + systemId);
        if (chatInfo != null) {
            LogUtils.info("RongConversationFragment", "loadUserSuccess chatInfo.systemId = " + chatInfo.systemId);
            if (systemId != chatInfo.systemId) {
                systemId = chatInfo.systemId;
                mRongPresenter.setUnreadCount(systemId);
                if (conversationModel.userInfo != null && conversationModel.userInfo.systemId != systemId) {
                    conversationModel.userInfo.systemId = systemId;
                    textItemBinder.setUserInfo(conversationModel.userInfo);
                    dynamicItemBinder.setUserInfo(conversationModel.userInfo);
                    customItemBinder.setUserInfo(conversationModel.userInfo);
                }
                updateCallButtons();
                if (bottomLayout.getVisibility() == View.VISIBLE && !AppConfig.getInstance().isCheckMode()) {
                    giftButton.setVisibility(View.VISIBLE);
                }
            }
            if (chatInfo.priceInfo != null) {
                updateTitle(chatInfo.priceInfo.nickname);
                chatUserId = chatInfo.priceInfo.uid;
                switch (chatInfo.priceInfo.accountStatus) {
                    case 2:
                        userStatusView.setText("该账号已禁言");
                        userStatusParent.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        userStatusView.setText("该账号已封号");
                        userStatusParent.setVisibility(View.VISIBLE);
                        break;
                    default:
                        userStatusParent.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed2() {
        // Marks the gift list for reload. If the intent asked for the gift panel and systemId is
        // 2, the panel opens after 200 ms.
        giftPanelPending = true;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null && bundle.getBoolean(EXTRA_IS_SHOW_GIFT_PANEL, false) && systemId == 2) {
            rootView.postDelayed(() -> {
                showGiftDialog();
            }, 200);
        }
    }

    @Override
    public void showAlert(String nickname, boolean shouldChargeForTarget) {
        if (activity instanceof BaseMFragmentActivity) {
            // Confirming sends shouldChargeForTarget as the check flag and the nickname as the
            // query argument to sendDraftIfChecked.
            payDialogHelper.showChargeTipDialog((BaseMFragmentActivity) activity, v -> {
                sendDraftIfChecked(shouldChargeForTarget, nickname);
            });
        }
    }

    @Override
    public void showProgress() {
        // Opens the recharge dialog with type 0. finishPage uses type 1.
        payDialogHelper.showRechargeDialog((BaseMFragmentActivity) activity, 0);
    }

    private void sendDraftIfChecked(boolean isChecked, String targetId) {
        // Does nothing in check mode or when the flag is false. Otherwise the presenter's
        // queryUserInfo receives the given string.
        if (AppConfig.getInstance().isCheckMode() || !isChecked) {
            return;
        }
        mRongPresenter.queryUserInfo(targetId);
    }

    @Override
    public void showAutoGreet(AutoGreetContentBean bean) {
        // The confirmation cannot be cancelled by tapping outside it. Only the positive button
        // moves on to showAutoGreetDialog.
        new DialogBuilder.NormalDialogBuilder(activity)
            .setMessage("将从你设置的招呼文案中随机选择进行发送，确定给对方发送消息吗？")
            .setPositiveText(R.string.rong_send)
            .setCancelable(false).setCanceledOnTouchOutside(false).setPositiveListener(v -> {
            showAutoGreetDialog(bean);
        }).build().show();
    }

    private void showAutoGreetDialog(AutoGreetContentBean bean) {
        Log.d("TAG", "showAutoGreetDialog() called with: bean = [" + bean + "]");
        // Without a voice or a voice URL, the presenter's cancelAutoGreet receives the bean. With
        // a URL, updateAutoGreet receives it.
        if (bean.getVoice() == null || TextUtils.isEmpty(bean.getVoice().getUrl())) {
            mRongPresenter.cancelAutoGreet(bean);
            return;
        }
        mRongPresenter.updateAutoGreet(bean);
    }

    @Override
    public void showTitle(String title) {
        // The text passed in becomes the gift sheet's balance. The sheet may not exist yet, hence
        // the null check.
        if (giftSheet != null) {
            giftSheet.updateBalance(title);
        }
    }

    private void dismissMorePopup() {
        if (moreListPopup != null && moreListPopup.isShowing()) {
            moreListPopup.dismiss();
        }
    }

    /**
     * Returns false when back only closed something: the image or emoji panel (when the operate
     * row is hidden) or the gift sheet. Otherwise it closes the KPSwitch panel and popup, passes
     * the trimmed input to removeUser, posts ConversationChangedEvent and returns true.
     */
    public boolean onBackPressed3() {
        if (operatePanel.getVisibility() == View.GONE) {
            setPanelMode(false);
            return false;
        }
        if (giftSheet.isPanelShowing()) {
            giftSheet.hidePanel();
            return false;
        }
        if (panelRoot.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
        }
        dismissMorePopup();
        mRongPresenter.removeUser(getInputText());
        postConversationEvent();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setPanelChangeListener(PanelChangeListener panelChangeListener) {
        this.panelChangeListener = panelChangeListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtil.hideKeyboard(inputEdit);
        // Stops the intimacy container's work when the view goes away.
        intimacyContainer.stop();
    }

    /**
     * @param which 1 更多面板, 2 快捷回复, 3 键盘
     */
    private void onPanelChange(int which, boolean open, View view) {
        // Only panel 1 opening forces the keyboard closed. Panel 3 always turns keyboard
        // adjustment back on, while panels 1 and 2 turn it off while open. Opening any panel
        // smoothly scrolls to the last message.
        if (1 == which && open) {
            KeyboardUtil.hideKeyboard(inputEdit);
        }
        if (3 != which) {
            setKeyboardEnabled(!open);
        } else {
            setKeyboardEnabled(true);
        }
        if (panelChangeListener != null) {
            panelChangeListener.onPanelChange(which, open, view);
        }
        if (open && messageAdapter.getItemCount() > 0) {
            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Female users with doorType 1 pass only when isTPAuth is 2; otherwise an auth dialog matching
     * the check mode is shown. For everyone else: when femaleAuditDoor is set, false blocks with
     * showRedPacket's dialog; when it is null, having no picture blocks with showRecharge's avatar
     * dialog.
     */
    private boolean checkFemaleAuth(Context context) {
        boolean result = UserInfoConfig.getInstance().isFemale() && MFConfig
            .getInstance().doorType == 1;
        if (result) {
            if (UserInfoConfig.getInstance().isTPAuth != 2) {
                if (AppConfig.getInstance().isCheckMode()) {
                    AuthDialogHelper.showCheckModeAuthDialog(activity);
                } else {
                    AuthDialogHelper.showRealPersonAuthDialog(activity);
                }
                return false;
            }
        } else {
            if (UserInfoConfig.getInstance().femaleAuditDoor != null) {
                if (!UserInfoConfig.getInstance().femaleAuditDoor) {
                    this.showRedPacket();
                    return false;
                }
            } else if (!UserInfoConfig.getInstance().hasPic) {
                this.showRecharge();
                return false;
            }
        }
        return true;
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        // false schedules one startChat retry after one second, and each tick adds to retryCount.
        // After five retries no more are scheduled, and true does nothing.
        if (!enabled && retryCount < 5) {
            Observable.timer(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onRetryTick, RongConversationFragment::printError);
        }
    }

    private void onRetryTick(Long tick) throws Exception {
        retryCount++;
        mRongPresenter.startChat();
    }

    private static void printError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    @Override
    public void requestVideoCall() {
        startVideoCall();
    }

    @Override
    public void showUserName(String status) {
        // Shows the avatar audit dialog with the status text as its message.
        AuthDialogHelper.showAvatarAuditDialog(activity, status);
    }

    @Override
    public void showRecharge() {
        AuthDialogHelper.showAvatarAuditDialog(activity,
            AppContextUtil.getString(R.string.audit_avatar_before_operate));
    }

    @Override
    public void showRedPacket() {
        AuthDialogHelper.showFemaleAuditDialog(activity);
    }

    @Override
    public void showError(String message) {
        AuthDialogHelper.showErrorDialog(activity, message);
    }

    /**
     * Shows the activity strip over the list. Each call adds a decoration that puts 75 dp below
     * the last message, then redraws the list and scrolls to the last message after the post.
     */
    @Override
    public void showGiftList(List<GiftItem> list) {
        activityLayout.setVisibility(View.VISIBLE);
        activityLayout.setData(list);
        activityLayout.setOnItemClickListener(RongConversationFragment::openActivityLink);
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = AppContextUtil.dp2px(75);
                }
            }
        });
        messageAdapter.notifyDataSetChanged();
        rootView.post(this::scrollToBottomAfterLayout);
    }

    private static void openActivityLink(GiftItem it) {
        // Opens the link page only for a non-empty URL and ignores fast double taps.
        if (!TextUtils.isEmpty(it.linkUrl) && !AppContextUtil.isFastDoubleClick()) {
            ARouter.getInstance().build("/chat/UrlActivity").withString("extra_url", it.linkUrl)
                .navigation();
        }
    }

    private void scrollToBottomAfterLayout() {
        hideKeyboard();
    }

    @Override
    public void showGiftPanel() {
        showAudioCallOptions();
    }

    @Override
    @SuppressLint("AutoDispose")
    public void showMoreRecords(List<GifItem> moreData, String keyword) {
        if (!resumed) {
            return;
        }
        if (moreData == null || moreData.size() == 0) {
            if (gifButton.isSelected()) {
                AppContextUtil.showToastRes(R.string.toast_no_gif);
            }
        } else {
            if (!gifButton.isSelected() && TextUtils.isEmpty(inputEdit.getText().toString())) {
                return;
            }
            if (TextUtils.isEmpty(keyword) || keyword.equals(inputEdit.getText().toString())) {
                gifRecyclerView.setVisibility(View.VISIBLE);
                gifAdapter.setItems(moreData);
                gifRecyclerView.scrollToPosition(0);
                gifAdapter.notifyDataSetChanged();
            }
        }
    }

    private void sendGif(GifItem item) {
        // The picked GIF goes to the presenter's handleModelEvent, and the search text is cleared.
        mRongPresenter.handleModelEvent(item);
        inputEdit.setText("");
    }

    @Override
    public void showConversationInfo(IntimacyInfo intimacyInfo, boolean showAnimation,
        boolean isComeIn) {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        intimacyLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        CoreImageLoader.getInstance().newRequest()
            .error(R.drawable.user_default_round)
            .placeholder(R.drawable.user_default_round)
            .load(conversationModel.userInfo.headPic)
            .into(activity, leftAvatar);
        CoreImageLoader.getInstance().newRequest()
            .error(R.drawable.user_default_round)
            .placeholder(R.drawable.user_default_round)
            .load(UserInfoConfig.getInstance().headPic)
            .into(activity, rightAvatar);
        final int nextLevel = MediaUtilsKt.clamp(intimacyInfo.getLevel(), 1, 8);
        final int nextIntimacyValue = intimacyInfo.getIntimacy();
        // The value changes only when it rises. For example, going from 120 to 150 shows "30" when
        // isComeIn is true, passes 120 and 150 to updateIntimacy2, and stores the new info. An
        // equal or lower value changes nothing here.
        if (nextIntimacyValue > this.intimacyInfo.getIntimacy()) {
            if (isComeIn) {
                intimacyContainer
                    .showAddValue(String.valueOf(nextIntimacyValue - this.intimacyInfo.getIntimacy()));
            }
            mRongPresenter.updateIntimacy2(intimacyInfo.getTargetUid(),
                this.intimacyInfo.getIntimacy(),
                intimacyInfo.getIntimacy());
            this.intimacyInfo = intimacyInfo;
            intimacyValueView.setText(AppContextUtil
                .getFormattedString(R.string.intimacy_item_tips, new Object[]{Integer.valueOf(nextIntimacyValue)}));
            intimacyValueView
                .setTextColor(AppContextUtil.getColorByName("color_intimacy_level_" + nextLevel));
        }

        // Once parsing finishes, the SVGA drawable is set with loops set to 0 and made visible.
        // Its callbacks do nothing.
        if (showAnimation) {
            new SVGAParser(activity).parse("intimacy_level_" + nextLevel + ".svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                    intimacySvga.setImageDrawable(svgaDrawable);
                    intimacySvga.setLoops(0);
                    intimacySvga.startAnimation();
                    intimacySvga.setVisibility(View.VISIBLE);
                    intimacySvga.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onRepeat() {
                        }
                    });
                }

                @Override
                public void onError() {
                }
            });
        }
        // An open intimacy dialog is shown again so it picks up the new values.
        if (intimacyDialog != null && intimacyDialog.isDialogShowing()) {
            showMoreDialog();
        }
    }

    @Override
    public void showChatInfoWithFlag(ChatInfo chatInfo, boolean showAnimation) {
        final ChatInfo ci = chatInfo;
        if (ci.intimacyLevel > 0 && ci.intimacy > 0 && !AppConfig.getInstance().isCheckMode()) {
            final IntimacyInfo intimacyInfo =
                new IntimacyInfo(ci.priceInfo.uid, ci.intimacyLevel, ci.intimacy, ci.levelMin, ci.levelMax);
            showConversationInfo(intimacyInfo, showAnimation, false);
        } else {
            intimacyLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_message_name_edit, 0);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CounterState event) {
        Logger.d((Object) ("消息未读数" + event.value));
        if (!hasUnreadCount || event.value == 0) {
            rootView.postDelayed(() -> updateUnreadDot(event), 500);
        }
    }

    private void updateUnreadDot(CounterState event) {
        unreadChatDot.setVisibility(event.value > 0 ? View.VISIBLE : View.GONE);
        hasUnreadCount = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnTimConversation event) {
        for (V2TIMConversation v2TIMConversation : event.getConversationList()) {
            if (!"Meeting".equals(v2TIMConversation.getGroupType()) &&
                v2TIMConversation.getUnreadCount() > 0) {
                unreadChatDot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnPkgGiftChangedEvent event) {
        mRongPresenter.clearUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMsgEvent event) {
        final Message message = event.message;
        if (message == null || TextUtils.isEmpty(message.getTargetId())) {
            return;
        }
        Logger.d((Object) ("收到新会话了" + message.getTargetId()));
        if (conversationModel == null || conversationModel.conversation == null) {
            return;
        }
        final boolean isCurrentConversation =
            TextUtils.equals(conversationModel.conversation.getTargetId(),
                message.getTargetId());
        if (!isCurrentConversation) {
            unreadChatDot.setVisibility(View.VISIBLE);
            return;
        }
        final boolean isFromBackgroundCall = !ChatCallManager.getInstance().isCallPageShowing() &&
            ChatCallManager.getInstance().isCallConnected() &&
            ChatCallManager.getInstance().isCallMinimized()
            && message.getTargetId().equals(ChatCallManager.getInstance().getCallTargetId());

        if (!MessageTypeChecker.isGiftMessage(message) || isFromBackgroundCall) {
            return;
        }
        final CustomerMessage content = (CustomerMessage) message.getContent();
        giftPlayViewModel.senGiftSuccess(giftPlayViewModel.convertToGiftPlay(content.getExtra().giftInfo, content.getUser()));
        List<String> batchSizeList = content.getExtra().giftInfo.comboNums;
        if (batchSizeList == null || batchSizeList.isEmpty()) {
            return;
        }
        int index = 1;
        for (String item : batchSizeList) {
            giftPlayViewModel.senGiftSuccess(giftPlayViewModel
                .convertToGiftPlay(content.getExtra().giftInfo, content.getUser(), item, index));
            index++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallStateEvent event) {
        if (conversationModel == null || conversationModel.conversation == null ||
            TextUtils.isEmpty(conversationModel.conversation.getTargetId())) {
            return;
        }
        final String targetId = conversationModel.conversation.getTargetId();
        if (!targetId.equals(event.getTargetId()) || giftPlayFragment == null) {
            return;
        }
        final LinkedBlockingQueue<GiftPlayData> q = new LinkedBlockingQueue<>();
        q.addAll(giftPlayFragment.getPendingGifts());
        EventBus.getDefault().post(new GiftPlayEvent(q, targetId));
        giftPlayFragment.clearGifts();
    }

    @Override
    public void showAuthTip(String message) {
        AuthDialogHelper.showTipDialog(requireContext(), message);
    }

    @Override
    public void showAuthDialog() {
        if (AppConfig.getInstance().isCheckMode()) {
            AuthDialogHelper.showCheckModeAuthDialog(activity);
        } else {
            AuthDialogHelper.showRealPersonAuthDialog(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVoiceRecording2();
        currentTargetId = "";
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除当前会话缓存的礼物消息
     */
    public void stopVoiceRecording2() {
        // Needs a non-null target id. The delete runs on the io scheduler, and its result is not
        // handled.
        if (conversationModel != null && conversationModel.conversation != null
            && conversationModel.conversation.getTargetId() != null) {
            String targetId = conversationModel.conversation.getTargetId();
            Logger.e("删除礼物消息" + targetId, new Object[0]);
            AppDatabase.getInstance().giftMessageDao().deleteByTargetId(targetId)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe();
        }
    }

    /**
     * On finger up, the more panel closes when the touch misses its toggle and either misses the
     * panel or lands on the moment entry. While the image panel is up, a touch that misses the
     * image button, the panels, the GIF row and the send button is handled next: a tap on the
     * input on the emoji tab restores the operate row and normal text mode but keeps panelRoot
     * open, and any other tap outside back and the input leaves panel mode.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (operateMorePanel.getVisibility() == View.VISIBLE && !isTouchInView(event, showMoreButton)
                && (!isTouchInView(event, operateMorePanel) || isTouchInView(event, momentView))) {
                showMoreButton.performClick();
            }
            if (operatePanel.getVisibility() == View.GONE && !isTouchInView(event, imageButton)
                && !isTouchInView(event, imagePanel) && !isTouchInView(event, panelRoot)
                && !isTouchInView(event, gifRecyclerView) && !isTouchInView(event, sendButton)) {
                if (emojiButton.isSelected() && isTouchInView(event, inputEdit)) {
                    operatePanel.setVisibility(View.VISIBLE);
                    imagePanel.setVisibility(View.GONE);
                    inputEdit.setSingleLine(false);
                    gifClearView.setVisibility(View.GONE);
                    gifMode = false;
                    gifButton.setSelected(false);
                    inputEdit.setSingleLine(false);
                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                } else if (!isTouchInView(event, backButton) && !isTouchInView(event, inputEdit)) {
                    setPanelMode(false);
                }
            }
        }
        super.dispatchTouchEvent(event);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onSendStateChanged(boolean enabled) {
    }

    @Override
    public void clearMessages() {
    }

    /**
     * Lets a host replace what the back arrow does. Without one, the back arrow calls the
     * activity's onBackPressed.
     */
    public interface BackClickListener {

        void onBackClick();

    }
}
