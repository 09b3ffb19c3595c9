package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.login;
import static com.sudui.jiaoyou.TestSteps.presenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.utils.SpUtil;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.message.CustomerMessage;
import com.lormedex.calridex.common.RongCloudUtil;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.login.http.LoginRepository;

import org.junit.AfterClass;
import org.junit.Before;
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
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * The local server lives for the whole class, while the IM client and session are set up again
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    private static BackendServer backend;
    private String me;
    private String anna;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        // Only the main domain is set here. No backup domain is configured for this class.
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logs Anna in once, then the user, and starts the main screen (it connects the IM stand-in). */
    @Before
    public void setUp() throws Exception {
        // The other user's account survives between tests, so it is logged in only once; later
        // tests reuse the id the server gave it.
        anna = backend.accounts.byMobile("13900000021") != null
                ? String.valueOf(backend.accounts.byMobile("13900000021").get("id")) : login(backend, "13900000021");
        // Re-applied each time, because the chat screen and the tests expect this nickname.
        backend.accounts.byMobile("13900000021").put("nickname", "Anna");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        // Logging in overwrites the session. The user logged in last is the one the app acts as,
        // so this login must come after the other user's.
        me = login(backend, "13900000020");
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        LoginRepository.getInstance().getMyInfo().subscribe();
        await(() -> UserInfoConfig.getInstance().ryToken != null);
        // The main screen is what connects the IM client. The test waits until it is connected.
        Robolectric.buildActivity(ChatMainActivity.class).setup();
        await(() -> RongIMClient.getInstance().isConnected());
    }

    private RongConversationActivity openChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongConversationActivity.class)
                .putExtra(RongConversationActivity.EXTRA_TARGET_ID, anna)
                .putExtra(RongConversationActivity.EXTRA_NICKNAME, "Anna");
        RongConversationActivity chat = Robolectric.buildActivity(RongConversationActivity.class, intent).setup().get();
        // The chat screen loads its chat info from the server; tests act only after it has
        // arrived.
        await(() -> presenter(chat).getChatInfo() != null);
        return chat;
    }

    /** The message list as the chat screen lays it out. */
    private static RecyclerView list(RongConversationActivity chat) {
        // Robolectric does not lay out windows by itself. Measuring at 1080 × 1920 makes the list
        // create its rows; without this it has no children.
        View screen = chat.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return chat.findViewById(R.id.recycler_view);
    }

    /** The texts of the rows' message views, in order. */
    private static List<String> shown(RongConversationActivity chat) {
        RecyclerView list = list(chat);
        List<String> texts = new ArrayList<>();
        // Only rows that are laid out count. Rows without a tv_message view, such as image rows,
        // are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_message);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static List<Message> stored(String targetId) {
        List<List<Message>> box = new ArrayList<>();
        // -1 as the oldest id asks for the latest messages, up to 50. The tests take element 0 as
        // the newest.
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
        // The result arrives through the main looper, so the box is empty until it has run.
        ShadowLooper.idleMainLooper();
        // If onError ran instead, the box is empty and this throws, which fails the test.
        return box.get(0);
    }

    @Test
    public void sendsTextToImAndServer() throws Exception {
        RongConversationActivity chat = openChat();
        EditText input = chat.findViewById(R.id.et_input);
        input.setText("hello Anna");
        chat.findViewById(R.id.btn_send).performClick();
        // Waits both for the IM copy to be marked SENT and for the server to have recorded the
        // same text.
        await(() -> !stored(anna).isEmpty() && stored(anna).get(0).getSentStatus() == Message.SentStatus.SENT
                && backend.rong.privateMessages.stream().anyMatch(m -> "hello Anna".equals(m.get("content"))));

        Message sent = stored(anna).get(0);
        assertEquals("hello Anna", ((TextMessage) sent.getContent()).getContent());
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
        assertTrue(backend.rong.privateMessages.stream().anyMatch(m -> me.equals(m.get("from"))
                && anna.equals(m.get("to")) && "hello Anna".equals(m.get("content"))));
        await(() -> shown(chat).contains("hello Anna"));
        assertTrue(shown(chat).contains("hello Anna"));
        // A successful send clears the input field.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        RongConversationActivity chat = openChat();
        // Counts are taken before the click. An empty send must change neither the IM store nor
        // the server.
        int before = backend.rong.privateMessages.size();
        int storedBefore = stored(anna).size();
        chat.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rong_empty_send_message), ShadowToast.getTextOfLatestToast());
        assertEquals(storedBefore, stored(anna).size());
        assertEquals(before, backend.rong.privateMessages.size());
    }

    @Test
    public void giftLowersBalanceAndShowsGiftMessage() throws Exception {
        // A balance of 100. The first gift, sent once, brings it to 90, as asserted below.
        backend.accounts.user(me).put("coin", 100L);
        RongConversationActivity chat = openChat();
        await(() -> presenter(chat).getGiftList() != null);
        // Sends the list's first gift with a count of "1" through the presenter, bypassing the
        // gift panel's views.
        presenter(chat).sendGift(presenter(chat).getGiftList().gifts.get(0), "1");
        await(() -> !stored(anna).isEmpty() && stored(anna).get(0).getContent() instanceof CustomerMessage);

        assertEquals(90L, ((Number) backend.accounts.user(me).get("coin")).longValue());
        Message gift = stored(anna).get(0);
        assertEquals("Rose", ((CustomerMessage) gift.getContent()).getExtra().giftInfo.giftName);
        // the gift's row names it, the panel shows the balance the server returned
        await(() -> shown(chat).contains("Sent Rose x1"));
        assertTrue(shown(chat).contains("Sent Rose x1"));
        assertEquals("90", ((TextView) chat.findViewById(R.id.tv_gift_balance)).getText().toString());
    }

    @Test
    public void quickReplySendsTheConfiguredReply() throws Exception {
        RongConversationActivity chat = openChat();
        chat.findViewById(R.id.iv_quick).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's first content child holds the reply rows. Child 1 must be the configured
        // reply.
        ViewGroup replies = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        await(() -> replies.getChildCount() > 0);
        assertEquals("What are you up to?", ((TextView) replies.getChildAt(1)).getText().toString());
        replies.getChildAt(1).performClick();
        await(() -> shown(chat).contains("What are you up to?"));
        assertTrue(shown(chat).contains("What are you up to?"));
        assertTrue(backend.rong.privateMessages.stream().anyMatch(m -> "What are you up to?".equals(m.get("content"))));
    }

    @Test
    public void giftWithoutBalanceShowsPrompt() throws Exception {
        // A zero balance, so the gift cannot be paid for.
        backend.accounts.user(me).put("coin", 0L);
        RongConversationActivity chat = openChat();
        int storedBefore = stored(anna).size();
        await(() -> presenter(chat).getGiftList() != null);
        presenter(chat).sendGift(presenter(chat).getGiftList().gifts.get(0), "1");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertNotNull(ShadowDialog.getLatestDialog());
        // the recharge prompt
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_no_balance_tip_dating),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0L, ((Number) backend.accounts.user(me).get("coin")).longValue());
        // Nothing is stored in the IM for a gift that was refused.
        assertEquals(storedBefore, stored(anna).size());
    }

    /** The emoji panel's delete key takes one character back when a "]" has no "[" before it. */
    @Test
    public void emojiDeleteAfterALoneBracket() throws Exception {
        RongConversationActivity chat = openChat();
        EditText input = chat.findViewById(R.id.et_input);
        // The cursor is at the end, after a "]" with no "[" before it.
        input.setText("ok]");
        input.setSelection(3);
        ViewGroup keys = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.panel_emoji)).getChildAt(0);
        // The last child of the emoji panel's first page is the delete key.
        keys.getChildAt(keys.getChildCount() - 1).performClick();
        assertEquals("ok", input.getText().toString());
    }

    @Test
    public void incomingMessageAppears() throws Exception {
        RongConversationActivity chat = openChat();
        // Delivers a message from the other user to this user, as if it came over the IM.
        RongIMClient.getInstance().deliver(anna, me, TextMessage.obtain("hi from Anna"));
        await(() -> shown(chat).contains("hi from Anna"));
        assertTrue(shown(chat).contains("hi from Anna"));
    }

    @Test
    public void pictureFromTheAlbumIsSent() throws Exception {
        // Puts one picture in the media store. The album grid then holds 2 cells: the camera cell
        // and that picture.
        TestSteps.pictureInMediaStore();
        // Granted up front, so the album opens without a permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RongConversationActivity chat = openChat();
        chat.findViewById(R.id.ivPic).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(com.yanzhenjie.album.R.id.recycler_view);
        await(() -> grid.getAdapter().getItemCount() == 2);
        // Laid out so the grid creates its cells. Without this, getChildAt(1) would be null.
        album.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        album.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        // the camera's cell comes first, then the picture
        grid.getChildAt(1).performClick();
        await(() -> !stored(anna).isEmpty() && stored(anna).get(0).getSentStatus() == Message.SentStatus.SENT);

        // Picking a picture finishes the album screen.
        assertTrue(album.isFinishing());
        // the picture goes out as the file Luban wrote
        String sent = ((ImageMessage) stored(anna).get(0).getContent()).getLocalUri().toString();
        assertTrue(new java.io.File(sent).isFile());
        assertTrue(backend.rong.privateMessages.stream().anyMatch(m -> "ImgMsg".equals(m.get("msgType"))
                && sent.equals(m.get("pic")) && anna.equals(m.get("to"))));
        // Exactly one laid-out row, and it shows the image view.
        await(() -> list(chat).getChildCount() == 1);
        assertEquals(View.VISIBLE, list(chat).getChildAt(0).findViewById(R.id.iv_image).getVisibility());
    }

}
