/*
 * Shows another user's profile page, or the viewer's own, and runs the follow, chat, greeting,
 * audio/video call, report and block actions from it. initData builds an OtherUserPresenter for
 * the USER_ID argument. The presenter answers through OtherUserView methods such as
 * onUserInfoLoaded, onGiftsLoaded and onExtraDataLoaded, and this fragment copies that data into
 * the header and profile child fragments and into its own toolbar and bottom bar. A call request
 * must pass gender, version and busy checks, then AndPermission runtime checks, before
 * ChatCallManager starts it. Follow state comes both from the presenter and from OnAttentionEvent
 * on EventBus. The EventBus registration lasts from initViewVisibility to onDestroyView, and the
 * greeting and user-info streams are disposed on ON_DESTROY.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormedex.calridex.event.OnAttentionEvent;
import com.lormedex.calridex.event.UserInfoUpdateEvent;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.gj.basemodule.api.FileSubscriber;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.DialogBuilder;
import com.gj.basemodule.utils.DeviceChecker;
import com.gj.basemodule.utils.FragmentHelper;
import com.gj.basemodule.utils.UserInfoUtil;
import com.gj.basemodule.utils.Utils;
import com.gj.rong.activity.RongConversationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.chat.GreetManager;
import com.zenlemex.chatapp.chat.GreetObserverModel;
import com.zenlemex.chatapp.friends.PickupHelper;
import com.zenlemex.chatapp.friends.PickupViewImp;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.otheruser.presenter.OtherUserPresenter;
import com.zenlemex.chatapp.friends.otheruser.contract.user.OtherUserPresenterContract;
import com.zenlemex.chatapp.friends.otheruser.contract.user.OtherUserView;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.model.FamilyDetailModel;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.gyf.immersionbar.ImmersionBar;
import com.sudui.jiaoyou.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.AppContextUtil;

public class OtherUserFragment extends OtherUserBaseFragment implements View.OnClickListener, OtherUserView {

    AppBarLayout appBar;
    Toolbar toolbar;
    ImageView ivBack;
    ImageView ivMore;
    TextView titleText;
    CollapsingToolbarLayout collapsingToolbar;
    SwipeRefreshLayout swipeRefresh;
    View groupBottom;
    TextView followText;
    RelativeLayout followGroup;
    RelativeLayout chatGroup;
    ImageView giftIcon;
    /**
     * Built in initData from the host activity, which must be a BaseMFragmentActivity or the cast
     * fails. It is handed to PickupHelper.dealPickResult for each greeting event.
     */
    private PickupViewImp callHandler;

    //我： 是用户状态不正常的提示，如该账户已封号itemView
    private View userStatusParent;
    private TextView userStatusText;
    private View toastIcon;
    private View pickupView;
    private TextView pickupText;
    private ImageView vipLogo;
    private TextView bottomText;
    private LinearLayout bottomLayout;
    /**
     * Id of the profile owner, read from the USER_ID argument with "" as the default. It is
     * compared with the UserInfoConfig id to tell whether this is the viewer's own page, and it
     * filters OnAttentionEvent.
     */
    private String userId;

    /**
     * Created in initData with this fragment as its view. Most methods below dereference it, so
     * none of them may run before initData.
     */
    private OtherUserPresenterContract presenter;
    private OtherUserHeaderFragment headerFragment;
    private OthersProfileFragment profileFragment;


    /**
     * The id travels in the arguments Bundle under USER_ID, so it survives fragment re-creation.
     * initData and initView both read it back with "" as the default.
     */
    public static OtherUserFragment newInstance(String userId) {
        OtherUserFragment fragment = new OtherUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        userId = getArguments().getString("USER_ID", "");
        presenter = new OtherUserPresenter(this, userId);
        // Starts the first load with the two-argument refresh. Results return through the
        // OtherUserView callbacks such as onUserInfoLoaded.
        presenter.refresh(userId, null);
        // The anonymous subclass only forwards onPickup to the parent, so greeting results get
        // PickupViewImp's own handling.
        callHandler = new PickupViewImp<Object>((BaseMFragmentActivity) getActivity()) {

            @Override
            public void onPickup(@NotNull String[] ids, @NotNull List<PickupResult.MessageBean> messages, long errorCode) {
                super.onPickup(ids, messages, errorCode);
            }
        };
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_other_user_info;
    }

    @Override
    protected void initView() {
        appBar = rootView.findViewById(R.id.appBar);
        toolbar = rootView.findViewById(R.id.toolbar);
        ivBack = rootView.findViewById(R.id.ivBack);
        ivMore = rootView.findViewById(R.id.iv_more);
        // This id and ll_bottom are looked up through the com.sobot.chat R class rather than the
        // app's R. findViewById returns null if the inflated layout has no view with that id.
        titleText = rootView.findViewById(com.sobot.chat.R.id.tvTitle);
        collapsingToolbar = rootView.findViewById(R.id.collapsingToolbarLayout);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        groupBottom = rootView.findViewById(R.id.group_bottom2);
        followText = rootView.findViewById(R.id.tv_follow2);
        followGroup = rootView.findViewById(R.id.group_follow2);
        chatGroup = rootView.findViewById(R.id.group_chat1);
        giftIcon = rootView.findViewById(R.id.iv_gift);
        toastIcon = rootView.findViewById(R.id.ivToast);
        pickupView = rootView.findViewById(R.id.vPickup);
        pickupText = rootView.findViewById(R.id.tvPickup);
        bottomLayout = rootView.findViewById(com.sobot.chat.R.id.ll_bottom);
        bottomText = rootView.findViewById(R.id.tv_bottom);
        vipLogo = rootView.findViewById(R.id.ivVipLogo);
        userStatusParent = rootView.findViewById(R.id.vUserStatusParent);
        userStatusText = rootView.findViewById(R.id.vUserStatus);

        // Sets dark status bar icons and a white navigation bar. titleBar(toolbar) lets
        // ImmersionBar offset the toolbar so it sits below the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .titleBar(toolbar)
                .init();

        swipeRefresh.setColorSchemeResources(R.color.a_bg_color_da500e,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);


        // The header fragment is declared in the layout, so it is looked up rather than created.
        // The cast and the setUserId call below assume it exists.
        headerFragment = (OtherUserHeaderFragment) getChildFragmentManager().findFragmentById(R.id.fragmentHeader);
        String userId = getArguments().getString("USER_ID", "");

        // other user's header info
        headerFragment.setUserId(userId);

        // other user's profile
        profileFragment = (OthersProfileFragment) getChildFragmentManager()
                .findFragmentById(R.id.flProfile);
        // A new profile fragment is added only when the child manager holds none in flProfile.
        // After re-creation, for example, the restored instance is reused instead of a second one
        // being stacked.
        if (profileFragment == null) {
            profileFragment = OthersProfileFragment.newInstance();

            FragmentHelper.addFragment(getChildFragmentManager(), profileFragment,
                    R.id.flProfile);
        }

        groupBottom.setVisibility(View.VISIBLE);
        setupAppBarListener();

        // 设置男女会员不同的打招呼文案
        if (UserInfoConfig.getInstance().isFemale()) {
            pickupText.setText(R.string.pickup);
        } else {
            pickupText.setText(R.string.pickup_boy);
        }

        // In check mode the greeting button and VIP badge are hidden here. onUserInfoLoaded also
        // skips the VIP badge and the call button in check mode, so none of them is shown later.
        if (AppConfig.getInstance().isCheckMode()) {
            pickupView.setVisibility(View.GONE);
            vipLogo.setVisibility(View.GONE);
        } else {
            pickupView.setVisibility(View.VISIBLE);
            vipLogo.setVisibility(View.VISIBLE);
        }

        // Mirrors AccountManager's toast flag. Tapping this icon or the video button hides it and
        // clears the flag.
        toastIcon.setVisibility(AccountManager.getInstance().isShowToast() ? View.VISIBLE : View.GONE);
        // Each greeting event from GreetManager goes to PickupHelper with this fragment's
        // hashCode, the same value onClick passes to pickUp. The subscription is disposed when
        // this fragment reaches ON_DESTROY.
        GreetManager.getInstance()
                .getObservable()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new FileSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the observable emits GreetObserverModel; any other type
                        // throws ClassCastException here.
                        onGreet((GreetObserverModel) o);
                    }

                    public void onGreet(GreetObserverModel mode) {
                        LogUtils.debug("mmmm", "RxGreet onNext");
                        PickupHelper.Companion.dealPickResult(activity, mode, callHandler, null, OtherUserFragment.this.hashCode());
                    }
                });
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh calls the no-argument refresh. The spinner stops only when the presenter
        // calls onRefreshFinished.
        swipeRefresh.setOnRefreshListener(() -> refreshData());
        ivBack.setOnClickListener(this);
        // The follow and chat groups found here are the same views held in followGroup and
        // chatGroup.
        rootView.findViewById(R.id.group_follow2).setOnClickListener(this);
        rootView.findViewById(R.id.group_chat1).setOnClickListener(this);
        rootView.findViewById(R.id.ivCall).setOnClickListener(this);
        rootView.findViewById(R.id.ivVideo).setOnClickListener(this);
        rootView.findViewById(R.id.ivSayHi).setOnClickListener(this);
        bottomText.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        pickupView.setOnClickListener(this);
        toastIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);

        // The title follows each UserInfoUpdateEvent posted on RxBus, using UserInfoUtil.getName
        // on its nickname and remark. The subscription is disposed at ON_DESTROY.
        RxBus.getInstance().toObservable(UserInfoUpdateEvent.class).
                as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::updateTitle);
    }

    private void refreshData() {
        presenter.refresh();
    }

    /**
     * Declared to throw Exception so it fits RxJava's Consumer as a method reference.
     */
    private void updateTitle(UserInfoUpdateEvent event) throws Exception {
        titleText.setText(UserInfoUtil.getName(event.getNickname(), event.getRemark()));
    }

    @Override
    protected void initViewVisibility(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView. Greenrobot EventBus throws if the same
        // subscriber registers twice, so this must not run again before that unregister.
        EventBus.getDefault().register(this);
        presenter.refresh();

        //自己进入自己的资料界面
        if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            bottomLayout.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
            giftIcon.setVisibility(View.GONE);
        } else {//别人进入别人的资料界面
            bottomLayout.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
            giftIcon.setVisibility(View.GONE);
        }

        //我： 充值送礼开关
        if (AppConfig.getInstance().isCheckMode() || TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            giftIcon.setVisibility(View.GONE);
        } else {
            giftIcon.setVisibility(View.GONE);

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // When the header has asked for a refresh, presenter.checkRefresh runs once as the page
        // starts again. The flag is then cleared so later onStart calls do not repeat it.
        if (headerFragment != null && headerFragment.isNeedRefresh()) {
            presenter.checkRefresh();
            headerFragment.setNeedRefresh(false);
        }
    }

    private void setupAppBarListener() {
        appBar.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * alpha is the collapsed fraction of the app bar. verticalOffset runs from 0 when expanded
     * down to minus the total scroll range. For example, an offset of -150 with a range of 300
     * gives 0.5, and full collapse gives 1.0.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
        updateToolbarState(alpha);
        toolbar.setBackgroundColor(blendColor(Color.WHITE, alpha));
    }

    /**
     * Both comparisons are exact. The _1 icons appear only at alpha 0, when fully expanded, and
     * the title only at alpha 1.0, when fully collapsed. Every value in between shows the _3 icons
     * and hides the title.
     */
    private void updateToolbarState(float alpha) {
        if (alpha == 0) {
            ivBack.setImageResource(R.drawable.btn_me_back_1);
            ivMore.setImageResource(R.drawable.btn_me_more_1);
        } else {
            ivBack.setImageResource(R.drawable.btn_me_back_3);
            ivMore.setImageResource(R.drawable.btn_me_more_3);
        }

        if (alpha == 1.0) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the RGB of baseColor and scales only its alpha, truncating. For example, Color.WHITE
     * at alpha 0.5 gives (int) 127.5 = 127, so the toolbar fades from transparent to opaque white
     * as the bar collapses.
     */
    private int blendColor(int baseColor, float alpha) {
        int r = Color.red(baseColor);
        int g = Color.green(baseColor);
        int b = Color.blue(baseColor);
        return Color.argb((int) (Color.alpha(baseColor) * alpha), r, g, b);
    }

    @Override
    public void onUserInfoLoaded() {
        // user is dereferenced below without a null check, so the presenter must already hold a
        // bean when it calls this.
        OtherUserBean user = presenter.getUserBean();

        // update header
        if (headerFragment != null) {
            headerFragment.setUserBean(user);
        }

        // update profiles
        if (profileFragment != null) {
            profileFragment.setUserBean(user);
        }

        titleText.setText(UserInfoUtil.getName(user.nickname, user.remark));
        // Statuses 2 and 3 each put their own notice in the status row. Any other value hides the
        // row.
        switch (user.userStatus) {
            case 2:
                userStatusText.setText("该账号已禁言");
                userStatusParent.setVisibility(View.VISIBLE);
                break;
            case 3:
                userStatusText.setText("该账号已封号");
                userStatusParent.setVisibility(View.VISIBLE);
                break;
            default:
                userStatusParent.setVisibility(View.GONE);
                break;
        }

        // follow state
        if (user.isAttention) {
            setFollowedState();
        } else {
            setUnfollowedState();
        }

        // && binds tighter than ||, so the call button appears when voice has both auth and price
        // set, or video has both. Nothing in this method hides it again.
        if (!TextUtils.isEmpty(presenter.getUserBean().voiceAuth) && !TextUtils.isEmpty(presenter.getUserBean().voicePrice)
                || !TextUtils.isEmpty(presenter.getUserBean().videoAuth) && !TextUtils.isEmpty(presenter.getUserBean().videoPrice)) {
            if (!AppConfig.getInstance().isCheckMode()) {
                rootView.findViewById(R.id.ivCall).setVisibility(View.VISIBLE);
            }
        }

        if (!AppConfig.getInstance().isCheckMode()) {
            // vipLevel 1 and 4 share the monthly badge, 2 shows the seasonal badge and 3 the
            // yearly one. Any other level hides the badge.
            switch (user.vipLevel) {
                case 1:
                case 4:
                    vipLogo.setVisibility(View.VISIBLE);
                    vipLogo.setImageResource(R.drawable.icon_vip_month);
                    break;
                case 2:
                    vipLogo.setVisibility(View.VISIBLE);
                    vipLogo.setImageResource(R.drawable.icon_vip_season);
                    break;
                case 3:
                    vipLogo.setVisibility(View.VISIBLE);
                    vipLogo.setImageResource(R.drawable.icon_vip_year);
                    break;
                default:
                    vipLogo.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onGiftsLoaded() {
        List<MyGiftModel> gifts = presenter.getGifts();

        // update profiles
        if (profileFragment != null) {
            profileFragment.setGifts(gifts);
        }
    }

    @Override
    public void onExtraDataLoaded() {

        List<String> labels = presenter.getLabels();

        if (profileFragment != null) {
            profileFragment.setLabels(labels, presenter.getLabelInfo());
        }

        // Relies on headerFragment having been found in initView.
        headerFragment.setAngelInfo(presenter.getAngelInfo());
        headerFragment.setExtraInfo(presenter.getExtraInfo());

        // The angelTip flag lives in a private preferences file named after this class's simple
        // name. It is set to true the first time angel info is present and not isNull. Once the
        // flag is true, this block does nothing.
        if (!activity.getSharedPreferences(getClass().getSimpleName(),
                Context.MODE_PRIVATE).getBoolean("angelTip", false) && presenter.getAngelInfo() != null
                && !presenter.getAngelInfo().isNull()) {
            activity.getSharedPreferences(getClass().getSimpleName(),
                    Context.MODE_PRIVATE).edit().putBoolean("angelTip", true).apply();
        }

        // Family info reaches the profile only outside check mode and only when the presenter has
        // some; otherwise setFamily is not called.
        if (!AppConfig.getInstance().isCheckMode()) {
            FamilyDetailModel family = presenter.getFamilyDetail();

            if (family != null && profileFragment != null) {
                profileFragment.setFamily(family);
            }
        }

    }

    @Override
    public void onRefreshFinished() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showToast(int resId) {
        AppContextUtil.showToast(resId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                activity.finish();
                break;
            case R.id.group_follow2:
                // followText is selected exactly when setFollowedState last ran. The presenter
                // therefore receives the current follow state.
                presenter.follow(followText.isSelected());
                break;
            case R.id.group_chat1:
                requestChat(false);
                break;
            case R.id.iv_more:
            case R.id.tv_more:
            case R.id.tv_bottom:
                // The viewer's own page opens the profile editor; another user's page opens the
                // report/block menu.
                if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
                    EditUserInfoActivity.start(activity);
                } else {
                    showMoreMenu();
                }
                break;
            case R.id.vPickup:
            case R.id.ivSayHi:
                OperationHelper.build().onEvent("ClickPersonalHomepage_SayHelloButton");
                // The hashCode identifies this fragment and matches the value sent with
                // GreetManager events in initView.
                PickupHelper.Companion.pickUp(new String[]{userId}, this.hashCode());
                break;
            case R.id.iv_gift:
                // Chat goes through presenter.startChat rather than opening directly;
                // startChatIfReady is the view-side step that opens it. Here isFromGift is true.
                requestChat(true);
                break;
            case R.id.ivCall:
                showCallDialog(1);
                break;
            case R.id.ivVideo:
                // Type 2 skips the action sheet and goes to requestVideoCall once showCallDialog's
                // checks pass. The toast tip below is cleared even when those checks stop the
                // call.
                showCallDialog(2);
                toastIcon.setVisibility(View.GONE);
                AccountManager.getInstance().clearToastTip();
                break;
            case R.id.ivToast:
                toastIcon.setVisibility(View.GONE);
                AccountManager.getInstance().clearToastTip();
                showCallDialog(2);
                break;
        }
    }

    @Override
    public void setUnfollowedState() {
        // followText's selected state is what onClick reads back as the current follow state.
        followGroup.setSelected(false);
        followText.setSelected(false);
        followText.setText(R.string.focus);
    }

    @Override
    public void setFollowedState() {
        followGroup.setSelected(true);
        followText.setSelected(true);
        followText.setText(R.string.focused);
    }

    // ========== call ==========
    private void startDefaultCall() {
        // Type 0 is neither 1 nor 2, so showCallDialog shows the action sheet.
        showCallDialog(0);
    }

    // ========== chat ==========
    private void requestChat(boolean isFromGift) {
        presenter.startChat(isFromGift);
    }

    @Override
    public void startChatIfReady(boolean isFromGift) {
        // Chat opens only once a bean is loaded and its headPic is not empty. Otherwise the
        // request ends without feedback.
        if (presenter.getUserBean() == null) {
            return;
        }

        if (TextUtils.isEmpty(presenter.getUserBean().headPic)) {
            return;
        }

        openChat(isFromGift);
    }


    // ==================================================
    // call
    // ==================================================
    // defaultCallType: 1 audio, 2 video, otherwise show a choice dialog
    private void showCallDialog(int defaultCallType) {
        // When Utils.isFastDoubleClick(1000) returns true, the request ends without feedback.
        if (Utils.isFastDoubleClick(1000)) {
            return;
        }

        if (presenter.getUserBean() == null) {
            return;
        }


        // The viewer's sex is an int turned into a string. A bean sex holding the same decimal
        // string refuses the call as same-gender.
        if (TextUtils.equals(presenter.getUserBean().sex, UserInfoConfig.getInstance().sex + "")) {
            showToast(R.string.call_unsupport_gender_same);
            return;
        }

        // 当前用户是女用户且对方用户小于6.5.4版, 不支持通话
        if (UserInfoConfig.getInstance().isFemale()) {
            String toVersion = presenter.getUserBean().toVersion;
            if (TextUtils.isEmpty(toVersion)) {
                // An empty version becomes "0", which is below 6.5.4. A female viewer is therefore
                // refused calls to users whose version is unknown.
                toVersion = "0";
            }
            // Parts are compared one by one as numbers, so "6.10.0" is above "6.5.4". An empty
            // version counts as 0, and a missing or non-numeric part counts as 0.
            if (Utils.isVersionBelow(toVersion, new int[]{6, 5, 4})) {
                showToast(R.string.call_unsupport_version);
                return;
            }
        }

        // Both labels are worked out before the type check, but only the action-sheet branch uses
        // them. A null label leaves its option out.
        String videoItemStr;
        String audioItemStr;
        // Female viewers see the bean fields, videoBean and voiceBean, and male viewers see the
        // price fields, videoPrice and voicePrice. In both cases auth "-1" gives the
        // do-not-disturb label.
        if (UserInfoConfig.getInstance().isFemale()) {
            if (TextUtils.isEmpty(presenter.getUserBean().videoAuth)
                    && TextUtils.isEmpty(presenter.getUserBean().videoBean)) {
                videoItemStr = null;
            } else if ("-1".equals(presenter.getUserBean().videoAuth)) {
                // 视频置为免打扰
                videoItemStr = getString(R.string.im_video_price_disturb);
            } else {
                videoItemStr = getString(R.string.im_video_price_female,
                        presenter.getUserBean().videoBean);
            }
        } else {
            if (TextUtils.isEmpty(presenter.getUserBean().videoAuth) && TextUtils.isEmpty(presenter.getUserBean().videoPrice)) {
                videoItemStr = null;
            } else if ("-1".equals(presenter.getUserBean().videoAuth)) {
                // 视频置为免打扰
                videoItemStr = getString(R.string.im_video_price_disturb);
            } else {
                // For a male viewer, videoAuth "1" with videoPrice "0" gives the free label. A
                // videoPrice of "20" gives im_video_price formatted with "20".
                if ("0".equals(presenter.getUserBean().videoPrice)) {
                    videoItemStr = getString(R.string.im_video_price_free);
                } else {
                    videoItemStr = getString(R.string.im_video_price,
                            presenter.getUserBean().videoPrice);
                }
            }
        }


        if (UserInfoConfig.getInstance().isFemale()) {
            if (!(TextUtils.isEmpty(presenter.getUserBean().voiceAuth) && TextUtils.isEmpty(presenter.getUserBean().voiceBean))) {
                if ("-1".equals(presenter.getUserBean().voiceAuth)) {
                    // 语音置为免打扰
                    audioItemStr = getString(R.string.im_audio_price_disturb);
                } else {
                    audioItemStr = getString(R.string.im_audio_price_female,
                            presenter.getUserBean().voiceBean);
                }
            } else {
                audioItemStr = null;
            }
        } else {
            if (!(TextUtils.isEmpty(presenter.getUserBean().voiceAuth) && TextUtils.isEmpty(presenter.getUserBean().voicePrice))) {
                if ("-1".equals(presenter.getUserBean().voiceAuth)) {
                    // 语音置为免打扰
                    audioItemStr = getString(R.string.im_audio_price_disturb);
                } else {
                    if ("0".equals(presenter.getUserBean().voicePrice)) {
                        audioItemStr = getString(R.string.im_audio_price_free);
                    } else {
                        audioItemStr = getString(R.string.im_audio_price,
                                presenter.getUserBean().voicePrice);
                    }
                }
            } else {
                audioItemStr = null;
            }
        }

        // Types 1 and 2 skip the sheet and go straight to the busy and permission checks, so the
        // labels above matter only for other types such as 0.
        if (defaultCallType == 1) {
            requestAudioCall();
        } else if (defaultCallType == 2) {
            requestVideoCall();
        } else {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);

            // 不论当前用户为男/女， 都是只有设置了视频/语音价格， 才显示对应选项
            if (!TextUtils.isEmpty(videoItemStr)) {
                actionSheetDialog.addSheetItem(videoItemStr,
                        ActionSheetDialog.SheetItemColor.BLACK, R.drawable.icon_others_call_more_video, this::onVideoOption);
            }


            if (!TextUtils.isEmpty(audioItemStr)) {
                actionSheetDialog.addSheetItem(audioItemStr,
                        ActionSheetDialog.SheetItemColor.BLACK, R.drawable.icon_others_call_more_voice, this::onAudioOption);
            }

            // If both labels are null or empty, the sheet is shown with no call options.
            actionSheetDialog.show();
        }

    }

    /**
     * Sheet callbacks ignore the int argument they receive.
     */
    private void onVideoOption(int videoItemStr) {
        requestVideoCall();
    }

    private void onAudioOption(int audioItemStr) {
        requestAudioCall();
    }


    // ========== video call ==========
    private void requestVideoCall() {
        // 是否正在通话中
        if (ChatCallManager.getInstance().isCalling()) {
            AppContextUtil.showToast(R.string.calling_please_again_later);
        } else {
            // Video needs both RECORD_AUDIO and CAMERA. onGranted starts the call, while a
            // rationale or a denial opens the settings dialog.
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                    .rationale(this::showVideoRationale)
                    .onGranted(this::startVideoCall)
                    .onDenied(this::onVideoDenied)
                    .start();
        }
    }

    private void showVideoRationale(Context context, List<String> data, RequestExecutor executor) {
        showPermissionSettingsDialog(AppContextUtil.getString(R.string.call_no_mic_camera_permission));
    }

    private void startVideoCall(List<String> strings) {
        // From API 23 the runtime grant is taken as enough. On API 22 and below, where permissions
        // are granted at install, DeviceChecker is asked whether the mic and camera are usable. If
        // they are not, the call is skipped without feedback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The last argument is 0 for video; startAudioCall passes 1 for audio.
            ChatCallManager.getInstance().startCall((BaseMFragmentActivity) activity, presenter.getUserBean().id,
                    0);
        } else {
            //6.0以下 再判断一次权限
            if (DeviceChecker.isMicAvailable() && DeviceChecker.isCameraAvailable()) {
                ChatCallManager.getInstance().startCall((BaseMFragmentActivity) activity, presenter.getUserBean().id,
                        0);
            }

        }
    }

    private void onVideoDenied(List<String> strings) {
        showPermissionSettingsDialog(AppContextUtil.getString(R.string.call_no_mic_camera_permission));
    }


    // ========== audio call ==========
    private void requestAudioCall() {
        // 是否正在通话中
        if (ChatCallManager.getInstance().isCalling()) {
            AppContextUtil.showToast(R.string.calling_please_again_later);
        } else {
            // Audio needs only RECORD_AUDIO.
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .rationale(this::showAudioRationale)
                    .onGranted(this::startAudioCall)
                    .onDenied(this::onAudioDenied)
                    .start();
        }
    }

    private void showAudioRationale(Context context, List<String> data, RequestExecutor executor) {
        showPermissionSettingsDialog(AppContextUtil.getString(R.string.call_no_mic_permission));
    }

    private void startAudioCall(List<String> strings) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ChatCallManager.getInstance().startCall((BaseMFragmentActivity) activity, presenter.getUserBean().id,
                    1);
        } else {
            // 6.0以下 再判断一次权限
            if (DeviceChecker.isMicAvailable()) {
                ChatCallManager.getInstance().startCall((BaseMFragmentActivity) activity, presenter.getUserBean().id,
                        1);
            }
        }
    }

    private void onAudioDenied(List<String> strings) {
        showPermissionSettingsDialog(AppContextUtil.getString(R.string.call_no_mic_permission));
    }

    private void showPermissionSettingsDialog(String message) {
        // The message takes three lines. The positive button opens the app's settings page, and
        // the negative one shows a toast.
        new DialogBuilder.NormalDialogBuilder(activity)
                .setMessage(message)
                .setLines(3)
                .setPositiveText(R.string.go_to_settings)
                .setPositiveListener(this::openAppSettings)
                .setNegativeListener(OtherUserFragment::showPermissionDeniedToast)
                .build()
                .show();
    }

    private void openAppSettings(View view) {
        // Opens the system settings page for this app through AndPermission, with request code 0.
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(0);
    }


    private static void showPermissionDeniedToast(View v) {
        AppContextUtil.showToast(R.string.call_no_mic_camera_toast);
    }

    @Override
    public void openSocialPay() {
        UrlActivity.start(activity, WebConstants.getFullWebMDomain(WebConstants.URL_SOCIAL_PAY));
    }

    @Override
    public boolean isActivityAdded() {
        return isAdded();
    }

    private void openChat(boolean isFromGift) {

        // The chat target falls back to beautyId when id is empty. The other arguments go
        // unchanged to RongConversationActivity.start.
        String targId = presenter.getUserBean().id;
        if (TextUtils.isEmpty(targId)) {
            targId = presenter.getUserBean().beautyId;
        }
        RongConversationActivity.start(activity, targId, presenter.getUserBean().nickname, presenter.getUserBean().headPic, isFromGift, false, 2, "1");
    }

    // ==================================================
    // moreMenu
    // ==================================================
    private void showMoreMenu() {

        // The block item's label is read from presenter.isBlocked() when the menu opens. Either
        // way, selecting it calls blockUser. Both items pass 0 as their icon.
        new ActionSheetDialog(activity).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.report), ActionSheetDialog.SheetItemColor.BLACK, 0, this::onReportSelected)
                .addSheetItem(getString(presenter.isBlocked() ? R.string.un_block : R.string.block), ActionSheetDialog.SheetItemColor.BLACK, 0, this::onBlockSelected)
                .show();
    }

    private void onReportSelected(int viewId) {
        presenter.reportUser();
    }

    private void onBlockSelected(int viewId) {
        presenter.blockUser();
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnAttentionEvent event) {
        // Only events for this page's user change the follow button. The handler runs on the main
        // thread, so it can touch views.
        if (TextUtils.equals(userId, event.getUid())) {
            if (event.isAttention()) {
                setFollowedState();
            } else {
                setUnfollowedState();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initViewVisibility. It runs after super.onDestroyView, and the
        // fragment stays registered until then.
        EventBus.getDefault().unregister(this);
    }
}
