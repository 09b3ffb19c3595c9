package com.lormedex.calridex.live.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.base.BaseFragmentActivity;
import com.lormedex.calridex.common.observer.BaseObserver;
import com.lormedex.calridex.live.api.LiveBoxApi;
import com.lormedex.calridex.live.fragment.LiveChatFragment;
import com.lormedex.calridex.live.itembinder.LiveAudienceViewBinder;
import com.lormedex.calridex.live.itembinder.LiveRoomManagerItemBinder;
import com.lormedex.calridex.live.model.LiveCommonInfoBean;
import com.lormedex.calridex.live.model.LiveRoomInfo;
import com.lormedex.calridex.live.model.RoomManager;
import com.lormedex.calridex.live.model.http.LiveAudience;
import com.lormedex.calridex.live.repository.LiveRepository;
import com.lormedex.calridex.live.ui.AutoMessageSender;
import com.lormedex.calridex.live.ui.LiveRankFragment;
import com.lormedex.calridex.live.ui.VerticalScrollPager;
import com.lormedex.calridex.live.ui.livebox.LiveBoxLayout;
import com.lormedex.calridex.live.model.event.ShowGiftPanelEvent;
import com.lormedex.social.gift.LiveGiftPanel;
import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.lormedex.calridex.social.dialog.SocialLiveRulesDialog;
import com.lormedex.calridex.ui.HostEditNoticeDialog;
import com.lormedex.calridex.common.player.AndroidExoPlayer;
import com.lormedex.calridex.common.player.IMediaPlayer;
import com.lormedex.calridex.live.channel.ChannelAnchorListDialog;
import com.lormedex.calridex.live.fragment.LiveFullWebViewDialog;
import com.zenlemex.chatapp.common.jsbridge.JsBridgeCallback;
import com.gj.basemodule.common.WebConstants;
import com.sudui.jiaoyou.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import me.drakeet.multitype.MultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The live room (RoomNavigator.LIVE_ROOM_PATH): the room's stream with its widgets over it.
 * Extras: "rid" and the other strings RoomNavigator.gotoRoom hands (videoPlayUrl, headPic, via, ...);
 * RoomNavigator.startLivePushing adds isAnchor (the anchor enters its own room) and its push choices.
 * <p>
 * Widgets: initWidgets() calls one init method per widget; each puts its views into
 * R.id.flLiveRoomWidgets (over the stream, under nothing). enterRoom(rid) runs each
 * time a room is entered (first open and every swipe to another room): widgets that load per room
 * hook into onRoomEntered(info).
 */
@Route(path = RoomNavigator.LIVE_ROOM_PATH)
public class LiveRoomActivity extends BaseFragmentActivity {

    /** The room shown now. */
    protected String rid;
    /** The room as entered (null while it loads). */
    protected LiveRoomInfo roomInfo;
    /** Whether the caller is this room's anchor (host). */
    protected boolean host;

    protected LiveBoxLayout liveBoxLayout;
    protected LiveChatFragment chatFragment;
    protected VerticalScrollPager scrollPager;
    protected AutoMessageSender autoMessageSender;
    /** Plays the room's stream (ExoPlayer) into a TextureView inside the stream view. */
    protected IMediaPlayer player;

    private final MultiTypeAdapter audienceAdapter = new MultiTypeAdapter();
    private final MultiTypeAdapter managerAdapter = new MultiTypeAdapter();
    private final List<Object> managers = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void initWidgets() {
        // The room first opened. Click handlers read the field at tap time, so they follow later
        // room switches.
        rid = getIntent().getStringExtra(RoomNavigator.EXTRA_RID);
        initStream();
        initAudience();
        initRankEntries();
        initManagers();
        initBox();
        initChat();
        initScrollPager();
        initGiftPanel();
        initNoticeAndRules();
        initWelfare();
        initPlatformAnimation();
        initPkCountDown();
        initChannel();
        // Runs last, after every widget exists, because onRoomEntered uses the chat, the box
        // layout, the player and the welfare layout.
        enterRoom(rid);
    }

    // ---- widgets ----

    private void initStream() {
        android.view.TextureView textureView = new android.view.TextureView(this);
        ((android.view.ViewGroup) findViewById(R.id.flLiveRoomStream)).addView(textureView,
                new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        player = new AndroidExoPlayer(this);
        player.bindTextureView(textureView);
        // The stream view (renderer stand-in) keeps the address it plays as its tag.
        findViewById(R.id.flLiveRoomStream).setTag(getIntent().getStringExtra("videoPlayUrl"));
    }

    private void initAudience() {
        RecyclerView rvAudience = findViewById(R.id.rvLiveAudience);
        rvAudience.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The host taps a watcher to make them a manager of the room.
        audienceAdapter.register(LiveAudience.class, new LiveAudienceViewBinder(audience -> {
            // Only the host's taps act; a watcher's tap does nothing. Unit is returned because the
            // binder takes a Kotlin function.
            if (host) setManager(audience.uid);
            return Unit.INSTANCE;
        }));
        rvAudience.setAdapter(audienceAdapter);
    }

    private void initRankEntries() {
        findViewById(R.id.tvLiveRank).setOnClickListener(v -> showPanel(LiveRankFragment.newInstance(rid, "day")));
        findViewById(R.id.tvLiveFans).setOnClickListener(v -> showPanel(LiveRankFragment.newInstance(rid, "fans")));
    }

    private void initManagers() {
        RecyclerView rvManagers = findViewById(R.id.rvLiveManagers);
        rvManagers.setLayoutManager(new LinearLayoutManager(this));
        managerAdapter.register(RoomManager.class, new LiveRoomManagerItemBinder(this, position -> {
            // The position comes from the binder. The item is removed from the backing list first,
            // then the adapter is told, so both stay in step.
            managers.remove(position);
            managerAdapter.notifyItemRemoved(position);
        }));
        // managers is later edited in place (remove, clear, addAll) and then notified; it is never
        // replaced.
        managerAdapter.setItems(managers);
        rvManagers.setAdapter(managerAdapter);
        findViewById(R.id.tvLiveManagers).setOnClickListener(v ->
                rvManagers.setVisibility(rvManagers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    private void initBox() {
        liveBoxLayout = findViewById(R.id.liveBoxLayout);
    }

    private void initChat() {
        // After a recreate the restored fragment is reused instead of adding a second one.
        chatFragment = (LiveChatFragment) getSupportFragmentManager().findFragmentById(R.id.flLiveRoomChat);
        if (chatFragment == null) {
            chatFragment = new LiveChatFragment();
            // commitNow adds it at once, so chatFragment is in place before enterRoom runs.
            getSupportFragmentManager().beginTransaction().add(R.id.flLiveRoomChat, chatFragment).commitNow();
        }
        // Set on every create, on a restored fragment too, because the handler is not kept with
        // the fragment.
        chatFragment.setOnSpeak(words -> {
            sendMessage(words);
            return Unit.INSTANCE;
        });
        autoMessageSender = new AutoMessageSender(new Handler(Looper.getMainLooper()));
    }

    private void initScrollPager() {
        scrollPager = findViewById(R.id.scrollPager);
        // Page 1: swiped up (the next room); -1: swiped down (the previous one); 0: back in place.
        scrollPager.setOnPageChangeListener(position -> {
            // Position 0 is the pager settling back, and it is ignored.
            if (position != 0) roomSlideUpOrDown(position > 0);
        });
    }

    private void initGiftPanel() {
        // The gift button opens the gift panel on the gifts tab (ShowGiftPanelEvent, onShowGiftPanel).
        findViewById(R.id.tvLiveRoomGift).setOnClickListener(v -> EventBus.getDefault().post(new ShowGiftPanelEvent(0)));
    }

    /** The gift panel over the room, on the tab the event names (0 gifts, 1 backpack). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGiftPanel(ShowGiftPanelEvent event) {
        LiveGiftPanel.show(this, rid, event.getPosition());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // While the room is stopped, gift panel, platform animation and PK events no longer reach
        // it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void initNoticeAndRules() {
        // The host taps the notice to edit it (HostEditNoticeDialog); saved on the server first.
        TextView notice = findViewById(R.id.tvLiveNotice);
        notice.setOnClickListener(v -> {
            // Watchers' taps do nothing.
            if (!host) return;
            HostEditNoticeDialog dialog = new HostEditNoticeDialog(this, notice.getText());
            dialog.setSaveBlock(text -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("rid", rid);
                params.put("announcement", text);
                // The shown notice changes only after the server accepts the text.
                subscribe(ApiManager.getInstance().post(ApiUrls.updateAnnouncementUrl, params), json -> notice.setText(text));
                return Unit.INSTANCE;
            });
            dialog.show();
        });
        findViewById(R.id.tvLiveRules).setOnClickListener(v -> new SocialLiveRulesDialog(this).show());
    }

    // ---- the room ----

    /** Enters room rid: its info, then every widget that loads per room. */
    protected void enterRoom(String rid) {
        // The field is set first, so answers for an earlier room fail the rid checks below and are
        // dropped.
        this.rid = rid;
        roomInfo = null;
        ((TextView) findViewById(R.id.tvLiveRoomTitle)).setText(rid);
        subscribe(LiveRepository.getInstance().getRoomInfo(rid), info -> {
            // The lambda's rid is the one asked for. If the user switched rooms before the answer
            // came, it differs from this.rid and the late answer is ignored.
            if (rid.equals(this.rid)) onRoomEntered(info);
        });
    }

    protected void onRoomEntered(LiveRoomInfo info) {
        roomInfo = info;
        // The anchor extra counts only for the room the activity was opened with. Example: opened
        // with isAnchor for room "A" and swiped to "B", host then holds only if the user's id
        // equals B's anchorId.
        host = (getIntent().getBooleanExtra(RoomNavigator.EXTRA_IS_ANCHOR, false)
                && info.rid.equals(getIntent().getStringExtra(RoomNavigator.EXTRA_RID)))
                || String.valueOf(UserInfoConfig.getInstance().id).equals(info.anchorId);
        LiveCommonInfoBean.setLiveCommonInfoBean(new LiveCommonInfoBean(info.rid, info.anchorId));
        ((TextView) findViewById(R.id.tvLiveRoomTitle)).setText(info.nickname);
        findViewById(R.id.flLiveRoomStream).setTag(info.videoPlayUrl);
        // A watcher plays the room's stream; the host pushes it (its own camera shows instead).
        if (!host && info.videoPlayUrl != null) player.play(info.videoPlayUrl);
        // Only the host gets the managers entry.
        findViewById(R.id.tvLiveManagers).setVisibility(host ? View.VISIBLE : View.GONE);

        // The previous room's messages go before the new room's hint and messages arrive.
        chatFragment.clearMessages();
        // A room without quick words gets an empty list, and so no hint line.
        chatFragment.setQuickWords(info.quickWords == null ? new ArrayList<>() : info.quickWords);
        autoMessageSender.setUserWatchMsg(info.watchMsg);
        autoMessageSender.setLoveMsgList(info.loveMsgs);
        // Returns false, sending nothing, once the room has changed, so a watch message is never
        // posted into a later room.
        autoMessageSender.generateWatchMsg(info.rid, msg -> {
            if (!info.rid.equals(this.rid)) return false;
            sendMessage(msg);
            return true;
        });

        // The previous room's boxes are cleared at once. The new ones are added only if this room
        // is still shown when they arrive.
        liveBoxLayout.removeAllBoxes();
        liveBoxLayout.setAnchorAndRoomId(info.anchorId, info.rid);
        subscribe(LiveBoxApi.getInstance().getRoomExtraInfo(info.rid), extra -> {
            if (info.rid.equals(this.rid)) liveBoxLayout.addBoxes(extra.boxList);
        });
        loadAudience();
        loadManagers();
        loadWelfare();
    }

    private void loadAudience() {
        // The room is captured now, so the callback can tell that a switch happened meanwhile.
        String rid = this.rid;
        subscribe(LiveRepository.getInstance().getOnlineUsers(rid), list -> {
            if (!rid.equals(this.rid)) return;
            audienceAdapter.setItems(list);
            audienceAdapter.notifyDataSetChanged();
        });
    }

    private void loadManagers() {
        // Only the host loads managers.
        if (!host) return;
        String rid = this.rid;
        subscribe(LiveRepository.getInstance().getRoomManagers(rid), list -> {
            if (!rid.equals(this.rid)) return;
            managers.clear();
            managers.addAll(list);
            managerAdapter.notifyDataSetChanged();
        });
    }

    /** The host makes uid a manager of the room. */
    public void setManager(String uid) {
        // The list is reloaded only after the server accepts.
        subscribe(LiveRepository.getInstance().setRoomManager(uid), json -> loadManagers());
    }

    /** Sends words to the room chat; they show once the server took them. */
    public void sendMessage(String words) {
        // The message shows only once the server accepts it; a failed send shows nothing. rid is
        // read at send time.
        subscribe(LiveRepository.getInstance().sendRoomMessage(rid, words), json -> chatFragment.addMessage(words));
    }

    /** Goes to the room after (up) or before this one. */
    public void roomSlideUpOrDown(boolean up) {
        subscribe(LiveRepository.getInstance().roomSlideUpOrDown(rid, up), next -> {
            // The pager goes back to its resting page first, so the next swipe reports 1 or -1
            // again.
            scrollPager.scrollBack();
            enterRoom(next);
        });
    }

    private void showPanel(androidx.fragment.app.Fragment fragment) {
        // On the back stack, so Back closes the panel and not the room.
        getSupportFragmentManager().beginTransaction().replace(R.id.flLiveRoomPanel, fragment)
                .addToBackStack(null).commit();
    }

    private <T> void subscribe(Observable<T> observable, Consumer<T> onNext) {
        // Disposed at ON_DESTROY, so no answer touches views after the room is destroyed.
        observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onNext(T t) {
                        try {
                            onNext.accept(t);
                        } catch (Exception e) {
                            // Consumer.accept declares Exception; it is rethrown unchecked to fit
                            // onNext.
                            throw new RuntimeException(e);
                        }
                    }
                });
    }

    public String getRid() {
        return rid;
    }

    // ---- channel and the full-screen H5 ----

    private void initChannel() {
        android.widget.LinearLayout entries = new android.widget.LinearLayout(this);
        entries.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
        ((android.view.ViewGroup) findViewById(R.id.flLiveRoomWidgets)).addView(entries, lp);
        // The channel's anchors: a tap on one enters that room here (switchRoom).
        entries.addView(entry(R.id.tvLiveChannel, R.string.live_room_channel, v ->
                ChannelAnchorListDialog.newInstance().show(getSupportFragmentManager(), ChannelAnchorListDialog.TAG)));
        // The room's fans club page, full screen over the room.
        entries.addView(entry(R.id.tvLiveFansClub, R.string.live_room_fans_club, v -> openFullWebDialog(
                WebConstants.getFullWebMDomain(WebConstants.FANS_SYSTEM) + "?rid=" + rid)));
    }

    private TextView entry(int id, int text, View.OnClickListener onClick) {
        TextView view = new TextView(this);
        view.setId(id);
        view.setText(text);
        // Opaque white (ARGB).
        view.setTextColor(0xFFFFFFFF);
        // setPadding takes pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(onClick);
        return view;
    }

    /** Shows url in the full-screen H5 dialog (as a live page); the page may close it. */
    public LiveFullWebViewDialog openFullWebDialog(String url) {
        LiveFullWebViewDialog dialog = LiveFullWebViewDialog.newInstance(url, -1, true);
        // Before it is created: the dialog hands the callback to its page in onCreate.
        dialog.setWebViewCallback(new JsBridgeCallback() {
            @Override
            public void onCloseDialog() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), LiveFullWebViewDialog.TAG);
        return dialog;
    }

    /** Goes to room rid from the channel list, closing the list. */
    public void switchRoom(String rid) {
        androidx.fragment.app.Fragment list = getSupportFragmentManager().findFragmentByTag(ChannelAnchorListDialog.TAG);
        // instanceof also covers a list that is not showing (null).
        if (list instanceof ChannelAnchorListDialog) ((ChannelAnchorListDialog) list).dismiss();
        // Picking the room already shown only closes the list.
        if (!rid.equals(this.rid)) enterRoom(rid);
    }

    // ---- new-user welfare, platform animations, the PK countdown ----

    protected com.lormedex.calridex.live.ui.LiveWelfareLayout welfareLayout;
    protected com.lormedex.calridex.live.ui.PlatformAnimation platformAnimation;
    protected com.lormedex.calridex.live.pk.PKCountDownAnimation pkCountDown;
    private final Handler pkHandler = new Handler(Looper.getMainLooper());

    private void addWidget(View view, int id, int width, int height, int gravity) {
        view.setId(id);
        // Every widget is added hidden into the widget layer, under the given id.
        view.setVisibility(View.GONE);
        ((android.view.ViewGroup) findViewById(R.id.flLiveRoomWidgets)).addView(view,
                new android.widget.FrameLayout.LayoutParams(width, height, gravity));
    }

    private void initWelfare() {
        welfareLayout = new com.lormedex.calridex.live.ui.LiveWelfareLayout(this);
        addWidget(welfareLayout, R.id.liveWelfareLayout, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
        welfareLayout.setOnWelfareClickListener(new com.lormedex.calridex.live.ui.OnWelfareClickListener() {
            @Override
            public void onWelfareClick(String jumpUrl, int type) {
                // Only type 6 is acted on here; other types and jumpUrl are ignored.
                if (type == 6) receiveNewUserWelfare();
            }
        });
    }

    /** The user's new-user welfare (its deadline and entry) from the server, then the entry shown or hidden. */
    private void loadWelfare() {
        subscribe(ApiManager.getInstance().post("/liveWelfare/newUser", new HashMap<>()), json -> {
            com.google.gson.JsonObject data = json.getAsJsonObject();
            UserInfoConfig.getInstance().beginnerDeadline = data.get("beginnerDeadline").getAsLong();
            com.gj.basemodule.common.AppConfig.getInstance().newUserIcon = data.get("newUserIcon").getAsString();
            com.gj.basemodule.common.AppConfig.getInstance().newUserIconJumpUrl = data.get("newUserIconJumpUrl").getAsString();
            welfareLayout.refresh();
        });
    }

    /** Claims the new-user welfare (the welfare page's claim); the entry goes away once it is taken. */
    private void receiveNewUserWelfare() {
        subscribe(ApiManager.getInstance().post("/liveWelfare/receiveNewUser", new HashMap<>()), json -> {
            // Cleared locally at once, without asking the server again.
            UserInfoConfig.getInstance().beginnerDeadline = 0;
            welfareLayout.refresh();
            android.widget.Toast.makeText(this, getString(R.string.live_welfare_received,
                    json.getAsJsonObject().get("reward").getAsInt()), android.widget.Toast.LENGTH_SHORT).show();
        });
    }

    private void initPlatformAnimation() {
        com.opensource.svgaplayer.SVGAImageView svga = new com.opensource.svgaplayer.SVGAImageView(this, null);
        // Full width, and half the screen width tall: 1080 px wide gives a 540 px band at the top.
        addWidget(svga, R.id.svgaPlatformAnimation, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels / 2, android.view.Gravity.TOP);
        platformAnimation = new com.lormedex.calridex.live.ui.PlatformAnimation(svga);
        // The animation follows the activity's lifecycle from here on.
        getLifecycle().addObserver(platformAnimation);
    }

    /** A platform-wide animation pushed to the rooms: queued and played over the room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlatformAnimation(com.lormedex.calridex.live.model.OnPlatformAnimationBean bean) {
        platformAnimation.enqueue(bean);
    }

    private void initPkCountDown() {
        android.widget.ImageView image = new android.widget.ImageView(this);
        addWidget(image, R.id.ivPkCountDown, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        pkCountDown = new com.lormedex.calridex.live.pk.PKCountDownAnimation(image);
    }

    /** A PK starts: 3, 2, 1 a second apart, then the countdown goes away. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPKStart(com.lormedex.calridex.live.model.OnAudioPKStart start) {
        if (!start.isPlayAnim()) return;
        // Any countdown still pending is cancelled, so a new PK restarts it from 3 and never
        // interleaves two.
        pkHandler.removeCallbacksAndMessages(null);
        for (int i = 3; i >= 1; i--) {
            int time = i;
            // Delays: 3 at 0 ms, 2 at 1000 ms, 1 at 2000 ms, then stop at 3000 ms.
            pkHandler.postDelayed(() -> pkCountDown.play(time), (3 - i) * 1000L);
        }
        pkHandler.postDelayed(pkCountDown::stop, 3000L);
    }

    public LiveChatFragment getChatFragment() {
        return chatFragment;
    }

    @Override
    protected void onDestroy() {
        liveBoxLayout.release();
        // Pending countdown steps are dropped, so none runs on a destroyed room.
        pkHandler.removeCallbacksAndMessages(null);
        player.release();
        super.onDestroy();
    }
}
