package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.login;
import static com.sudui.jiaoyou.TestSteps.presenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.gj.basemodule.listener.ICallGiftPanelInterface;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.utils.SpUtil;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.convertor.MessageSummaryConverter;
import com.gj.rong.message.CustomerMessage;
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

/** 1v1 video and voice calls from a private chat, answered or refused by the stand-in peer, one from the peer answered, and in-call gifts. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private static BackendServer backend;
    private String me;
    private String anna;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, and start returns the port it got, which goes
        // into the app's domain property.
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
        // Call signalling goes to the backend's own socket address.
        System.setProperty("app.socket.domain", backend.calls.address());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logs Anna in once, then the user (of mySex, 100 coins; Anna the other sex), and starts the main screen. */
    private void start(String mySex) throws Exception {
        // The static backend keeps its accounts across tests, so the peer logs in only when no
        // account exists yet.
        anna = backend.accounts.byMobile("13900000031") != null
                ? String.valueOf(backend.accounts.byMobile("13900000031").get("id")) : login(backend, "13900000031");
        backend.accounts.byMobile("13900000031").put("nickname", "Anna");
        // The peer always gets the other sex: "2" gives "1", and anything else gives "2".
        backend.accounts.byMobile("13900000031").put("sex", "2".equals(mySex) ? "1" : "2");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        me = login(backend, "13900000030");
        backend.accounts.byMobile("13900000030").put("sex", mySex);
        // The gift test counts on these 100 coins and expects 90 after one Rose.
        backend.accounts.byMobile("13900000030").put("coin", 100L);
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        LoginRepository.getInstance().getMyInfo().subscribe();
        // getMyInfo answers asynchronously, so the test waits until it has brought the IM token
        // and the sex just set on the server.
        await(() -> UserInfoConfig.getInstance().ryToken != null && mySex.equals(String.valueOf(UserInfoConfig.getInstance().sex)));
        // Camera and microphone are granted before the main screen starts, since the calls use
        // both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(ChatMainActivity.class).setup();
        // Both the IM client and the backend's call socket must be connected before any call is
        // placed.
        await(() -> RongIMClient.getInstance().isConnected() && backend.calls.connected(me));
    }

    @After
    public void tearDown() {
        // The call manager is a singleton, so a call left open would carry into the next test.
        if (ChatCallManager.getInstance().isCalling()) ChatCallManager.getInstance().hangUp();
    }

    /** From the chat with Anna: the call button, then item ("Video call", "Voice call") of its sheet; returns the call screen. */
    private VideoCallActivity callAnna(String item) throws Exception {
        start("1");
        RongConversationActivity chat = openChat();
        // The call button appears only once the chat has loaded.
        await(() -> chat.findViewById(R.id.iv_call).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_call).getVisibility());
        chat.findViewById(R.id.iv_call).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("call sheet", sheet);
        View choice = find(sheet.getWindow().getDecorView(), item);
        assertNotNull(item, choice);
        choice.performClick();
        await(() -> ChatCallManager.getInstance().isCalling());
        // Robolectric only records started activities, so the call screen is built here from the
        // recorded intent.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertNotNull("call screen started", started);
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, started).setup().get();
        assertTrue(fragment(call) instanceof VideoCallOutgoingFragmentV1);
        await(() -> "Anna".equals(nickname(call)));
        assertEquals("Anna", nickname(call));
        // The request reaches the backend asynchronously, so the test waits before reading its
        // uid.
        await(() -> backend.calls.last(me, "requestCall") != null);
        assertEquals(anna, backend.calls.last(me, "requestCall").get("uid").getAsString());
        return call;
    }

    @Test
    public void answeredCallRunsAndLeavesRecordInChat() throws Exception {
        VideoCallActivity call = callAnna("Voice call");
        // The peer's accept travels through the backend's call socket.
        backend.calls.peer(anna, "acceptCall", me);
        await(() -> fragment(call) instanceof VideoCallRunningFragment);
        assertTrue(ChatCallManager.getInstance().isCallConnected());

        fragment(call).requireView().findViewById(R.id.ivHandUp).performClick();
        // The stop signal and the chat's call record both arrive asynchronously.
        await(() -> backend.calls.last(me, "stopCall") != null && record(CustomerMessage.TYPE_AUDIO) != null);
        assertTrue(call.isFinishing());
        assertTrue(!ChatCallManager.getInstance().isCalling());
        String text = MessageSummaryConverter.buildSummary(new TextView(call), record(CustomerMessage.TYPE_AUDIO)).getContent().toString();
        // The duration is under ten seconds, as in "[Voice call] 0:03".
        assertTrue(text, text.matches("\\[Voice call] 0:0\\d"));
    }

    @Test
    public void incomingCallIsAnswered() throws Exception {
        start("1");
        // The peer calls the user through the backend.
        backend.calls.peer(anna, "requestCall", me);
        await(() -> ChatCallManager.getInstance().isCalling());
        Intent started;
        // The incoming screen is started from the application, so the application's queue is
        // searched, skipping other intents and ones without a component. A null ends the search.
        do started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && (started.getComponent() == null
                || !VideoCallActivity.class.getName().equals(started.getComponent().getClassName())));
        assertNotNull("incoming screen started", started);
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, started).setup().get();
        assertTrue(fragment(call) instanceof VideoCallIncomingFragment);
        await(() -> "Anna".equals(nickname(call)));
        assertEquals("Anna", nickname(call));
        fragment(call).requireView().findViewById(R.id.tvAnswer).performClick();
        await(() -> backend.calls.last(me, "acceptCall") != null);
        assertEquals(anna, backend.calls.last(me, "acceptCall").get("uid").getAsString());
        // Answering switches the container to the running fragment.
        assertTrue(fragment(call) instanceof VideoCallRunningFragment);
    }

    @Test
    public void refusedCallEndsOutgoingScreen() throws Exception {
        VideoCallActivity call = callAnna("Video call");
        backend.calls.peer(anna, "refuseCall", me);
        await(call::isFinishing);
        assertTrue(call.isFinishing());
        assertEquals(call.getString(R.string.call_refused), ShadowToast.getTextOfLatestToast());
        assertTrue(!ChatCallManager.getInstance().isCalling());
    }

    @Test
    public void inCallGiftLowersBalanceAndShortCoinsBringRecharge() throws Exception {
        VideoCallActivity call = callAnna("Video call");
        backend.calls.peer(anna, "acceptCall", me);
        await(() -> fragment(call) instanceof VideoCallRunningFragment);
        Fragment running = fragment(call);
        running.requireView().findViewById(R.id.ivGift).performClick();
        // The gift panel sits in the running fragment's own child fragment manager.
        Fragment panel = running.getChildFragmentManager().findFragmentById(R.id.containerGiftPanel);
        // The balance reads as the label, ": " and the coin count.
        String balance = call.getString(R.string.recharge_balance_label) + ": ";
        await(() -> find(panel.requireView(), "Rose") != null && find(panel.requireView(), balance + "100") != null);
        assertNotNull("balance before the first gift", find(panel.requireView(), balance + "100"));
        find(panel.requireView(), "Rose").performClick();
        // One Rose takes 100 down to 90, so it costs 10.
        await(() -> find(panel.requireView(), balance + "90") != null);
        assertEquals(90L, ((Number) backend.accounts.byMobile("13900000030").get("coin")).longValue());

        // 5 coins is below one Rose's 10, so the next send brings the no-balance dialog instead of
        // a gift.
        backend.accounts.byMobile("13900000030").put("coin", 5L);
        find(panel.requireView(), "Rose").performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(call.getString(R.string.pay_no_balance_tip_dating),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // a tap beside the panel closes it and uncovers the controls; Recharge opens the recharge page
        panel.requireView().performClick();
        assertTrue(!((ICallGiftPanelInterface) panel).isShowing());
        assertTrue(running.requireView().findViewById(R.id.ivHandUp).isShown());
        running.requireView().findViewById(R.id.tvRecharge).performClick();
        await(() -> call.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment") != null);
        assertNotNull(call.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment"));
    }

    @Test
    public void peerBelowVersionGateGetsMessage() throws Exception {
        start("2");
        // The version is set after start so that only the gate changes. It is removed in finally
        // because the backend outlives this test.
        backend.accounts.byMobile("13900000031").put("appVersion", "6.4.0");
        try {
            RongConversationActivity chat = openChat();
            chat.getFragment().requestVideoCall();
            ShadowLooper.idleMainLooper();
            assertEquals(chat.getString(R.string.call_unsupport_version), ShadowToast.getTextOfLatestToast());
            assertTrue(!ChatCallManager.getInstance().isCalling());
            // a newer version of two parts passes the gate
            backend.accounts.byMobile("13900000031").put("appVersion", "6.6");
            // The chat is opened again so that it loads the peer's new version.
            chat = openChat();
            // The toast is cleared so the null check sees only a toast from this request.
            ShadowToast.reset();
            chat.getFragment().requestVideoCall();
            ShadowLooper.idleMainLooper();
            assertNull(ShadowToast.getTextOfLatestToast());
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

    /**
     * This is the fragment now in the call screen's container: outgoing, incoming or running.
     */
    private static Fragment fragment(VideoCallActivity call) {
        return call.getSupportFragmentManager().findFragmentById(VideoCallActivity.getCONTAINER());
    }

    /** The call record of type in the chat with Anna, or null. */
    private CustomerMessage record(String type) {
        // The first matching message wins.
        for (Message m : stored(anna)) {
            if (m.getContent() instanceof CustomerMessage
                    && type.equals(((CustomerMessage) m.getContent()).getType())) return (CustomerMessage) m.getContent();
        }
        return null;
    }

    private static String nickname(VideoCallActivity call) {
        return ((TextView) fragment(call).requireView().findViewById(R.id.tvNickname)).getText().toString();
    }

    /** The first TextView under root whose text starts with prefix. */
    private static View find(View root, String prefix) {
        // The search is depth first and the first match wins. Being a prefix match, "label: 10"
        // would also match "label: 100".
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
        // The result comes through a callback, and box carries it out of the anonymous class.
        List<List<Message>> box = new ArrayList<>();
        // At most 50 messages are read.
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
        // The callback runs on the main looper, so it has run by the time this returns.
        ShadowLooper.idleMainLooper();
        // An error, or no callback at all, gives an empty list.
        return box.isEmpty() ? new ArrayList<>() : box.get(0);
    }
}
