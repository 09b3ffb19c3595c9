package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calridex.audiochat.onevone.activity.VideoCallActivity;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.calridex.audiochat.onevone.fragment.VideoCallIncomingFragment;
import com.calridex.audiochat.onevone.fragment.VideoCallOutgoingFragmentV1;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.utils.SpUtil;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.presenter.RongConversationPresenter;
import com.lormedex.calridex.common.RongCloudUtil;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.login.http.LoginRepository;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** 1v1 video calls from a private chat, answered or refused by the stand-in peer, one from the peer answered, and in-call gifts. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private static BackendServer backend;
    private String me;
    private String anna;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
        System.setProperty("app.socket.domain", backend.calls.address());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logs Anna in once, then the user (of mySex, 100 coins; Anna the other sex), and starts the main screen. */
    private void start(String mySex) throws Exception {
        anna = backend.accounts.byMobile("13900000031") != null
                ? String.valueOf(backend.accounts.byMobile("13900000031").get("id")) : login(backend, "13900000031");
        backend.accounts.byMobile("13900000031").put("nickname", "Anna");
        backend.accounts.byMobile("13900000031").put("sex", "2".equals(mySex) ? "1" : "2");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        me = login(backend, "13900000030");
        backend.accounts.byMobile("13900000030").put("sex", mySex);
        backend.accounts.byMobile("13900000030").put("coin", 100L);
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        LoginRepository.getInstance().getMyInfo().subscribe();
        await(() -> UserInfoConfig.getInstance().ryToken != null && mySex.equals(String.valueOf(UserInfoConfig.getInstance().sex)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(ChatMainActivity.class).setup();
        await(() -> RongIMClient.getInstance().isConnected() && backend.calls.connected(me));
    }

    @After
    public void tearDown() {
        if (ChatCallManager.getInstance().isCalling()) ChatCallManager.getInstance().hangUp();
    }

    /** From the chat with Anna: the video item of the chat's call sheet; returns the call screen. */
    private VideoCallActivity callAnna() throws Exception {
        start("1");
        RongConversationActivity chat = openChat();
        chat.getFragment().requestVideoCall();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("call sheet", sheet);
        View video = find(sheet.getWindow().getDecorView(), "Video call");
        assertNotNull("video item", video);
        video.performClick();
        await(() -> ChatCallManager.getInstance().isCalling());
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertNotNull("call screen started", started);
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, started).setup().get();
        assertTrue(fragment(call) instanceof VideoCallOutgoingFragmentV1);
        await(() -> backend.calls.last(me, "requestCall") != null);
        assertEquals(anna, backend.calls.last(me, "requestCall").get("uid").getAsString());
        return call;
    }

    @Test
    public void answeredCallRunsAndLeavesRecordInChat() throws Exception {
        VideoCallActivity call = callAnna();
        backend.calls.peer(anna, "acceptCall", me);
        await(() -> fragment(call) instanceof VideoCallRunningFragment);
        assertTrue(ChatCallManager.getInstance().isCallConnected());

        fragment(call).requireView().findViewById(R.id.ivHandUp).performClick();
        await(() -> backend.calls.last(me, "stopCall") != null && hasVideoRecord());
        assertTrue(call.isFinishing());
        assertTrue(!ChatCallManager.getInstance().isCalling());
        assertTrue("call record in the chat", hasVideoRecord());
    }

    @Test
    public void incomingCallIsAnswered() throws Exception {
        start("1");
        backend.calls.peer(anna, "requestCall", me);
        await(() -> ChatCallManager.getInstance().isCalling());
        Intent started;
        do started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && (started.getComponent() == null
                || !VideoCallActivity.class.getName().equals(started.getComponent().getClassName())));
        assertNotNull("incoming screen started", started);
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, started).setup().get();
        assertTrue(fragment(call) instanceof VideoCallIncomingFragment);
        fragment(call).requireView().findViewById(R.id.tvAnswer).performClick();
        await(() -> backend.calls.last(me, "acceptCall") != null);
        assertEquals(anna, backend.calls.last(me, "acceptCall").get("uid").getAsString());
        assertTrue(fragment(call) instanceof VideoCallRunningFragment);
    }

    @Test
    public void refusedCallEndsOutgoingScreen() throws Exception {
        VideoCallActivity call = callAnna();
        backend.calls.peer(anna, "refuseCall", me);
        await(call::isFinishing);
        assertTrue(call.isFinishing());
        assertEquals(call.getString(R.string.call_refused), ShadowToast.getTextOfLatestToast());
        assertTrue(!ChatCallManager.getInstance().isCalling());
    }

    @Test
    public void inCallGiftLowersBalance() throws Exception {
        VideoCallActivity call = callAnna();
        backend.calls.peer(anna, "acceptCall", me);
        await(() -> fragment(call) instanceof VideoCallRunningFragment);
        Fragment running = fragment(call);
        running.requireView().findViewById(R.id.ivGift).performClick();
        Fragment panel = running.getChildFragmentManager().findFragmentById(R.id.containerGiftPanel);
        await(() -> find(panel.requireView(), "Rose") != null);
        find(panel.requireView(), "Rose").performClick();
        await(() -> ((Number) backend.accounts.byMobile("13900000030").get("coin")).longValue() < 100);
        assertEquals(90L, ((Number) backend.accounts.byMobile("13900000030").get("coin")).longValue());
    }

    @Test
    public void peerBelowVersionGateGetsMessage() throws Exception {
        start("2");
        backend.accounts.byMobile("13900000031").put("appVersion", "6.4.0");
        try {
            RongConversationActivity chat = openChat();
            chat.getFragment().requestVideoCall();
            ShadowLooper.idleMainLooper();
            assertEquals(chat.getString(R.string.call_unsupport_version), ShadowToast.getTextOfLatestToast());
            assertTrue(!ChatCallManager.getInstance().isCalling());
        } finally {
            backend.accounts.byMobile("13900000031").remove("appVersion");
        }
    }

    private RongConversationActivity openChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongConversationActivity.class)
                .putExtra(RongConversationActivity.EXTRA_TARGET_ID, anna)
                .putExtra(RongConversationActivity.EXTRA_NICKNAME, "Anna");
        RongConversationActivity chat = Robolectric.buildActivity(RongConversationActivity.class, intent).setup().get();
        await(() -> presenter(chat).getChatInfo() != null);
        return chat;
    }

    private static Fragment fragment(VideoCallActivity call) {
        return call.getSupportFragmentManager().findFragmentById(VideoCallActivity.getCONTAINER());
    }

    private boolean hasVideoRecord() {
        for (Message m : stored(anna)) {
            if (m.getContent() instanceof CustomerMessage
                    && CustomerMessage.TYPE_VIDEO.equals(((CustomerMessage) m.getContent()).getType())) return true;
        }
        return false;
    }

    /** The first TextView under root whose text starts with prefix. */
    private static View find(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Message> stored(String targetId) {
        List<List<Message>> box = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 50,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        box.add(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        ShadowLooper.idleMainLooper();
        return box.isEmpty() ? new ArrayList<>() : box.get(0);
    }

    private static RongConversationPresenter presenter(RongConversationActivity chat) {
        try {
            java.lang.reflect.Field f = chat.getFragment().getClass().getDeclaredField("mRongPresenter");
            f.setAccessible(true);
            return (RongConversationPresenter) f.get(chat.getFragment());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
